/*
 * Fetches a topic's detail through CommunityApi and reports the outcome to a library Callback. One
 * shared instance is built lazily by the holder class, and its service is created once in the
 * constructor. loadDetail queues the request asynchronously and maps the Retrofit result to
 * onSuccess or onError.
 */
package com.dratetia.libraries.clinfo.ui.atlas.network;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DetailRepository
{
    private final CommunityApi service;

    /**
     * The JVM initializes this holder on the first getInstance call, giving lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceHolder
    {
        private static final DetailRepository instance = new DetailRepository();
    }

    public static DetailRepository getInstance()
    {
        return InstanceHolder.instance;
    }

    public DetailRepository()
    {
        service = ApiFactory.create(CommunityApi.class);
    }


    public void loadDetail(String topicId, final Callback<ApiResponse<TopicResponse>> callback)
    {
        // A null or empty id returns without calling back, so the caller gets neither success nor
        // error.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        service.getTopicDetail(topicId).enqueue(new retrofit2.Callback<ApiResponse<TopicResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicResponse>> call, Response<ApiResponse<TopicResponse>> response) {
                // A 2xx status passes the body through as is; any other status becomes an
                // HttpException carrying the response.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicResponse>> call, Throwable e) {
                callback.onError(e);
            }
        });
    }

}
