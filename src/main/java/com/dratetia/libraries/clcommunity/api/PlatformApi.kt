/*
 * Declares one Retrofit endpoint that fetches the article icons for a topic by tid, parsing the
 * data into a mutable list. Its HOST lists its own base URLs, with signMethod 2 and no
 * dynamicHostKey.
 */
package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HOST(preUrl = "http://splatformpre.api.example",
        releaseUrl = "https://splatform.api.example/",
        signMethod = 2,
        testUrl = "http://splatform-test.api.example/")
interface PlatformApi {

    @GET("Platform/getArticleIconByTid")
    fun getArticleIcons(@Query("tid") tid: String): Call<ApiResponse<MutableList<TopicAdModel>>>

}
