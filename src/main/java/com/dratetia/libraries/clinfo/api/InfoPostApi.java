package com.dratetia.libraries.clinfo.api;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.cldata.HOST;

import network.Call2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

@HOST(needSystemParam = false, releaseUrl = "http://dynamic")
public interface InfoPostApi {

    @POST
    Call2<JsonBaseResult> postBody(@Url String url, @Body RequestBody body);

}
