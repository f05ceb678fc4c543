/*
 * Declares the community host's Retrofit endpoints: friends, favorites, admiring, post deletion
 * and moderation, news feeds, topic and floor paging, and information detail lookups. Every method
 * is a GET that returns an unexecuted Call, which the caller must enqueue or execute. Endpoints
 * that only report a status return BaseResponse, and those with a payload wrap it in
 * ApiResponse<T>. Some methods carry a CacheStrategy with their own validity period. Instances
 * come from ApiFactory.create, as FavoriteHandler shows.
 */
package com.dratetia.libraries.clinfo.api

import androidx.annotation.RestrictTo
import com.dratetia.libraries.clinfo.model.InfoPage
import com.dratetia.libraries.clinfo.model.ClInfoPayload
import com.dratetia.libraries.clinfo.model.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.ShareConfigurationModel
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.model.base.DataResponse
import com.dratetia.libraries.clinfo.model.base.PagedTopicList
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostInterceptModel
import com.dratetia.libraries.clinfo.model.infodetail.post.InterceptPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse
import com.dratetia.libraries.clinfo.model.infodetail.post.TakeAnswerModel
import com.dratetia.libraries.clinfo.model.infodetail.post.TopicReplyModel
import com.dratetia.libraries.clinfo.topic.TopicResponse
import com.dratetia.support.cldata.HOST
import com.dratetia.support.cldata.cache.CacheStrategy
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * Each endpoint below resolves against this host; the base URL may be switched through the
 * dratetia_https key.
 */
@HOST(signMethod = 1,
        releaseUrl = "https://community.forumhost.example/",
        preUrl = "http://communitypre.forumhost.example/",
        testUrl = "http://community-test.forumhost.example/",
        dynamicHostKey = "dratetia_https")
/**
 * The library-scope restriction makes lint flag uses of this interface from outside the library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface CommunityApi {

    @GET("user/friend_remove")
    fun removeFriend(@Query("f_uid") uid: String?): Call<BaseResponse>
    /**
     * FavoriteHandler sends the same o_id and type pair here and to addFavorite, so removing a
     * favorite needs the values that were used to add it.
     */
    @GET("favorite/del")
    fun deleteFavorite(@Query("o_id") objId: String,
                       @Query("type") type: Int): Call<BaseResponse>
    @GET("post/unadmire_post")
    fun unadmirePost(@Query("tid") tid: String?,
                     @Query("pid") pid: String?): Call<BaseResponse>
    /**
     * ban is always sent because it is a primitive Int, while a null reason is omitted from the
     * query.
     */
    @GET("manage/post_del")
    fun deletePostByManager(@Query("tid") tid: String?,
                            @Query("pid") pid: String?,
                            @Query("ban") ban: Int,
                            @Query("reason") reason: String?): Call<BaseResponse>
    /**
     * A cached result may be used for up to one day.
     */
    @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("Headline/news_list")
    fun getNewsList(@Query("pos") start: String?,
                    @Query("cate_id") categoryId: String?,
                    @Query("limit") limit: Int,
                    @Query("from") from: String?,
                    @Query("report_position") reportPosition: String?): Call<ApiResponse<PagedTopicList<InfoFeedItem>>>
    /**
     * Same path and cache period as getNewsList, with tag_id added; a null tagID makes the request
     * identical to getNewsList.
     */
    @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("Headline/news_list")
    fun getNewsListByTag(@Query("pos") start: String?,
                         @Query("cate_id") categoryId: String?,
                         @Query("limit") limit: Int,
                         @Query("from") from: String?,
                         @Query("report_position") reportPosition: String?,
                         @Query("tag_id") tagID: String?): Call<ApiResponse<PagedTopicList<InfoFeedItem>>>
    /**
     * The fixed desc=1 in the path is sent together with pid, tid and pos; a null pos leaves only
     * the first three.
     */
    @GET("post/floor?desc=1")
    fun getPostFloors(@Query("pid") pid: String,
                      @Query("tid") tid: String,
                      @Query("pos") position: String?): Call<ApiResponse<TopicReplyModel>>
    @GET
    fun getPagedPosts(@Url url: String,
                      @Query("fid") fid: String?,
                      @Query("tid") tid: String?,
                      @Query("start") start: Int,
                      @Query("limit") limit: Int,
                      @Query("desc") desc: String?,
                      @Query("o") o: String?,
                      @Query("pos") pos: String?): Call<ApiResponse<InfoPage>>
    @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("topic/topic_get")
    fun getTopicByQuery(@QueryMap query: MutableMap<String, String>?): Call<PostDetailResponse>
    /**
     * The leading slash resolves against the host root, which matches the relative paths only
     * while the base URLs have no path segment.
     */
    @GET("/topic/unadmire")
    fun unadmireTopic(@Query("tid") tid: String?): Call<BaseResponse>
    /**
     * Mirrors deleteFavorite with the same o_id and type values.
     */
    @GET("favorite/add")
    fun addFavorite(@Query("o_id") objId: String,
                    @Query("type") type: Int): Call<BaseResponse>
    /**
     * Paired with unadmirePost, and both take the same tid and pid.
     */
    @GET("post/admire_post")
    fun admirePost(@Query("tid") tid: String?,
                   @Query("pid") pid: String?): Call<BaseResponse>
    /**
     * Null fid, uid or reason values are dropped from the query rather than sent empty.
     */
    @GET("manage/unban")
    fun unbanUser(@Query("fid") fid: String?,
                  @Query("uid") uid: String?,
                  @Query("reason") reason: String?): Call<BaseResponse>
    /**
     * tid is non-null here, so it is always present in the request.
     */
    @GET("Topic/topicShareChannel")
    fun getTopicShareChannel(@Query("tid") tid: String): Call<ApiResponse<ShareConfigurationModel>>
    /**
     * Checks a pid and tid pair that setGoodAnswer can later mark as the good answer.
     */
    @GET("topic/check_good_answer")
    fun checkGoodAnswer(@Query("pid") pid: String?,
                        @Query("tid") tid: String?): Call<ApiResponse<TakeAnswerModel>>
    @GET("user/friend_add")
    fun addFriend(@Query("f_uid") uid: String?): Call<BaseResponse>
    @GET("post/post_del")
    fun deletePost(@Query("tid") tid: String?,
                   @Query("pid") pid: String?): Call<BaseResponse>
    /**
     * Root-relative like unadmireTopic, so both stay tied to the host root.
     */
    @GET("/topic/admire")
    fun admireTopic(@Query("tid") tid: String?): Call<BaseResponse>
    @GET("topic/set_good_answer")
    fun setGoodAnswer(@Query("pid") pid: String?,
                      @Query("tid") tid: String?): Call<BaseResponse>
    /**
     * floorDesc=1 is fixed in the path, so callers cannot change floor order.
     */
    @GET("post/bigpostFine?floorDesc=1")
    fun getBigPostFine(@Query("tid") tid: String): Call<ApiResponse<HotPostInterceptModel>>
    /**
     * The fixed floorDesc=1 and desc=1 are sent with tid and an optional pos for paging.
     */
    @GET("post/bigpost?floorDesc=1&desc=1")
    fun getBigPost(@Query("tid") tid: String,
                   @Query("pos") pos: String?): Call<ApiResponse<InterceptPostModel>>
    /**
     * Same path as getTopicByQuery but cached for ten minutes instead of a day, and the response
     * is parsed as TopicResponse.
     */
    @GET("/topic/topic_get")
    @CacheStrategy(value = 8, validityTime = 10, timeUnit = TimeUnit.MINUTES)
    fun getTopicDetail(@Query("tid") tid: String?): Call<ApiResponse<TopicResponse>>
    /**
     * Cached for five minutes, and a null from is omitted.
     */
    @GET("information/info")
    @CacheStrategy(value = 8, validityTime = 5, timeUnit = TimeUnit.MINUTES)
    fun getInfo(@Query("info_tid") infoTid: String?,
                @Query("from") from: String?): Call<ApiResponse<ClInfoPayload>>
    /**
     * Root-relative path, unlike getInfo on the same information section.
     */
    @GET("/information/recommendStuff")
    fun getRecommendStuff(@Query("info_tid") infoTid: String?): Call<ApiResponse<DetailRecommendModel>>
    /**
     * Returns DataResponse instead of the ApiResponse wrapper used by the neighbouring info calls.
     */
    @GET("information/get_bytid")
    fun getInfoByTid(@Query("tid") tid: String?): Call<DataResponse>
    /**
     * The payload is a mutable list of second-level categories for the given id.
     */
    @GET("information/getInfoCateById")
    fun getInfoCategoryById(@Query("id") id: String?): Call<ApiResponse<MutableList<SecondCategoryModel>>>
}
