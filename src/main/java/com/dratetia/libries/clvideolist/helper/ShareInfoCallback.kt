/*
 * Applies a server share config to a ShareModel and then shares it whatever the outcome. On a
 * successful response with data, a non-empty "content" replaces the URL and a non-empty "cover"
 * replaces the image and sets imageResId to -1. On failure the model is shared unchanged.
 */
package com.dratetia.libries.clvideolist.helper

import android.text.TextUtils
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libries.clvideolist.model.JsonGlobalResult
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareInfoCallback internal constructor(private val model: ShareModel, private val target: ShareTarget) : Callback<JsonGlobalResult<JsonObject>> {
    override fun onResponse(call: Call<JsonGlobalResult<JsonObject>>, response: Response<JsonGlobalResult<JsonObject>>) {
        if (response.isSuccessful()) {
            response.body()?.data?.let {
                if (it.has("content")) {
                    it["content"].asString?.let {
                        if (!TextUtils.isEmpty(it)) {
                            model.url = it
                        }
                    }
                }
                if (it.has("cover")) {
                    val cover = it["cover"].asString
                    if (!TextUtils.isEmpty(cover)) {
                        model.imageUrl = cover
                        model.imageResId = -1
                    }
                }
            }
        }
        // Shares even for an unsuccessful response or missing data, so the config can only adjust
        // the model, never stop the share.
        target.share(model)
    }

    override fun onFailure(call: Call<JsonGlobalResult<JsonObject>>, t: Throwable) {
        target.share(model)
    }
}
