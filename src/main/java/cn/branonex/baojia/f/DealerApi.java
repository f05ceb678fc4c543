/*
 * Declares a single Retrofit call that fetches one page of a dealer list from a host of its own.
 */
package cn.branonex.baojia.f;

import cn.branonex.baojia.model.PageResult;

import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * HOST sets only a release address here. The apikey comes from the caller, responses stay valid
 * for ten minutes, and page and pageSize are ints, so they are always sent.
 */
@HOST(releaseUrl = "http://api.app.yiche.com")
public interface DealerApi {
    /**
     * 车辆经销商列表
     *
     * @param key
     * @param serialId
     * @param areaCode
     * @param page
     * @param pageSize
     * @return
     */
    @CacheStrategy(validityTime = 10, timeUnit = TimeUnit.MINUTES, value = 8)
    @GET("/webapi/dealerinfolist.ashx")
    retrofit2.Call<PageResult> getDealerInfoList(@Query("apikey") String key,
                                                  @Query("carid") String serialId,
                                                  @Query("cityid") String areaCode,
                                                  @Query("pageindex") int page,
                                                  @Query("pagesize") int pageSize);
}
