/*
 * Declares the community service's HTTP GET endpoints for Retrofit to implement. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Simple actions such
 * as admire, follow, delete and page-view count decode into JsonBaseResult. Requests that carry a
 * payload wrap it in JsonGlobalResult, and video feeds decode into JsonVideoList. The paths are
 * relative, so they resolve against whichever base URL the client is built with.
 */
package com.dratetia.libries.clvideolist.api

import com.dratetia.libries.clvideolist.model.JsonBaseResult
import com.dratetia.libries.clvideolist.model.JsonGlobalResult
import com.dratetia.libries.clvideolist.model.JsonPostModel
import com.dratetia.libries.clvideolist.model.JsonVideoList
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel
import com.dratetia.libries.clvideolist.model.VideoManualBase
import com.dratetia.support.cldata.HOST
import com.google.gson.JsonObject

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Carries three base URLs, a dynamic host key and signMethod = 1; every path below is relative to
 * the chosen base.
 */
@HOST(
        dynamicHostKey = "dratetia_https",
        releaseUrl = "https://community.videoapp.example/",
        preUrl = "http://communitypre.videoapp.example/",
        testUrl = "http://community-test.videoapp.example/",
        signMethod = 1
)
interface CommunityApi {


    /**
     * Each map entry becomes its own query parameter, so the caller picks the names; the Kotlin
     * map type rules out null keys and values.
     */
    @GET("topic/shared")
    fun shareTopic(
            @QueryMap params: Map<String, String>
    ): Call<JsonBaseResult>

    @GET("post/admire_post")
    fun admirePost(
            @Query("tid") tid: String?,
            @Query("pid") pid: String?
    ): Call<JsonBaseResult>

    @GET("post/unadmire_post")
    fun unadmirePost(
            @Query("tid") tid: String?,
            @Query("pid") pid: String?
    ): Call<JsonBaseResult>

    /**
     * Delete Video Topic
     */
    @GET("manage/topic_del")
    fun deleteTopic(
            @Query("tid") tid: String?,
            @Query("ban") ban: Int = 0
    ): Call<JsonBaseResult>

    /**
     * UnFollow User
     *
     * @param fuid UID
     */
    @GET("user/friend_remove")
    fun removeFriend(
            @Query("f_uid") fuid: String
    ): Call<JsonBaseResult>

    /**
     * Follow User
     *
     * @param fuid UID
     */
    @GET("user/friend_add")
    fun addFriend(
            @Query("f_uid") fuid: String
    ): Call<JsonBaseResult>


    @GET("Topic/topicShareChannel")
    fun getTopicShareChannel(@Query("tid") tid: String): Call<JsonGlobalResult<ShareConfigurationModel>>

    /**
     * Every filter is nullable, and null ones are dropped from the query, so callers can set any
     * subset.
     */
    @GET("Topic/getHomeVideoList")
    fun getHomeVideoList(
            @Query("pos") pos: String?,
            @Query("feature_id") featureId: String?,
            @Query("tid") tid: String?,
            @Query("feature_type") featureType: String?,
            @Query("from") from: String?
    ): Call<JsonVideoList>

    @GET("Topic/feature_topics_simple")
    fun getFeatureTopicsSimple(
            @Query("pos") pos: String?,
            @Query("feature_id") featureId: String?,
            @Query("feature_type") featureType: String?,
            @Query("from") from: String?
    ): Call<JsonVideoList>


    /**
     * 大图帖
     */
    @GET("post/bigpost?floorDesc=1")
    fun getBigPost(
            @Query("tid") tid: String,
            @Query("pos") pos: String?
    ): Call<JsonGlobalResult<JsonPostModel>>

    @GET("cwz/getVideoManual")
    fun getVideoManual(@Query("series_id") seriesId: String, @Query("from") from: String?): Call<JsonGlobalResult<VideoManualBase>>

    /**
     * data stays a raw Gson JsonObject that the caller must read itself; shareType is sent as type
     * and grpId as id.
     */
    @GET("web/share_config")
    fun getShareConfig(@Query("type") shareType: Int, @Query("id") grpId: String): Call<JsonGlobalResult<JsonObject>>

    @GET("Topic/incr_pv")
    fun incrementPv(@Query("tid") tid: String): Call<JsonBaseResult>

    /**
     * Takes the same filters as getFeatureTopicsSimple plus type and uid; any null one is omitted.
     */
    @GET("Topic/feature_topics_simple_list")
    fun getFeatureTopicsSimpleList(
            @Query("pos") pos: String?,
            @Query("feature_id") featureId: String?,
            @Query("feature_type") featureType: String?,
            @Query("type") type: String?,
            @Query("from") from: String?,
            @Query("uid") uid: String?
    ): Call<JsonVideoList>

    /**
     * Topic-level admire is keyed by tid alone, whereas admirePost also sends pid.
     */
    @GET("topic/admire")
    fun admireTopic(
            @Query("tid") tid: String?
    ): Call<JsonBaseResult>

    @GET("topic/unadmire")
    fun unadmireTopic(
            @Query("tid") tid: String?
    ): Call<JsonBaseResult>

}
