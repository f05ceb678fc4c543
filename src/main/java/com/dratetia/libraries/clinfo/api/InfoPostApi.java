/*
 * Retrofit interface for posting a request body to a URL chosen per call; @Url replaces any
 * relative path, so callers pass the full address.
 */
package com.dratetia.libraries.clinfo.api;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.cldata.HOST;

import retrofit2.Call;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

@HOST(needSystemParam = false, releaseUrl = "http://dynamic")
public interface InfoPostApi {

    @POST
    Call<JsonBaseResult> postBody(@Url String url, @Body RequestBody body);

}
