/*
 * Declares this module's two Retrofit GET calls. The HOST annotation picks the host per
 * environment, and each response is cached for 24 hours.
 */
package com.dratetia.support.clchelun.api;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.clchelun.model.AdminInfo;
import com.dratetia.support.clchelun.model.ForumItem;
import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import retrofit2.Call;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;

@HOST(
        dynamicHostKey = "dratetia",
        testUrl = "http://test.host.example/",
        preUrl = "http://pre.host.example/",
        releaseUrl = "http://release.host.example/",
        signMethod = 1
)
public interface ChannelApi {
    /**
     * 获取资讯栏目列表。
     */
    @GET("Headline/getIndexColumn")
    @CacheStrategy(value = 8, validityTime = 24, timeUnit = TimeUnit.HOURS)
    Call<ApiResponse<List<ForumItem>>> getIndexColumn();

    /**
     * DratetiaCourierServer stores the result of this call at app start.
     */
    @GET("user/getAdminType")
    @CacheStrategy(value = 8, validityTime = 24, timeUnit = TimeUnit.HOURS)
    Call<ApiResponse<AdminInfo>> getAdminType();
}
