/*
 * Shows a task-reward dialog when a response reports a completed task. After the request proceeds,
 * a response whose ec_task header equals "1" has its body read in full. If that text contains
 * cl_task and parses to data.cl_task, TaskRewardDialog is launched with the title, level-up flag,
 * level and level name as extras. Because reading the body consumes it, a new response with the
 * same text and content type is returned.
 */
package cn.branonex.newenergycar.interceptor

import android.content.Intent
import android.text.TextUtils
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.ui.forum.TaskRewardDialog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

class TaskRewardInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val response = chain.proceed(request)

        if (TextUtils.equals(response?.header("ec_task"), "1")) {
            val body = response.body()

            if (body != null) {
                // string() consumes the body stream, so the response is rebuilt from contentString
                // below.
                val contentString = body.string()

                if (contentString.contains("cl_task")) {
                    // Any failure, such as malformed JSON or a missing data object, is swallowed,
                    // so the response still reaches the caller.
                    try {
                        val jsonObject = JSONObject(contentString)
                        val data = jsonObject.optJSONObject("data")

                        if (data.has("cl_task")) {
                            val clTask = data.getJSONObject("cl_task")
                            val complete_info = clTask.optString("complete_info")
                            val energy = clTask.opt("energy")
                            val levelUp = clTask.optBoolean("level_up", false)
                            val level = clTask.optInt("level")
                            val levelName = clTask.optString("level_name")

                            val rintent = Intent(AppInitializer.getApplication(), TaskRewardDialog::class.java)
                            // A new-task flag is needed because the activity is started from the
                            // application context, not from an activity.
                            rintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // With complete_info "Signed in" and energy 5, the title is "Signed in
                            // +5", with two spaces before the plus.
                            rintent.putExtra("title", complete_info + "  +" + energy)
                            rintent.putExtra("level_up", levelUp)
                            rintent.putExtra("level", level)
                            rintent.putExtra("level_name", levelName)
                            AppInitializer.getApplication().startActivity(rintent)
                        }

                    } catch (e: Exception) {

                    }

                }

                return response.newBuilder()
                    .body(ResponseBody.create(body.contentType(), contentString))
                    .build()
            }
        }

        return response
    }
}
