/*
 * Retrofit callback that stores the server's login type in LoginPrefs. A failed request, a missing
 * body or data, or any tyrz_type other than "1" or "2" stores "-1". UmcAuthHelper reads "-1" as
 * unavailable.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import com.dratetia.libraries.login.auth.prefs.LoginPrefs
import com.dratetia.libraries.login.model.JsonResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class NetworkTypeCallback(private val context: Context): Callback<JsonResult<HashMap<String, String>>> {
    override fun onFailure(call: Call<JsonResult<HashMap<String, String>>>, t: Throwable) {
        LoginPrefs.setLoginType(context, "-1")
    }

    override fun onResponse(
        call: Call<JsonResult<HashMap<String, String>>>,
        response: Response<JsonResult<HashMap<String, String>>>
    ) {
        val data = response.body()?.data
        // This is null when the body, the data or the key is absent, and null falls to the else
        // branch.
        val tysmrzType = data?.get("tyrz_type")
        LoginPrefs.setLoginType(context, when(tysmrzType) {
            "1" -> "1"
            "2" -> "2"
            else -> "-1"
        })
    }

}
