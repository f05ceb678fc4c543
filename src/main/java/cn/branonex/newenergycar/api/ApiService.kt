/*
 * Declares the app's Retrofit endpoints: each method maps one relative path to a typed `Call`, and
 * no request is sent until the caller runs `execute` or `enqueue` on it. Most bodies are wrapped
 * in `DataResponse` or `BaseResponse`, but a few return a model directly. Paged endpoints take a
 * nullable `pos` cursor, often with a `limit`; Retrofit leaves out a `@Query` whose value is null,
 * so a null `pos` asks for the first page. `getInfoFlow` and `getBrandList` carry a
 * `CacheStrategy` of one day, so repeat calls may be answered by the support library's cache.
 */
package cn.branonex.newenergycar.api

import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.browsing.FavoriteCar
import cn.branonex.newenergycar.model.car.CarDetailModel
import cn.branonex.newenergycar.model.car.CarTypeBrandListModel
import cn.branonex.newenergycar.model.car.CarTypeBrandModel
import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.model.car.JsonCarTypeData
import cn.branonex.newenergycar.model.city.AreaList
import cn.branonex.newenergycar.model.city.CarRankInfo
import cn.branonex.newenergycar.model.forum.ForumConfigModel
import cn.branonex.newenergycar.model.forum.TopicListResponse
import cn.branonex.newenergycar.model.lab.AnalysisMain
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.model.live.LiveCommentModel
import cn.branonex.newenergycar.model.live.LiveRoomInfoModel
import cn.branonex.newenergycar.model.live.LiveVoteListModel
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.main.MainFlowResponse
import cn.branonex.newenergycar.model.main.MainHotCarModel
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.model.main.SelectableItem
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.model.pile.PileStationDetail
import cn.branonex.newenergycar.model.subsidy.SubsidyResult
import cn.branonex.newenergycar.model.wallet.EnergyDetail
import cn.branonex.newenergycar.model.wallet.EnergyRank
import cn.branonex.newenergycar.model.wallet.EnergyTask
import cn.branonex.newenergycar.model.wallet.MileageDetail
import cn.branonex.newenergycar.model.wallet.TopRank
import cn.branonex.newenergycar.model.wallet.UserEnergyModel
import com.dratetia.support.cldata.HOST
import com.dratetia.support.cldata.cache.CacheStrategy
import retrofit2.Call
import java.util.concurrent.TimeUnit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Supplies three base URLs, one each for pre, test and release, and a signing option; every path
 * below resolves against whichever base the support library selects.
 */
@HOST(preUrl = "http://electrocarpre.dratetia.com/",
        testUrl = "http://electrocar-test.dratetia.com/",
        releaseUrl = "https://electrocar.dratetia.com/",
        signMethod = 1)
/**
 * Most paths use GET, including ones that change server state such as comments and favourites;
 * only the charge error report posts a form.
 */
interface ApiService {

    /**
     * Returns `CarRankInfo` unwrapped, so no `DataResponse` envelope is parsed for this call.
     */
    @GET("HomePage/getHotCity")
    fun getCityRank() : retrofit2.Call<CarRankInfo>

    /**
     * 公用接口
     */
    @GET("user/getTask")
    fun getTasks(): Call<DataResponse<EnergyTask>>

    /**
     * Pages by a plain integer page number rather than the `pos` cursor; `type` is sent as given.
     */
    @GET("user/getEnergyHistory")
    fun getEnergyHistory(@Query("type") type: Int, @Query("page") page:Int): Call<DataResponse<List<EnergyDetail>>>

    /**
     * Uses the same integer paging as `getEnergyHistory`, but with no type filter.
     */
    @GET("user/getMileageHistory")
    fun getMileageHistory(@Query("page") page:Int): Call<DataResponse<List<MileageDetail>>>

    @GET("common/getSearchKey")
    fun getSearchKeys(): Call<DataResponse<List<String>>>

    /**
     * Despite reporting a login, this sends no parameters and expects a `BaseResponse` inside the
     * data envelope.
     */
    @GET("user/loginReport")
    fun getLoginReport(): Call<DataResponse<BaseResponse>>

    /**
     * 首页
     */
    @CacheStrategy(value = 2, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("HomePage/getInfoFlow")
    fun getInfoFlow(@Query("pos") pos: String?, @Query("limit") limit: Int): Call<MainFlowResponse>

    /**
     * `position` selects which banner set the server returns for the screen.
     */
    @GET("banner/getBanners")
    fun getBanners(@Query("position") position: Int): Call<DataResponse<List<BannerModel>>>

    @GET("homePage/homeIcon")
    fun getHomeIcons(@Query("position") position: Int): Call<DataResponse<List<MainIconModel>>>


    /**
     * `cityCode` is required, so hot cars are always requested for one city.
     */
    @GET("HomePage/getHotCar")
    fun getHotCars(@Query("city_code") cityCode: String): Call<DataResponse<List<MainHotCarModel>>>

    /**
     * Shares the `MainFlowResponse` shape and the `pos`/`limit` paging of the home info flow,
     * scoped to one evaluation `id`.
     */
    @GET("evaluation/getEvaluationInfo")
    fun getEvaluationInfo(@Query("id") id: String, @Query("pos") pos: String?, @Query("limit") limit: Int): Call<MainFlowResponse>

    @GET("homePage/getCategory")
    fun getCategories(): Call<DataResponse<List<SelectableItem>>>

    /**
     * Same flow shape and paging as `getInfoFlow`, filtered by a tag sent as `tag_id`.
     */
    @GET("car/getInfoByTag")
    fun getInfoByTag(@Query("tag_id") tagId: String, @Query("pos") pos: String?, @Query("limit") limit: Int): Call<MainFlowResponse>

    @GET("car/bandAndSeries")
    fun getBrandAndSeries(): Call<DataResponse<List<CarTypeBrandListModel>>>

    /**
     * Takes `limit` before `pos`, the reverse of the other flow calls, so positional arguments
     * must follow this order.
     */
    @GET("homePage/communityIndex")
    fun getCommunityIndex(@Query("limit") limit: Int, @Query("pos") pos: String?): Call<TopicListResponse>

    @GET("HomePage/getNewbieCategory")
    fun getNewbieCategories(): Call<DataResponse<List<SelectableItem>>>


    /**
     * 充电桩
     */
    // 获取充电桩附近桩点
    @GET("charge/nearStations")
    fun getNearStations(@Query("longitude") longitude: Double?, @Query("latitude") latitude: Double?, @Query("range") range: Float): Call<DataResponse<List<PileDetail>>>

    /**
     * The station id is sent under the query name `id`.
     */
    @GET("charge/getStationInfo")
    fun getStationInfo(@Query("id") stationId:String): Call<DataResponse<PileStationDetail>>

    // 故障上报
    @FormUrlEncoded
    @POST("charge/errorReport")
    fun reportChargeError(@Field("id") id: String,
                          @Field("content") content: String,
                          @Field("report_type") reportType: String,
                          @Field("imgs") imgs: String?): Call<BaseResponse>


    /**
     * 补贴
     */
    @GET("car/calculateStyleSubsidy")
    fun calculateStyleSubsidy(@Query("city_code") cityCode: String, @Query("style_id") styleId: String): Call<DataResponse<SubsidyResult>>

    /**
     * A null `uptime` leaves the parameter off the request entirely.
     */
    @GET("Common/area")
    fun getArea(@Query("uptime") uptime: String?): retrofit2.Call<DataResponse<AreaList>>

    /**
     * 视频直播
     */
    @GET("Studio/getHistory")
    fun getStudioHistory(@Query("room_id") roomId: String, @Query("pos") pos: String?): Call<LiveVoteListModel>

    /**
     * Returns the room description only; history, comments and votes come from the other `Studio`
     * calls.
     */
    @GET("Studio/getRoomInfo")
    fun getRoomInfo(@Query("room_id") roomId: String): Call<DataResponse<LiveRoomInfoModel>>

    @GET("user/infoNew")
    fun getUserInfo(): Call<DataResponse<UserEnergyModel>>

    /**
     * `pos` comes first here; a non-null room id passed into the `pos` slot still compiles, so
     * callers must keep the order.
     */
    @GET("Studio/getComment")
    fun getStudioComments(@Query("pos") pos: String?, @Query("room_id") roomId: String): Call<DataResponse<PagedResult<LiveCommentModel>>>

    /**
     * `ids` is one string parameter; a null value omits it.
     */
    @GET("Studio/getContentByIds")
    fun getContentByIds(@Query("room_id") roomId: String, @Query("ids") ids: String?): Call<LiveVoteListModel>

    /**
     * Same argument order as `getStudioComments`: cursor first, room second.
     */
    @GET("Studio/getLastIds")
    fun getLastIds(@Query("pos") pos: String?, @Query("room_id") roomId: String): Call<LiveVoteListModel>


    /**
     * The comment text travels as a URL query value, which Retrofit encodes, not in a request
     * body.
     */
    @GET("Studio/addComment")
    fun addComment(@Query("room_id") roomId: String, @Query("comment") comment: String): Call<BaseResponse>

    /**
     * 车友圈
     */
    @GET("common/getConfig")
    fun getCommonConfig(): Call<DataResponse<ForumConfigModel>>

    /**
     * 车型页面
     */
    @GET("Car/getInfoAndListById")
    fun getCarInfoAndList(@Query("series_id") seriesId: String): Call<DataResponse<JsonCarTypeData>>

    /**
     * Each map entry becomes one query parameter, so the filter set is whatever the caller puts in
     * the map.
     */
    @GET("Car/chooseEC")
    fun chooseEc(@QueryMap params: Map<String, String>?): Call<DataResponse<List<CarTypeSeriesModel>>>

    /**
     * The on/off flag is sent as a string and echoed back only as a `BaseResponse`.
     */
    @GET("Car/noticeSwitch")
    fun switchNotice(@Query("isNotice") isNotice: String): Call<BaseResponse>

    /**
     * The setting comes back as a string-to-string map rather than a typed model.
     */
    @GET("Car/isNotice")
    fun isNoticeEnabled(): Call<DataResponse<Map<String, String>>>

    /**
     * Responses are kept for one day under the support library's cache strategy.
     */
    @CacheStrategy(value = 2, validityTime = 1, timeUnit = TimeUnit.DAYS)
    @GET("car/brandList")
    fun getBrandList(): Call<DataResponse<List<CarTypeBrandModel>>>

    /**
     * The detail depends on both the series and the city code.
     */
    @GET("Car/seriesDetail")
    fun getSeriesDetail(@Query("series_id") seriesId: String, @Query("city_code") cityCode: String): Call<DataResponse<CarDetailModel>>

    /**
     * Adding and removing a favourite both key on `series_id` alone.
     */
    @GET("Car/addFavoriteCar")
    fun addFavoriteCar(@Query("series_id") seriesId: String): Call<BaseResponse>

    @GET("Car/delFavoriteCar")
    fun deleteFavoriteCar(@Query("series_id") seriesId: String): Call<BaseResponse>

    /**
     * Returns the same `ConditionGroupModel` list type as `getQuickConfig`, from a different path.
     */
    @GET("car/getConfig")
    fun getCarConfig(): Call<DataResponse<List<ConditionGroupModel>>>

    @GET("car/getQuickConfig")
    fun getQuickConfig(): Call<DataResponse<List<ConditionGroupModel>>>

    /**
     * 车市分析
     */
    @GET("Evaluation/getTopTen")
    fun getTopTen(@Query("pos") pos: String?): Call<DataResponse<PagedResult<LabTopTenModel>>>

    /**
     * Cursor paging with no `limit`, so the page size is decided by the server.
     */
    @GET("Evaluation/getLabByPage")
    fun getLabByPage(@Query("pos") pos: String?): Call<DataResponse<PagedResult<LabMainCarReleaseModel>>>

    @GET("Evaluation/index")
    fun getEvaluationIndex(): Call<DataResponse<AnalysisMain>>

    @GET("evaluation/evaluationDetail")
    fun getEvaluationDetail(@Query("id") id: String): Call<DataResponse<CarCenterItem>>

    /**
     * 等级榜
     */
    @GET("user/RankList")
    fun getRankList(): Call<DataResponse<TopRank>>

    /**
     * Hits the same path as `getRankList` but deserializes into `EnergyRank`, giving a second
     * typed view of one response.
     */
    @GET("user/RankList")
    fun getRankListSummary(): Call<DataResponse<EnergyRank>>
    /**
     * 关注
     */
    @GET("Car/getMyFavoriteCar")
    fun getMyFavoriteCar(@Query("pos") pos: String?, @Query("limit") limit: Int): Call<DataResponse<FavoriteCar>>

    /**
     * Reports a share for the given `task_id`.
     */
    @GET("Common/shareCallBack")
    fun shareCallBack(@Query("task_id") taskId:String):Call<BaseResponse>
}
