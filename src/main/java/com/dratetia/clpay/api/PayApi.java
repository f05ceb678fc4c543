/*
 * Retrofit endpoints for discount and pay data; both GET the same api.php path, differ only in the
 * query map, and return raw string bodies.
 */
package com.dratetia.clpay.api;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

@HOST(releaseUrl = "https://pay.payservice.example/", testUrl = "http://pay-test.payservice.example/")
public interface PayApi {
    @GET("api.php")
    Call<String> getDiscount(@QueryMap Map<String, String> params);

    @GET("api.php")
    Call<String> getPayData(@QueryMap Map<String, String> params);
}
