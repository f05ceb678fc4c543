package com.dratetia.support.clupdate;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The update server: asks whether a build newer than {@code version} exists for this install.
 */
@HOST(releaseUrl = "https://update.app.example/", needSystemParam = false)
public interface UpdateApi {

    @GET("app/check_update")
    Call<UpdateResponse> checkUpdate(@Query("package") String packageName,
                                     @Query("version") int versionCode,
                                     @Query("channel") String channel);
}
