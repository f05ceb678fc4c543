/*
 * Retrofit declarations for the topic endpoints: tag search by name, the grouped tag list,
 * clearing tag history by type, and posting QR picture or video URLs as form fields. Each method
 * returns an unstarted Call that view models enqueue.
 */
package com.branonex.libries.topic.api

import com.dratetia.support.cldata.HOST
import com.branonex.libries.topic.model.BaseResponse
import com.branonex.libries.topic.model.DataResponse
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.model.TagModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Base URLs for three environments, a dynamic host key and a sign method are attached to the
 * interface as annotation metadata.
 */
@HOST(preUrl = "https://api-pre.example/",
    releaseUrl = "https://api.example/",
    testUrl = "https://api-test.example/",
    dynamicHostKey = "dratetia_https",
    signMethod = 1)
internal interface TopicService {

    @GET("topic/getSearch")
    fun searchTags(@Query("name") key: String): Call<DataResponse<MutableList<TagModel>>>

    @GET("topic/getTags")
    fun getTag(): Call<DataResponse<MutableList<TagList>>>

    @GET("Topic/clearHistoryTag")
    fun clearTagHistory(@Query("type") type: String?): Call<BaseResponse>

    @FormUrlEncoded
    @POST("UserNew/setQrPicUrl")
    fun setQrPicUrl(@Field("picSid") picSid: String,
                    @Field("url") url: String): Call<BaseResponse>

    @FormUrlEncoded
    @POST("UserNew/setQrVidoeUrl")
    fun setQrVideoUrl(@Field("videoSid") videoSid: String,
                      @Field("url") url: String): Call<BaseResponse>


    /**
     * Posts to the same path as setQrVideoUrl; only the second field differs, sending url_id in
     * place of url.
     */
    @FormUrlEncoded
    @POST("UserNew/setQrVidoeUrl")
    fun setQrVideoUrlId(@Field("videoSid") videoSid: String,
                      @Field("url_id") urlId: String): Call<BaseResponse>
}
