package com.dratetia.support.clupdate;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the update server whether a newer build of this app exists and reports it to the callback
 * on the main thread (Retrofit's callback thread).
 */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    /**
     * @param channel identifies this install to the server (the caller passes the device uuid)
     */
    public static void checkUpdate(final Context ctx, String channel, final UpdateCallback callback) {
        final Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        int versionCode = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception ignored) {
            // Unknown version: the server treats 0 as older than any build.
        }
        ApiFactory.create(UpdateApi.class)
                .checkUpdate(app.getPackageName(), versionCode, channel)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        UpdateResponse result = response.body();
                        // No answer body (or an HTTP error) is treated like a failed request.
                        if (!response.isSuccessful() || result == null || callback == null) {
                            return;
                        }
                        callback.onResponse(app, result);
                        if (result.hasUpdate) {
                            callback.onUpdate(result);
                        } else {
                            callback.onNoUpdate(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        // Nothing to report: the next start asks again.
                    }
                });
    }
}
