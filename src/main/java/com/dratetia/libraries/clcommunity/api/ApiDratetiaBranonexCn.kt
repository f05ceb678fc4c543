package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.model.forum.ForumPageModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.model.tag.TagResponse
import com.dratetia.support.cldata.HOST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The community host as the category and tag screens reach it; same hosts as
 * CommunityApi.
 */
@HOST(preUrl = "http://communitypre.api.example/",
        releaseUrl = "https://community.api.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia_https",
        testUrl = "http://community-test.api.example/")
interface ApiDratetiaBranonexCn {

    @GET("forum/forum_list_by_category")
    fun getForumListByCategory(
        @Query("cid") cid: String?,
        @Query("start") start: String?,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ForumPageModel>

    @GET("manage/topic_move")
    fun moveTopic(
        @Query("fid") fid: String?,
        @Query("tid") tid: String?,
        @Query("reason") reason: String?
    ): Call<BaseResponse>

    /** The question tags; updatetime is the list time (seconds) the device last stored. */
    @GET("question/tag_list")
    fun fetchTags(@Query("updatetime") updateTime: Long): Call<TagResponse>
}
