/*
 * Declares the Retrofit service for the host keyed "dratetia_https", covering login info,
 * notifications, forum topics, favorites, search, areas and account binding. Each method only
 * builds a Call, and nothing runs until the caller enqueues or executes it. Paging endpoints take
 * a limit plus a pos cursor string. Several take a free-form map whose keys become query or form
 * parameters, so the caller owns those names, and some GET endpoints carry a CacheStrategy
 * annotation with a validity time.
 */
package cn.branonex.newenergycar.api

import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.UnreadCounts
import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.model.dratetia.BisCityResponse
import cn.branonex.newenergycar.model.dratetia.ListResponse
import cn.branonex.newenergycar.model.dratetia.ReminderResponse
import cn.branonex.newenergycar.model.dratetia.TopicPageData
import cn.branonex.newenergycar.model.dratetia.TopicPageResponse
import cn.branonex.newenergycar.model.dratetia.UserInfoResponse
import cn.branonex.newenergycar.model.forum.TopicListData
import cn.branonex.newenergycar.model.forum.ForumRemindWrapper
import cn.branonex.newenergycar.model.forum.StudioModel
import cn.branonex.newenergycar.model.main.CategoryResponse
import cn.branonex.newenergycar.model.notify.NotifyPage
import cn.branonex.newenergycar.model.notify.NotifyResponse
import cn.branonex.newenergycar.model.search.SearchCarModel
import cn.branonex.newenergycar.model.search.SearchInfoModel
import cn.branonex.newenergycar.model.search.SearchTopicModel
import cn.branonex.newenergycar.model.userlist.UserListModel
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiForumResponse
import com.dratetia.libraries.clinfo.model.base.PagedTopicList
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.support.cldata.HOST
import com.dratetia.support.cldata.RequestParams
import com.dratetia.support.cldata.cache.CacheStrategy
import com.google.gson.JsonObject
import retrofit2.Call
import java.util.concurrent.TimeUnit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Host key, per-environment base URLs and signMethod value for every method below.
 */
@HOST(dynamicHostKey = "dratetia_https",
        releaseUrl = "https://api-two.example/",
        testUrl = "http://test.api-two.example/",
        preUrl = "http://pre.api-two.example/",
        signMethod = 1)
interface DratetiaApi {

    @GET("user/logininfo")
    fun getLoginInfo(
    ): Call<UserInfoResponse>

    /**
     * limit and pos page through the results; a null pos is left out of the query entirely.
     */
    @GET("notify/push_index")
    fun getPushIndex(
            @Query("limit") limit: Int,
            @Query("pos") pos: String?): Call<NotifyResponse>

    @GET("common/cartype")
    fun getCarTypes(@Query("uptime") uptime: Long): Call<CategoryResponse>

    /**
     * 获取投票相关消息
     */
    @GET("notify/notify_vote")
    fun getNotifyVote(@QueryMap map: RequestParams): Call<DataResponse<NotifyPage>>

    /**
     * 更新地址信息
     */
    @GET("user/position_update")
    fun updatePosition(
            @Query("lat") lat: Double?,
            @Query("lng") lng: Double?,
            @Query("province") province: String?,
            @Query("city") city: String?,
            @Query("district") district: String?,
            @Query("address") address: String?
    ): Call<Void>

    /**
     * 获取微信登录绑定手机号的验证微信
     */
    @FormUrlEncoded
    @POST("oauth/get_wechat_bind")
    fun getWechatBind(@Field("wxappid") wxAppId: String): Call<JsonObject>

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @FormUrlEncoded
    @POST("user/bind_phone")
    fun bindPhone(
            @Field("phone") phone: String,
            @Field("captcha") code: String
    ): Call<BaseResponse>

    /**
     * 车库相关
     */
    @GET("topic/feature_topics_by_day")
    @CacheStrategy(value = 8, validityTime = 10, timeUnit = TimeUnit.MINUTES)
    fun getFeatureTopicsByDay(
            @Query("feature_id") feature_id: String,
            @Query("pos") pos: String,
            @Query("limit") limit: Int): Call<DataResponse<TopicPageData>>

    /**
     * The url argument replaces the path, and Retrofit rejects a null url when the request is
     * built despite the nullable type. Null fid, pos and tag_id are only omitted, while start,
     * limit and classify are always sent.
     */
    @GET
    fun getPostsByUrl(
            @Url url: String?,
            @Query("fid") fid: String?,
            @Query("start") start: Int,
            @Query("limit") limit: Int,
            @Query("pos") pos: String?,
            @Query("classify") classify: Int,
            @Query("tag_id") tag_id: String?): Call<TopicPageResponse>

    /**
     * Pages through a user's posts with both start and pos; pos is omitted when null.
     */
    @GET("user/post")
    fun getUserPosts(
            @Query("uid") uid: String,
            @Query("start") start: String,
            @Query("limit") limit: Int,
            @Query("pos") pos: String?): Call<ForumRemindWrapper>

    /**
     * Form-encoded: a null fid or tid is left out and the map entries are added as extra fields. A
     * null map makes Retrofit throw IllegalArgumentException while building the request.
     */
    @FormUrlEncoded
    @POST("vote/add")
    fun addVote(
            @Field("fid") fid: String?,
            @Field("tid") tid: String?,
            @FieldMap map: Map<String, String>?): Call<BaseResponse>

    /**
     * The caller's map becomes the whole query string; a null value inside it makes Retrofit
     * throw.
     */
    @GET("topic/shared")
    fun getSharedTopics(@QueryMap map: Map<String, String>): Call<DataResponse<BaseResponse>>
    /**
     * 直播间列表
     */
    @GET("Studio/roomList")
    fun getRoomList(): Call<DataResponse<List<StudioModel>>>

    @GET("notify/remind")
    fun getRemind(
            @Query("limit") limit: Int,
            @Query("pos") pos: String?): Call<ReminderResponse>

    /**
     * The IDs are sent as one info_tids string, and when it is null the parameter is omitted.
     */
    @GET("topic/getInfoByInfoTids")
    fun getInfoByTids(@Query("info_tids") info_tids: String?): Call<DataResponse<List<BrowsingHistoryModel>>>

    /**
     * 根据fid 获取论坛信息
     */
    @GET("forum/info")
    fun getForumInfo(@Query("fid") fid: String?,@Query("uid") uid: String?): Call<DratetiaHuiForumResponse>

    /**
     * 用于获取friend列表
     */
    @GET("user/friend_follower")
    fun getFollowers(@QueryMap map: Map<String, String>): Call<UserListModel>

    @GET("user/default_avatar")
    fun getDefaultAvatar(): Call<ListResponse>

    /**
     * The fixed type=10 in the path stays in the query and Retrofit appends limit and pos after
     * it; pos is non-null here, so it is always sent.
     */
    @GET("favorite/myFavoriteNew?type=10")
    fun getFavorites(
            @Query("limit") limit: Int,
            @Query("pos") pos: String
    ): Call<DataResponse<PagedTopicList<InfoFeedItem>>>

    /**
     * name is required, while a null pic is left out.
     */
    @GET("operate/apply_cartype")
    fun applyCarType(
            @Query("name") name:String,
            @Query("pic") pic:String?
    ):Call<BaseResponse>

    /**
     * 搜索车款
     */
    @GET("Search/index")
    fun searchCars(@QueryMap map: Map<String, String>): Call<DataResponse<List<SearchCarModel>>>

    /**
     * 获取省市区
     */
    @CacheStrategy(value = 8, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("common/area")
    fun getAreas(): Call<BisCityResponse>

    /**
     * 获取收藏帖子
     */
    @GET("favorite/myFavoriteNew?type=1")
    fun getFavoriteTopics(
            @Query("limit") limit: Int,
            @Query("pos") pos: String?
    ): Call<DataResponse<TopicListData>>

    /**
     * Counterpart of getFollowers, with the query fully defined by the caller's map.
     */
    @GET("user/friend_following")
    fun getFollowing(@QueryMap map: Map<String, String>): Call<UserListModel>

    @GET("notify/notify_count")
    fun getNotifyCount(): Call<DataResponse<UnreadCounts>>

    @GET("notify/index")
    fun getNotifications(
            @Query("limit") limit: Int,
            @Query("pos") pos: String?
    ): Call<NotifyResponse>

    /**
     * Saves profile fields through a GET whose query is the caller's map, so which fields change
     * depends entirely on the keys passed.
     */
    @GET("user/save_info")
    fun saveUserInfo(
            @QueryMap map: Map<String, String>
    ): Call<BaseResponse>

    /**
     * Uses the same Search/index endpoint as searchCars and searchKeywords. Only the map decides
     * what is searched, and the result is parsed as SearchInfoModel, so the map must ask for
     * results of that shape.
     */
    @GET("Search/index")
    fun searchSeriesList(@QueryMap map: Map<String, String>): Call<DataResponse<List<SearchInfoModel>>>

    /**
     * Parses Search/index results as SearchTopicModel, so the map must ask for matching results.
     */
    @GET("Search/index")
    fun searchKeywords(@QueryMap map: Map<String, String>): Call<DataResponse<List<SearchTopicModel>>>

    /**
     * Form-encoded POST built only from the map; Retrofit requires the map to be non-null and free
     * of null values.
     */
    @FormUrlEncoded
    @POST("oauth/bind_weixin")
    fun bindWeixin(@FieldMap params: Map<String, String>): Call<BaseResponse>
}
