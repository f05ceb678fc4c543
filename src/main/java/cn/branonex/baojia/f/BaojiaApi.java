/*
 * Declares the Retrofit endpoints of the main API; ApiFactory.create turns the interface into an
 * implementation whose methods each return an unstarted Call. Paths that begin with a slash
 * resolve against the root of the base address, so any path in that address is dropped. Null
 * @Query arguments are left out of the URL, while Retrofit rejects a @QueryMap that is null or
 * holds a null key or value. Several lookups carry a CacheStrategy valid for hours or days, and
 * getByUrl skips the fixed paths by taking its address as an argument.
 */
package cn.branonex.baojia.f;

import cn.branonex.baojia.model.CarDepreciateResponse;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarPicResponse;
import cn.branonex.baojia.model.CarPriceDetailResponse;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.model.ContentListResponse;
import cn.branonex.baojia.model.DealerPriceResponse;
import cn.branonex.baojia.model.FindCarResponse;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.GroupedCarResponse;
import cn.branonex.baojia.model.HomePageResponse;
import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.ItemListResponse;
import cn.branonex.baojia.model.ItemListResponse2;
import cn.branonex.baojia.model.ListDataResponse;
import cn.branonex.baojia.model.LoanPlanResponse;
import cn.branonex.baojia.model.ModelDetailResponse;
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.model.DealerListResponse;
import cn.branonex.baojia.model.PicCategoryResponse;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.model.SerialListResponse2;
import cn.branonex.baojia.model.SerialPriceResponse;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.model.StringListResponse;
import cn.branonex.baojia.model.SwitchStatusResponse;
import cn.branonex.baojia.model.TagListResponse;
import cn.branonex.baojia.model.UserPhoneResponse;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.AskResponse;
import cn.branonex.baojia.model.review.AddPraiseResult;
import cn.branonex.baojia.model.review.PraiseBySerialResult;
import cn.branonex.baojia.model.review.PraiseDetailResult;
import cn.branonex.baojia.model.review.PraiseIndexResult;
import cn.branonex.baojia.model.review.PraiseListResponse;
import cn.branonex.baojia.model.review.PraiseListResult;

import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * HOST gives separate test, pre-release and release base addresses plus a dynamic host key and a
 * sign method number, which are left to whatever reads the annotation. getTags sends its first
 * argument as modelID and its second as cityID. getPriceDeclineList and getPriceDeclineByCarId
 * share one path with different query sets. pushEvent is a POST that puts refparams in the query
 * string, so Retrofit sends an empty body. addPraise sends its three fields form-encoded in the
 * body.
 */
@HOST(signMethod = 5, dynamicHostKey = "baojia"
        , testUrl = "http://quote-test.example", preUrl = "http://quote-pre.example"
        , releaseUrl = "https://quote.example")
public interface BaojiaApi {
    /**
     * 首页tab
     *
     * @param cityName
     * @param areaCode
     * @return
     */
    @GET("/v3-xuanche-getTag.html")
    retrofit2.Call<HomePageResponse> getTags(@Query("modelID") String cityName, @Query("cityID") String areaCode);

    /**
     * 选车列表
     *
     * @return
     */
    @GET("/v2-xuanche-getChooseCar.html")
    retrofit2.Call<SeriesSearchResponse> getChooseCarList(
            @Query("price") String price,
            @Query("model_level") String modelLevel,
            @Query("country") String country,
            @Query("construct") String construct,
            @Query("config") String config,
            @Query("exhaust") String exhaust,
            @Query("fuel_type") String fuelType,
            @Query("drive_type") String drive_type,
            @Query("transmission_type") String transmissionType,
            @Query("seat_num") String seatNum,
            @Query("page") int page,
            @Query("page_size") int pageSize,
            @Query("price_order") String priceOrder,
            @Query("get_count") int getCount);

    /**
     * 查询条件列表
     */

    @GET("/v2-xuanche-getQueryConfig.html")
    retrofit2.Call<FindCarResponse> getQueryConfig();

    /**
     * 查询车款参数
     *
     * @param p
     * @param values
     * @param page
     * @param pagesize
     * @return
     */
    @GET("/v2-carpick-alllist.html")
    retrofit2.Call<SerialListResponse2> getCarPickList(@Query("p") String p,
                                            @QueryMap Map<String, Integer> values,
                                            @Query("page") int page,
                                            @Query("pagesize") int pagesize);

    /**
     * 查询车款参数, 用于新能源车型筛选
     *
     * @param p
     * @param values
     * @param page
     * @param pagesize
     * @return
     */
    @GET("/v2-Carpick-getEnergyList.html")
    retrofit2.Call<SerialListResponse2> getEnergyList(@Query("p") String p,
                                           @QueryMap Map<String, Integer> values,
                                           @Query("page") int page,
                                           @Query("pagesize") int pagesize);

    /**
     * 查询车系
     *
     * @param keyword
     * @param areaCode
     * @return
     */
    @GET("/search-car.html")
    retrofit2.Call<SerialListResponse> searchCar(@Query("keyword") String keyword, @Query("city_id") String areaCode);

    /**
     * 查询热门搜索车系
     *
     * @return
     */
    @GET("/search-taglist.html")
    retrofit2.Call<HotSearchResponse> getSearchTagList();

    /**
     * 车型多级分组
     *
     * @param masterId
     * @return
     */
    @CacheStrategy(validityTime = 1, timeUnit = TimeUnit.DAYS, value = 2)
    @GET("/v2-car-getMakeListByMasterBrandId.html")
    retrofit2.Call<GroupListResponse> getMakeListByMasterBrand(@Query("MasterID") long masterId);

    /**
     * 获取车系列表
     *
     * @param masterId
     * @return
     */
    @GET("/v2-car-getModelById.html")
    retrofit2.Call<CarDataResponse> getModelById(@Query("SerialID") String masterId);


    /**
     * 车系详情
     *
     * @param serialId
     * @param cityId
     * @return
     */
    @CacheStrategy(validityTime = 5, timeUnit = TimeUnit.HOURS, value = 2)
    @GET("/v2-car-getInfoAndListById.html")
    retrofit2.Call<CarDataResponse> getSerialInfoAndList(@Query("SerialID") String serialId, @Query("city_id") String cityId,
                                              @Query("all") String all);

    /**
     * 车系图片年款颜色
     *
     * @param serialId
     * @return
     */
    @GET("/v2-car-getModelImageYearColor.html")
    retrofit2.Call<GroupedCarResponse> getModelImageYearColor(@Query("SerialID") String serialId);

    /**
     * 车系的口碑评分
     *
     * @param serialId
     * @return
     */
    @GET("/v3-prise-getPraiseIndex.html")
    retrofit2.Call<PraiseIndexResult> getPraiseIndex(@Query("serialID") String serialId);

    /**
     * 车系列表的底部链接
     *
     * @param carId
     * @param areaCode
     * @return
     */
    @GET("/v3-CwzConfig-bottomlink.html")
    retrofit2.Call<SerialPriceResponse> getBottomLinks(@Query("car_id") String carId, @Query("cityid") String areaCode);


    /**
     * 车型详情
     *
     * @param serialId
     * @param carId
     * @param newsId
     * @return
     */
    @GET("/v2-price-details.html")
    retrofit2.Call<ModelDetailResponse> getPriceDetails(@Query("serialId") String serialId,
                                             @Query("carId") String carId,
                                             @Query("newsId") String newsId);

    /**
     * 车系参数配置
     *
     * @param carId
     * @param areaCode
     * @return
     */
    @CacheStrategy(validityTime = 5, timeUnit = TimeUnit.HOURS, value = 2)
    @GET("/v2-car-getStyleInfoById.html")
    retrofit2.Call<CarDetailResponse> getStyleInfo(@Query("CarID") String carId, @Query("cityID") String areaCode);

    /**
     * 车系详情图列表
     *
     * @param serialId
     * @param carId
     * @param categoryId
     * @return
     */
    @CacheStrategy(validityTime = 5, timeUnit = TimeUnit.HOURS, value = 8)
    @GET("/v2-car-getCategoryImageList.html")
    retrofit2.Call<CarPicResponse> getCategoryImageList(@Query("SerialID") String serialId,
                                             @Query("CarID") String carId,
                                             @Query("ColorID") String categoryId,
                                             @Query("ImageID") String imageId,
                                             @Query("Page") String page,
                                             @Query("PageSize") int size);

    /**
     * 车辆图片分类
     *
     * @param serialId
     * @param carId
     * @param colorId
     * @return
     */
    @GET("/v2-car-getImageList.html")
    retrofit2.Call<PicCategoryResponse> getImageList(@Query("SerialID") String serialId, @Query("CarID") String carId,
                                          @Query("ColorID") String colorId);

    /**
     * 车系口碑列表
     *
     * @param serialId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/v3-Prise-getPriseList.html")
    retrofit2.Call<PraiseListResult> getPraiseList(@Query("SerialID") String serialId, @Query("Page") String page, @Query("PageSize") int pageSize);


    /**
     * 车系口碑列表
     *
     * @param serialId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/v3-prise-getPraiseListBySerialID.html")
    retrofit2.Call<PraiseBySerialResult> getPraiseListBySerial(@Query("serialID") String serialId, @Query("page") String page,
                                                    @Query("pageSize") int pageSize,
                                                    @Query("rate") String rate);

    /**
     * 添加收藏
     *
     * @param deviceToken
     * @param cityId
     * @param cityName
     * @param serialId
     * @param serialName
     * @param carId
     * @param carName
     * @param carImage
     * @param carYearType
     * @return
     */
    @GET("/v1-Collect-add.html")
    retrofit2.Call<BaseResponse> addCollect(@Query("deviceToken") String deviceToken,
                                 @Query("cityID") String cityId,
                                 @Query("cityName") String cityName,
                                 @Query("serialID") String serialId,
                                 @Query("serialName") String serialName,
                                 @Query("carID") String carId,
                                 @Query("carName") String carName,
                                 @Query("carImage") String carImage,
                                 @Query("carYearType") String carYearType);

    /**
     * Takes every request parameter from the map, with each entry becoming one query parameter,
     * whereas addCollect binds each of its nine arguments to a named parameter. The map's keys
     * must therefore carry the server's parameter names themselves. It is annotated with a
     * CacheStrategy valid for five hours.
     */
    @CacheStrategy(validityTime = 5, timeUnit = TimeUnit.HOURS, value = 2)
    @GET("/v1-Collect-del.html")
    retrofit2.Call<BaseResponse> deleteCollect(@QueryMap Map<String, String> param);

    /**
     * 查询贷款金融服务列表
     *
     * @param serialId
     * @param carPrice
     * @param areaCode
     * @param fee
     * @param type
     * @param page
     * @param pageSize
     * @param order
     * @return
     */
    @GET("/autoloan-financeList.html")
    retrofit2.Call<DealerListResponse> getFinanceList(@Query("carid") String serialId,
                                   @Query("carprice") String carPrice,
                                   @Query("cityid") String areaCode,
                                   @Query("downpaymentrate") float fee,
                                   @Query("repaymentperiod") int type,
                                   @Query("pageindex") int page,
                                   @Query("pagesize") int pageSize,
                                   @Query("flag") String order);

    /**
     * 车系经销商列表
     *
     * @param serialId
     * @param areaCode
     * @return
     */
    @GET("/v2-dealer-alllist.html")
    retrofit2.Call<CarPriceDetailResponse> getDealerList(@Query("carId") String serialId, @Query("cityId") String areaCode);


    /**
     * 获取tkesc链接
     *
     * @return
     */
    @GET("/v1-link-tkesc.html")
    retrofit2.Call<JSONObject> getTkescLink();

    /**
     * 经销商电话
     *
     * @param dealerId
     * @param carId
     * @return
     */
    @GET("/dealer-getmobile.html")
    retrofit2.Call<UserPhoneResponse> getDealerMobile(@Query("dealerId") long dealerId, @Query("carId") long carId);


    /**
     * 车型标签列表
     *
     * @return
     */
    @GET("/v1-tags-alllist.html")
    retrofit2.Call<CarTagResponse> getAllTags();

    /**
     * 口碑类别
     *
     * @param type
     * @param serialId
     * @return
     */
    @GET("/v3-prise-getRateConf.html")
    retrofit2.Call<PraiseListResponse> getRateConf(@Query("type") String type, @Query("serialID") String serialId);

    /**
     * 获取验证码
     *
     * @param param
     * @return
     */
    @GET("/autoloan-getvalidcode.html")
    retrofit2.Call<BaseResponse> getValidCode(@Query("mobile") String param);

    /**
     * 提交分期计划书
     *
     * @param param
     * @return
     */
    @GET("/v1-submit-autoloan.html")
    retrofit2.Call<BaseResponse> submitAutoLoan(@QueryMap() Map<String, String> param);

    /**
     * 提交分期标签
     *
     * @param param
     * @return
     */
    @GET("/v1-submit-steplist.html")
    retrofit2.Call<LoanPlanResponse> getSubmitSteps(@QueryMap() Map<String, String> param);

    /**
     * 获取竞品车型列表
     *
     * @return
     */
    @GET("/v2-car-getCompetListBYSerialID.html")
    retrofit2.Call<DealerPriceResponse> getCompetList(@Query("SerialID") String serialId);

    /**
     * 车型降价列表
     *
     * @param carId
     * @param modelId
     * @return
     */
    @GET("/v2-price-decline.html")
    retrofit2.Call<CarDepreciateResponse> getPriceDeclineList(@Query("serialId") String carId,
                                                   @Query("cityId") String modelId,
                                                   @Query("orderType") int orderId,
                                                   @Query("pageIndex") int pageIndex,
                                                   @Query("pageSize") int pageSize);


    /**
     * 车款降价信息
     *
     * @param modelId
     * @return
     */
    @GET("/v2-price-decline.html")
    retrofit2.Call<CarDepreciateResponse> getPriceDeclineByCarId(@Query("serialId") String modelId,
                                                      @Query("carId") String carId,
                                                      @Query("cityId") String areaCode);


    /**
     * 提交询价
     *
     * @param params
     * @return
     */
    @GET("/submit-lowprice.html")
    retrofit2.Call<BaseResponse> submitLowPrice(@QueryMap() Map<String, String> params);

    /**
     * 提交置换信息
     *
     * @param channelId
     * @param locationId
     * @param location
     * @param mobile
     * @param valuationCarId
     * @param valuationCarName
     * @return
     */
    @GET("/displace-ttpc.html")
    retrofit2.Call<BaseResponse> submitDisplace(@Query("channelid") String channelId,
                                     @Query("locationid") String locationId,
                                     @Query("location") String location,
                                     @Query("mobile") String mobile,
                                     @Query("valuationcarid") String valuationCarId,
                                     @Query("valuationcarname") String valuationCarName);

    /**
     * 保存补充信息
     *
     * @param name
     * @param sex
     * @return
     */
    @GET("/submit-supplementname.html")
    retrofit2.Call<BaseResponse> submitSupplementName(@Query("name") String name, @Query("sex") int sex);

    /**
     * 主品牌列表
     *
     * @return
     */
    @CacheStrategy(validityTime = 1, timeUnit = TimeUnit.DAYS, value = 2)
    @GET("/v2-car-getMasterBrandList.html")
    retrofit2.Call<TagListResponse> getMasterBrandList();

    /**
     * 标签车型列表
     *
     * @param id
     * @return
     */
    @GET("/v1-tags-carlist.html")
    retrofit2.Call<ModelListResponse> getTagCarList(@Query("pindex") int page, @Query("tid") String id);

    /**
     * 上报事件
     *
     * @param refParam
     * @return
     */
    @POST("/v1-event-push.html")
    retrofit2.Call<BaseResponse> pushEvent(@Query("refparams") String refParam);

    /**
     * 口碑提交
     *
     * @param carId
     * @param json
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("/v3-prise-addPraise.html")
    retrofit2.Call<AddPraiseResult> addPraise(@Field("carId") String carId,
                                   @Field("comment") String json,
                                   @Field("rate") String name);

    /**
     * 代理请求
     *
     * @param url
     * @return
     */
    @GET
    retrofit2.Call<BaseResponse> getByUrl(@Url String url);


    /**
     * 获取口碑详情
     *
     * @param praiseId
     * @return
     */
    @GET("/v3-prise-getPriseDetail.html")
    retrofit2.Call<PraiseDetailResult> getPraiseDetail(@Query("PraiseID") String praiseId);

    /**
     * 车型入口信息
     *
     * @return
     */
    @GET("/v2-car-getModelEntranceInfo.html")
    retrofit2.Call<ContentListResponse> getModelEntranceInfo();

    /**
     * 结果列表
     *
     * @return
     */
    @GET("/v1-result-alllist.html")
    retrofit2.Call<AskResponse> getResultList();

    /**
     * 获取城市列表
     *
     * @param lastTime
     * @return
     */
    @CacheStrategy(validityTime = 1, timeUnit = TimeUnit.DAYS, value = 2)
    @GET("/v1-city-alllist.html")
    retrofit2.Call<ListDataResponse> getCityList(@Query("provinceid") String lastTime);

    /**
     * 车模口碑评分开关
     *
     * @return
     */
    @GET("/v3-prise-getSwitch.html")
    retrofit2.Call<SwitchStatusResponse> getPraiseSwitch();

    /**
     * 获取热销日期列表
     *
     * @return
     */
    @GET("/v1-rexiao-datelist.html")
    retrofit2.Call<StringListResponse> getSalesDateList();

    /**
     * 获取所有月份销售信息
     *
     * @param type
     * @param periods
     * @param area
     * @return
     */
    @GET("/v1-rexiao-alllist.html")
    retrofit2.Call<ModelListResponse> getSalesList(@Query("level") int type, @Query("y") String periods, @Query("m") String area);

    /**
     * 获取计算公式
     *
     * @return
     */
    @GET("/v1-car-calcinfo.html")
    retrofit2.Call<JSONObject> getCarCalcInfo();

    /**
     * 热门品牌
     *
     * @param count
     * @param cityId
     * @return
     */
    @CacheStrategy(validityTime = 1, timeUnit = TimeUnit.DAYS, value = 2)
    @GET("/v1-brand-hotlist.html")
    retrofit2.Call<ItemListResponse2> getBrandHotList(@Query("limit") int count, @Query("region") String cityId);

    /**
     * 获取收藏列表
     *
     * @return
     */
    @CacheStrategy(validityTime = 5, timeUnit = TimeUnit.HOURS, value = 2)
    @GET("/v1-collect-alllist.html")
    retrofit2.Call<ItemListResponse> getCollectList();
}
