/*
 * Declares the Retrofit endpoints for ad messages. A plain GET returns messages, a second GET
 * returns supplier ads parsed into JsonAdInfo, and a form POST requests splash-screen ads. Each
 * call takes the caller's User-Agent and a map of common parameters.
 */
package com.dratetia.support.ad.network

import com.dratetia.support.ad.model.JsonAdInfo
import com.dratetia.support.cldata.HOST
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The annotation carries a release base address, a test base address, a dynamic host key and a
 * sign method; the interface itself chooses none of them.
 */
@HOST(dynamicHostKey = "advert", releaseUrl = "https://msg.adserver.example/", signMethod = 3, testUrl = "http://msg-test.adserver.example/")
interface AdApi {

    /**
     * 拉取消息
     */
    @GET("msg/get_msg")
    fun getMessages(@Header("User-Agent") userAgent: String, @QueryMap params: Map<String, String>): retrofit2.Call<String>

    /**
     * 获取供应商广告
     */
    @GET("msg/supplier/msgs")
    fun getSupplierAds(@Header("User-Agent") userAgent: String, @QueryMap params: Map<String, String>,
                       @Query("zoneIds") zoneIds: String,
                       @Query("preloadedKeys") preloadedKeys: String): retrofit2.Call<JsonAdInfo>

    /**
     * 闪屏广告
     */
    @FormUrlEncoded
    @POST("adapi/screen")
    fun requestScreenAds(@Header("User-Agent") userAgent: String,
                         @FieldMap params: Map<String, String>,
                         @Field("zoneIds") zoneIds: String?,
                         @Field("sdkExt") sdkExt: String?,
                         @Field("imageURL") imageUrl: String?): retrofit2.Call<String>
}
