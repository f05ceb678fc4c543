/*
 * Declares the Retrofit endpoint that fetches ad configuration for one or more zones. The HOST
 * annotation gives the release and test base URLs and the dynamic host key used by the factory
 * that builds this interface.
 */
package com.dratetia.support.clad.advert;

import androidx.annotation.RestrictTo;

import com.dratetia.support.cldata.HOST;
import com.dratetia.support.clad.model.AdvertConfig;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@HOST(dynamicHostKey = "advert",
        releaseUrl = "https://api.example/",
        testUrl = "http://api-test.example/", signMethod = 3)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdApi {
    /**
     * zoneIds goes out as a single query value, so several zones are passed as one comma-separated
     * string; the map carries device and network parameters.
     */
    @GET("msg/supplier/msgs")
    retrofit2.Call<AdvertConfig> fetchAds(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params, @Query("zoneIds") String zoneIds);
}
