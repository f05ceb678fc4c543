/*
 * Declares one Retrofit endpoint for the recommended homepage feed, with the same HOST settings as
 * CommunityApi. The Kotlin argument page is sent as pos, and a null page leaves it out.
 */
package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.model.feature.ForumCommonModel
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HOST(preUrl = "http://communitypre.api.example/",
        releaseUrl = "https://community.api.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia_https",
        testUrl = "http://community-test.api.example/")
interface HomepageApi {

    @GET("Homepage/newRecContent")
    fun getNewRecContent(@Query("pos") page: String?): Call<ForumCommonModel>

}
