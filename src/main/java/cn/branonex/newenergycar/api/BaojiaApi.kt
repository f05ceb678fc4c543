/*
 * Declares the Retrofit service for the host keyed "baojiadaquan". Each method maps to one
 * endpoint and returns an unexecuted Call that the caller must enqueue or execute. Most endpoints
 * send their inputs as query parameters and two post form fields. The map-taking methods leave
 * every parameter name to the caller.
 */
package cn.branonex.newenergycar.api

import cn.branonex.baojia.model.CarPriceDetailResponse
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.addinfotags.AddInfoTagsModel
import cn.branonex.newenergycar.model.addinfotags.IframeDataModel
import cn.branonex.newenergycar.model.car.CarDetailPicCategory
import cn.branonex.newenergycar.model.car.CarDetailPicCategoryItem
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
import retrofit2.http.Url

/**
 * The HOST annotation supplies the dynamic host key, one base URL each for the release, test and
 * pre environments, and a signMethod value.
 */
@HOST(dynamicHostKey = "baojiadaquan",
        releaseUrl = "http://api-one.example",
        testUrl = "http://test.api-one.example",
        preUrl = "http://pre.api-one.example",
        signMethod = 5)
/**
 * Retrofit leaves a nullable query parameter out of the URL when it is null, so getImageList and
 * getCategoryImageList can be called with only the first argument. Whatever the Kotlin parameter
 * names say, that first argument is sent as SerialID and the second as CarID.
 */
interface BaojiaApi {

    //获取图片列表
    /*
    @param    SerialID    车系ID
    @param    CarID       车款ID
    @param    ColorID     颜色ID
    */
    @GET("/v2-car-getImageList.html")
    fun getImageList(
            @Query("SerialID") carId: String,
            @Query("CarID") seriesId: String?,
            @Query("ColorID") colorId: String?
    ): Call<DataResponse<List<CarDetailPicCategory>>>

    /**
     * @param SerialID    车系ID
     * @param CarID       车款ID
     * @param ColorID     颜色ID
     * @param ImageID     车版图ID
     * @param Page        页码
     * @param PageSize    分页值
     */
    @GET("/v2-car-getCategoryImageList.html")
    @CacheStrategy(value = 8, validityTime = 5, timeUnit = TimeUnit.HOURS)
    fun getCategoryImageList(@Query("SerialID") carId: String,
                             @Query("CarID") seriliaId: String?,
                             @Query("ColorID") colorId: String?,
                             @Query("ImageID") imageId: String?,
                             @Query("Page") page: String?,
                             @Query("PageSize") pageSize: Int): Call<DataResponse<CarDetailPicCategoryItem>>

    /**
     * 保存车款到爱车库
     */
    @GET("/v1-Collect-add.html")
    fun addCollect(@Query("deviceToken") deviceToken: String?,
                   @Query("cityID") cityID: String?,
                   @Query("cityName") cityName: String?,
                   @Query("serialID") serialID: String?,
                   @Query("serialName") serialName: String?,
                   @Query("carID") carID: String?,
                   @Query("carName") carName: String?,
                   @Query("carImage") carImage: String?,
                   @Query("carYearType") carYearType: String?
    ): Call<BaseResponse>

    /**
     * 暴料提交
     */

    @GET("/submit-lowprice.html")
    fun submitLowPrice(@QueryMap map: Map<String, String>): Call<IframeDataModel>

    /**
     * Posts with no body: Retrofit sends an empty request body and puts refparams in the query
     * string.
     */
    @POST("/v1-event-push.html")
    fun pushEvent(@Query("refparams") refParams: String): Call<BaseResponse>

    /**
     * 轻提问
     */
    @GET("/submit-tinyquestion.html")
    fun submitTinyQuestion(@QueryMap map: Map<String, String>): Call<BaseResponse>

    /**
     * 求修订
     * @param iosStr 必传
     */
    @FormUrlEncoded
    @POST("submit-modify.html")
    fun submitModify(@Field("name")iosStr:String):Call<IframeDataModel>


    /**
     * 询价验证码：提交短信验证码，结果同 submitLowPrice
     */
    @FormUrlEncoded
    @POST("/submit-code.html")
    fun submitCode(@Field("code") code: String): Call<IframeDataModel>

    /**
     * 求修订表单
     */
    @GET("/submit-questionconfig.html")
    fun getQuestionConfig():Call<DataResponse<AddInfoTagsModel>>

    /**
     * Returns a response type from the baojia model package instead of a DataResponse wrapper.
     */
    @GET("/v2-dealer-alllist.html")
    fun getDealerList(
            @Query("carId") carId: String,
            @Query("cityId") cityId: String
    ): Call<CarPriceDetailResponse>


    /**
     * The given url replaces the endpoint path: an absolute URL overrides the host base, while a
     * relative one resolves against it; the body is read as BaseResponse.
     */
    @GET
    fun getUrl(
            @Url url: String
    ): Call<BaseResponse>

}
