/*
 * Declares Retrofit GET calls that report a task as finished or in progress by task_id, and one
 * that fetches an ad download config. @HOST supplies separate release and test base URLs.
 */
package com.dratetia.support.ad.business.api

import com.dratetia.support.ad.business.model.AdDownloadConfigModel
import com.dratetia.support.ad.model.TaskModel
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HOST(
    releaseUrl = "http://api.example/",
    testUrl = "http://api-test.example/"
)
interface OilDropApi {

    //用户完成任务
    @GET("OilDrop/userFinishedTask")
    fun fetchFinishedTask(@Query("task_id") id: String): Call<TaskModel>


    //用户正在完成任务
    @GET("OilDrop/userFinishingTask")
    fun fetchFinishingTask(@Query("task_id") id: String): Call<TaskModel>

    //获取广告下载配置
    @GET("OilDrop/downloadCfg")
    fun fetchDownloadConfig(): Call<AdDownloadConfigModel>
}
