package com.dratetia.libraries.clinfo.api;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.info.InfoListResponse;
import com.dratetia.support.cldata.HOST;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * promotion 的API接口
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
@HOST(releaseUrl = "https://ops.example/",
        testUrl = "http://ops-test.example/",
        preUrl = "https://ops.example/",
        signMethod = 1,
        dynamicHostKey = "promotion")
public interface PromotionApi {

    /**
     * 获取运营配置
     *
     * @param code       配置code
     * @param updatedAt  更新时间
     * @param resourceId 类型
     */
    @GET("Operation/GetSettings")
    Call<ApiResponse<InfoListResponse>> getSettings(@Query("code") String code,
                                                     @Query("updated_at") long updatedAt,
                                                     @Query("type") String resourceId);
}
