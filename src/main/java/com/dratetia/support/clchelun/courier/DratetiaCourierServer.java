/*
 * Exposes this module to the courier system under the name "clchelun". It hands out the community
 * and media fragments, answers scheme links through UriRouter, and at app start fetches the user's
 * admin type into AdminPrefs. onApplication reads the environment from AppCourierClient and copies
 * it into DratetiaEnvironment, CommunityState and ClInfoConfig as 2 for test, 1 for pre-publish
 * and 0 otherwise, together with the app context.
 */
package com.dratetia.support.clchelun.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.ui.main.MainListFragment;
import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.clchelun.DratetiaEnvironment;
import com.dratetia.support.clchelun.MediaFragment;
import com.dratetia.support.clchelun.api.ChannelApi;
import com.dratetia.support.clchelun.model.AdminInfo;
import com.dratetia.support.clchelun.util.AdminPrefs;
import com.dratetia.support.clchelun.util.UriRouter;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.handler.CourierCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@CourierExported("clchelun")
public class DratetiaCourierServer implements CourierCallback {

    public Fragment getFragmentCommunity() {
        return MainListFragment.newInstance();
    }

    public Fragment getFragmentMedia() {
        return MediaFragment.newInstance();
    }

    /**
     * The channel id is passed through to MediaFragment, which selects the matching tab once its
     * channels load.
     */
    public Fragment getFragmentMedia(boolean showBack, String channelId) {
        return MediaFragment.newInstanceWithId(showBack, channelId);
    }

    public void onAppStart() {
        requestAdminType();
    }

    /**
     * The admin type is saved only when the body exists, its code is 1 and it carries data;
     * failures are ignored, so any value saved earlier stays.
     */
    private void requestAdminType() {
        ApiFactory.create(ChannelApi.class)
                .getAdminType()
                .enqueue(new Callback<ApiResponse<AdminInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AdminInfo>> call, Response<ApiResponse<AdminInfo>> response) {
                        ApiResponse<AdminInfo> body = response.body();
                        if (body != null && body.code == 1 && body.data != null) {
                            AdminPrefs.saveAdminInfo(null, body.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AdminInfo>> call, Throwable t) {
                    }
                });
    }

    public void onAppExit() {
    }

    @Override
    public void onApplication(String channel) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        // Without the client nothing is configured, and DratetiaEnvironment.environment keeps its
        // value of 0.
        if (client == null) {
            Logger.error("cannot get proxy of NewsApp, init clForum failed!");
            return;
        }
        CourierManager courier = CourierManager.getInstance();


        try {
            // The test check comes first, so a client that reports both test and pre-publish is
            // treated as test.
            if (client.isTestEvn()) {
                DratetiaEnvironment.environment = 2;

                CommunityState.Companion.setMode(2);
            } else if (client.isPrePublishEvn()) {
                DratetiaEnvironment.environment = 1;
                CommunityState.Companion.setMode(1);
            } else {
                DratetiaEnvironment.environment = 0;
                CommunityState.Companion.setMode(0);
            }
            CommunityState.mCtx = courier.getAppInfo().getAppContext();
        } catch (Error e) {
            e.printStackTrace();
        }
        // A separate block keeps ClInfoConfig configured even when the block above fails with an
        // Error; it asks the client for the environment a second time.
        try {
            if (client.isTestEvn()) {
                ClInfoConfig.environment = 2;
            } else if (client.isPrePublishEvn()) {
                ClInfoConfig.environment = 1;
            } else {
                ClInfoConfig.environment = 0;
            }
            ClInfoConfig.appContext = courier.getAppInfo().getAppContext();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // The two-argument form passes no bundle to the router.
        return UriRouter.dispatchUri(context, uri, null);
    }
    
    public boolean handleScheme(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle bundle) {
        return UriRouter.dispatchUri(context, uri, bundle);
    }
}
