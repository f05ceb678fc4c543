/*
 * Declares the advert host's Retrofit endpoint, which returns the raw response body as a String
 * for a detail page's article id.
 */
package com.dratetia.libraries.clinfo.api

import androidx.annotation.RestrictTo
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Release and test base URLs are chosen through this annotation, keyed dynamically by "advert".
 */
@HOST(signMethod = 3, releaseUrl = "https://msg.adhost.example/", testUrl = "http://msg-test.adhost.example/", dynamicHostKey = "advert")
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AdApi {
    /**
     * 详情页广告
     */
    @GET("adapi/marked")
    fun checkInfoDetailAd(@Query("id") articleId: String, @Query("cat") type: Int = 0): Call<String>
}
