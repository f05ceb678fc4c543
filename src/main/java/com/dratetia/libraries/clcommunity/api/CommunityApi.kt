/*
 * Describes the community service's HTTP endpoints as a Retrofit interface, covering forums,
 * topics, posts, moderation, votes, favourites, friends, sharing and activity feeds. Retrofit
 * builds the implementation at runtime. Calling a method only creates a Call, and nothing is sent
 * until the caller runs execute or enqueue on it, once per Call. Arguments go into the query
 * string, a form body or a push-from header, and the response body is converted into the declared
 * model. The class-level HOST annotation supplies base URLs and signing settings, and a few
 * methods add a CacheStrategy; the interface holds no state of its own.
 */
package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.model.DataResponse
import com.dratetia.libraries.clcommunity.model.ExtendedPagedResult
import com.dratetia.libraries.clcommunity.model.ForumMainPage
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.model.activity.ForumPageData
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostModel
import com.dratetia.libraries.clcommunity.model.dratetia.PostModel2
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyModel2
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiActivity
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiForumResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiMapResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumData
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumDataResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.SubForumSeries
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.model.detail.MainTopLinkModel
import com.dratetia.libraries.clcommunity.model.detail.MainUserModel
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail
import com.dratetia.libraries.clcommunity.model.feature.FeatureListResponse
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel
import com.dratetia.libraries.clcommunity.model.forum.ForumPageModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.RecModel
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.topic.DetailResponse
import com.dratetia.libraries.clcommunity.model.topicinfo.TopicBlock
import com.dratetia.support.cldata.HOST
import com.dratetia.support.cldata.cache.CacheStrategy
import com.google.gson.JsonObject
import retrofit2.Call
import java.util.concurrent.TimeUnit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path below is relative, so it is resolved against whichever of these base URLs is in use.
 * A path starting with a slash would discard any path segment of the base. HomepageApi carries the
 * same URLs, signMethod and dynamicHostKey.
 */
@HOST(preUrl = "http://communitypre.api.example/",
        releaseUrl = "https://community.api.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia_https",
        testUrl = "http://community-test.api.example/")
interface CommunityApi {

    /**
     * Unlike getForumListPage and getForumListSummary, this variant lets the caller set start. A
     * null cid, start or pos is left out of the query, while limit is a non-null Int and is always
     * sent.
     */
    @GET("forum/forum_list_by_category")
    fun getForumListByCategory(
        @Query("cid") cid: String?,
        @Query("start") start: String?,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ForumPageModel>

    /**
     * The fixed start=0 is part of the path, so every request asks for the same start.
     * getHostCategories is the form that takes start, limit and pos as arguments.
     */
    @GET("forum/get_host_category?start=0")
    fun getHostCategoryPage(): Call<ApiResponse<CircleForumSeriesModel>>

    /**
     * Same path and parameters as getForumListSummary; only the model the response is parsed into
     * differs, so choose by the shape the caller needs.
     */
    @GET("forum/forum_list_by_category?start=0")
    fun getForumListPage(
        @Query("cid") cid: String?,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ApiResponse<SubForumSeries>>

    @GET("forum/forumTag")
    fun getForumTags(): Call<ApiResponse<List<CircleMainModel>>>

    @GET("Forum/newGetForumTagList")
    fun getForumTagList(): Call<ApiResponse<CircleMyForumData>>

    /**
     * Marked with a 24-hour validity, matching the one-day window on getTopic; the other cached
     * calls here use 10 minutes.
     */
    @CacheStrategy(value = 8, validityTime = 24, timeUnit = TimeUnit.HOURS)
    @GET("forum/get_forum_category")
    fun getForumCategories(): Call<DratetiaHuiMapResponse>

    @GET("forum/get_host_category")
    fun getHostCategories(
        @Query("start") start: String?,
        @Query("limit") limit: String?,
        @Query("pos") pos: String?
    ): Call<ForumDataResponse>

    @GET("forum/forum_list_by_category?start=0")
    fun getForumListSummary(
        @Query("cid") cid: String?,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ApiResponse<CircleForumModel>>

    /**
     * push-from is sent as an HTTP header, not a query parameter, and is non-null, so every call
     * must supply a value. The same header appears on getActivityIndex, getTopic and admireTopic.
     */
    @GET("forum/info")
    fun getForumInfo(
        @Query("fid") fid: String?,
        @Query("uid") uid: String?,
        @Header("push-from") pushFrom: String
    ): Call<DratetiaHuiForumResponse>

    /**
     * joinForum and requestJoinForum hit the same forum_join endpoint. The only difference is that
     * this one accepts a null fid, which Retrofit then drops from the query.
     */
    @GET("forum/forum_join")
    fun joinForum(@Query("fid") fid: String?): Call<BaseResponse>

    @GET("forum/forum_join")
    fun requestJoinForum(@Query("fid") fid: String): Call<BaseResponse>

    @GET("forum/forum_quit")
    fun quitForum(@Query("fid") fid: String): Call<BaseResponse>

    @GET("cwz/getTabPopup")
    fun getTabPopup(
        @Query("id") id: String?,
        @Query("type") type: String?
    ): Call<ApiResponse<OperateForumModel>>

    /**
     * Cached with a 10-minute validity; the Kotlin name activityId is sent as the id parameter.
     */
    @CacheStrategy(value = 8, validityTime = 10, timeUnit = TimeUnit.MINUTES)
    @GET("activity/activityIndex")
    fun getActivityIndex(
        @Query("id") activityId: String,
        @Header("push-from") pushFrom: String
    ): Call<ApiResponse<ActivityInfo>>

    /**
     * The whole query comes from params, so its keys must match what topic_get expects. The
     * response is cached for one day, the same span as getForumCategories.
     */
    @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("topic/topic_get")
    fun getTopic(
        @QueryMap params: Map<String, String>?,
        @Header("push-from") pushFrom: String
    ): Call<DetailResponse>

    @GET("topic/recommendTopic")
    fun getRecommendTopics(@Query("tid") tid: String): Call<ApiResponse<List<BaseMainModel>>>

    @GET("manage/topic_can_edit")
    fun checkTopicEditable(@Query("tid") tid: String?): Call<BaseResponse>

    /**
     * Form-encoded POST: every entry of params becomes a body field, and the reply is parsed as a
     * TopicDetailResponse, not a plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("manage/topic_edit")
    fun editTopic(@FieldMap params: Map<String, String>): Call<TopicDetailResponse>

    @GET("topic/check_good_answer")
    fun checkGoodAnswer(
        @Query("pid") pid: String?,
        @Query("tid") tid: String?
    ): Call<ApiResponse<TakeAnswerModel>>

    @GET("topic/set_good_answer")
    fun setGoodAnswer(@Query("pid") pid: String?, @Query("tid") tid: String?): Call<BaseResponse>

    @GET("topic/admire")
    fun admireTopic(@Query("tid") tid: String?, @Header("push-from") pushFrom: String): Call<BaseResponse>

    @GET("topic/unadmire")
    fun unadmireTopic(@Query("tid") tid: String?): Call<BaseResponse>

    @GET("topic/set_topic_perfrct")
    fun setTopicPerfect(@Query("tid") tid: String?, @Query("fid") fid: String?): Call<BaseResponse>

    @GET("User/bigPlayerList")
    fun getBigPlayerList(@Query("fid") fid: String): Call<ApiResponse<List<MainUserModel>>>

    /**
     * The Kotlin name activityId is sent as feature_id. getFeatureTopicsByHot takes the same three
     * arguments and cache window and differs only in path.
     */
    @CacheStrategy(value = 8, validityTime = 10, timeUnit = TimeUnit.MINUTES)
    @GET("topic/feature_topics_by_day")
    fun getFeatureTopicsByDay(
        @Query("feature_id") activityId: String,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ApiResponse<ForumPageData>>

    @CacheStrategy(value = 8, validityTime = 10, timeUnit = TimeUnit.MINUTES)
    @GET("topic/feature_topics_by_hot")
    fun getFeatureTopicsByHot(
        @Query("feature_id") activityId: String,
        @Query("pos") pos: String?,
        @Query("limit") limit: Int
    ): Call<ApiResponse<ForumPageData>>

    @GET("Topic/getForumAskTopic")
    fun getForumAskTopics(@Query("fid") fid: String, @Query("pos") pos: String?): Call<ApiResponse<PagedResult<MainTopicModel>>>

    /**
     * The manage/ moderation calls pass the target tid plus a free-text reason. Null values,
     * including a null pintime, are left out of the query.
     */
    @GET("manage/topic_pin")
    fun pinTopic(
        @Query("tid") tid: String?,
        @Query("reason") reason: String?,
        @Query("pintime") pintime: String?
    ): Call<BaseResponse>

    @GET("manage/topic_unpin")
    fun unpinTopic(@Query("tid") tid: String?, @Query("reason") reason: String?): Call<BaseResponse>

    @GET("manage/topic_kernel")
    fun setTopicKernel(@Query("tid") tid: String?, @Query("reason") reason: String?): Call<BaseResponse>

    @GET("manage/topic_unkernel")
    fun unsetTopicKernel(@Query("tid") tid: String?, @Query("reason") reason: String?): Call<BaseResponse>

    @GET("topic/getTopicInfo")
    fun getTopicInfo(@Query("tag_id") tag_id: String, @Query("pos") pos: String?): Call<ApiResponse<TopicBlock>>

    /**
     * fid and tid go in as named form fields, and voteParams adds any further fields to the same
     * urlencoded body. A null fid or tid is left out of the body.
     */
    @FormUrlEncoded
    @POST("vote/add")
    fun addVote(
        @Field("fid") fid: String?,
        @Field("tid") tid: String?,
        @FieldMap voteParams: Map<String, String>?
    ): Call<VoteResponse>

    /**
     * desc=1 is fixed in the path, and pid, tid and pos are appended after it in declaration
     * order, e.g. post/floor?desc=1&pid=..&tid=..&pos=..
     */
    @GET("post/floor?desc=1")
    fun getPostFloor(@Query("pid") pid: String, @Query("tid") tid: String, @Query("pos") pos: String?
    ): Call<ApiResponse<ReplyModel2>>

    @GET("post/admire_post")
    fun admirePost(@Query("tid") tid: String?, @Query("pid") pid: String?): Call<BaseResponse>

    @GET("post/unadmire_post")
    fun unadmirePost(@Query("tid") tid: String?, @Query("pid") pid: String?): Call<BaseResponse>

    @GET("post/post_del")
    fun deleteOwnPost(@Query("tid") tid: String?, @Query("pid") pid: String?): Call<BaseResponse>

    @GET("post/set_wonder_post")
    fun setWonderPost(@Query("tid") tid: String?, @Query("pid") pid: String?): Call<BaseResponse>

    /**
     * ban is a non-null Int and so is always sent. deletePost also takes ban but orders its
     * arguments tid, pid, ban, reason, so callers must keep the positions straight.
     */
    @GET("manage/topic_del")
    fun deleteTopic(
        @Query("tid") tid: String?,
        @Query("reason") reason: String?,
        @Query("ban") ban: Int
    ): Call<BaseResponse>

    @GET("manage/post_del")
    fun deletePost(
        @Query("tid") tid: String?,
        @Query("pid") pid: String?,
        @Query("ban") ban: Int,
        @Query("reason") reason: String?
    ): Call<BaseResponse>

    /**
     * The Kotlin names differ from the wire names: cnt goes out as num, lower as start_at and
     * upper as end_at. Because num is an Int?, a null count is dropped instead of sent.
     */
    @GET("manage/vest_admire")
    fun vestAdmire(
        @Query("tid") tid: String?,
        @Query("pid") pid: String?,
        @Query("num") cnt: Int?,
        @Query("start_at") lower: String?,
        @Query("end_at") upper: String?
    ): Call<BaseResponse>

    /**
     * type is an Int and is always included, while reportType is sent as report_type only when it
     * is non-null.
     */
    @GET("common/report")
    fun reportContent(
        @Query("uid") uid: String?,
        @Query("tid") tid: String?,
        @Query("pid") pid: String?,
        @Query("type") type: Int,
        @Query("report_type") reportType: String?
    ): Call<BaseResponse>

    /**
     * The data part is typed Any?, so callers get no specific model for it; tid and type travel as
     * form fields.
     */
    @FormUrlEncoded
    @POST("Topic/applyTopicLevel")
    fun applyTopicLevel(
        @Field("tid") tid: String,
        @Field("type") type: Int
    ): Call<ApiResponse<Any?>>

    @GET("Topic/topicShareChannel")
    fun getTopicShareChannels(@Query("tid") tid: String): Call<ApiResponse<ShareConfigurationModel>>

    /**
     * Returns a raw Gson JsonObject, so callers read fields by name instead of through a model
     * class.
     */
    @GET("web/share_config")
    fun getShareConfig(
        @Query("type") type: Int,
        @Query("id") id: String
    ): Call<ApiResponse<JsonObject>>

    /**
     * Friend calls send the user id as f_uid, and favourite calls send the object id as o_id with
     * a numeric type. Each add call has a matching remove or del call taking the same arguments.
     */
    @GET("user/friend_add")
    fun addFriend(@Query("f_uid") uid: String): Call<BaseResponse>

    @GET("favorite/add")
    fun addFavorite(@Query("o_id") topicId: String, @Query("type") type: Int): Call<BaseResponse>

    @GET("user/friend_remove")
    fun removeFriend(@Query("f_uid") uid: String): Call<BaseResponse>

    @GET("favorite/del")
    fun deleteFavorite(@Query("o_id") topicId: String, @Query("type") type: Int): Call<BaseResponse>

    @GET("Forum/forumDetailInfo")
    fun getForumDetail(@Query("fid") fid: String): Call<ApiResponse<List<MainTopLinkModel>>>

    /**
     * getActivities uses the same fid plus optional pos pattern. The RecModel type argument is
     * Any, so item payloads are left untyped.
     */
    @GET("Topic/getTopicRecByFid")
    fun getTopicRecommendations(
        @Query("fid") fid: String,
        @Query("pos") pos: String?
    ): Call<ApiResponse<PagedResult<RecModel<Any>>>>

    @GET("Activity/GetAct")
    fun getActivities(
        @Query("fid") fid: String,
        @Query("pos") pos: String?
    ): Call<ApiResponse<ExtendedPagedResult<ActivityItem, ActivityItem>>>

    @GET("manage/topic_lock")
    fun lockTopic(@Query("tid") tid: String?, @Query("reason") reason: String?): Call<BaseResponse>

    @GET("manage/topic_unlock")
    fun unlockTopic(@Query("tid") tid: String?, @Query("reason") reason: String?): Call<BaseResponse>

    @GET("manage/topic_move")
    fun moveTopic(
        @Query("fid") fid: String?,
        @Query("tid") tid: String?,
        @Query("reason") reason: String?
    ): Call<BaseResponse>

    @GET("forum/get_banner")
    fun getBanners(): Call<DataResponse<List<DratetiaHuiActivity>>>

    /**
     * floorDesc=1 is fixed in the path for both bigpost calls. getBigPostFloors also sends its own
     * desc argument, so its requests carry both floorDesc and desc.
     */
    @GET("post/bigpostFine?floorDesc=1")
    fun getBigPostFine(@Query("tid") tid: String): Call<ApiResponse<HotPostModel>>

    @GET("post/bigpost?floorDesc=1")
    fun getBigPostFloors(
        @Query("tid") tid: String,
        @Query("pos") pos: String?,
        @Query("desc") desc: Int
    ): Call<ApiResponse<PostModel2>>

    @GET("Homepage/recContent")
    fun getRecContent(@Query("pos") pos: String?): Call<com.dratetia.libraries.clcommunity.model.homepage.PageResponse>

    /**
     * The Kotlin name zid is sent as id.
     */
    @GET("web/autoshow_config")
    fun getAutoShowConfig(@Query("id") zid: String): Call<ApiResponse<FeatureDetail>>

    @GET("Activity/getFeatureList")
    fun getFeatureList(
        @Query("feature_id") featureId: String,
        @Query("pos") pos: String?
    ): Call<ApiResponse<FeatureListResponse>>

    @GET("Vote/indexOutTime")
    fun getOutTimeVotes(@Query("pos") pos: String?): Call<ApiResponse<PagedResult<VoteTopicModel>>>

    @GET("Topic/newByCtime")
    fun getNewTopicsByTime(@Query("fid") fid: String, @Query("pos") pos: String?): Call<ApiResponse<ForumMainPage>>

    /**
     * POSTs the new nickname as a single form field named nick.
     */
    @FormUrlEncoded
    @POST("user/updateNick")
    fun updateNick(@Field("nick") nick: String): Call<BaseResponse>
}
