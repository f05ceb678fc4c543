/*
 * Declares one Retrofit endpoint that loads the comments for a studio room. roomId is sent as
 * room_id, and the result is parsed into a paged list of CommentAuthor. Its HOST lists a separate
 * set of base URLs, with signMethod 1.
 */
package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.studio.CommentAuthor
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HOST(preUrl = "http://electrocarpre.api.example/",
        releaseUrl = "https://electrocar.api.example/",
        signMethod = 1,
        testUrl = "http://electrocar-test.api.example/")
interface StudioApi {
    @GET("Studio/getComment")
    fun getStudioComments(@Query("room_id") roomId: String): Call<ApiResponse<PagedResult<CommentAuthor>>>
}
