/*
 * Declares three Retrofit calls that return ApiResponse wrappers around a series report, a
 * recommendation result and a list of id-name rank tags.
 */
package cn.branonex.baojia.f;

import cn.branonex.baojia.model.CarCompareReport;
import cn.branonex.baojia.model.IdNameItem;
import cn.branonex.baojia.model.RecommendResult;
import cn.branonex.baojia.model.ApiResponse;

import com.dratetia.support.cldata.HOST;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * These paths have no leading slash, so they resolve under the base address's path. HOST also sets
 * a sign method number and a dynamic host key.
 */
@HOST(signMethod = 1, dynamicHostKey = "dratetia"
        , testUrl = "http://forum-test.example/", preUrl = "http://forum-pre.example/"
        , releaseUrl = "http://forum.example/")
public interface QingMangApi {
    /**
     * 车系详情
     *
     * @param serialId
     * @return
     */
    @GET("QingMang/seriesDetail")
    retrofit2.Call<ApiResponse<CarCompareReport>> getSeriesDetail(@Query("serialid") String serialId);

    /**
     * Sends type, serial_id and pos as query parameters, and any null argument is left out of the
     * URL.
     */
    @GET("QingMang/CarCompareRankType")
    retrofit2.Call<ApiResponse<RecommendResult>> getCarCompareRank(@Query("type") String type, @Query("serial_id") String serialId,
                                                        @Query("pos") String pos);

    /**
     * 车型排行标签
     *
     * @return
     */
    @GET("QingMang/CarRankTag")
    retrofit2.Call<ApiResponse<List<IdNameItem>>> getCarRankTags();
}
