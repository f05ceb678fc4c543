/*
 * Sends the admire and unadmire requests for a topic through one shared CommunityApi service and
 * reports each result to a library Callback. loadTopic enqueues unadmireTopic, and loadReplies
 * enqueues admireTopic. Both map results the same way DetailRepository does. The holder class
 * gives one lazily created shared instance.
 */
package com.dratetia.libraries.clinfo.ui.atlas.network;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TopicRepository
{
    private final CommunityApi service;

    private static class InstanceHolder
    {
        private static final TopicRepository instance = new TopicRepository();
    }

    public static TopicRepository getInstance()
    {
        return InstanceHolder.instance;
    }

    public TopicRepository()
    {
        service = ApiFactory.create(CommunityApi.class);
    }

    public void loadTopic(String topicId, final Callback<BaseResponse> callback)
    {
        // topicId is passed on unchecked, so a null or empty id still reaches the request.
        service.unadmireTopic(topicId).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only a 2xx status yields onSuccess with the body; other statuses become an
                // HttpException, and transport or parsing failures arrive through onFailure.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                callback.onError(e);
            }
        });
    }


    public void loadReplies(String topicId, final Callback<BaseResponse> callback)
    {
        // Same as loadTopic but with admireTopic; TopicPresenter.loadTopic reaches the service
        // through this method.
        service.admireTopic(topicId).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                callback.onError(e);
            }
        });
    }
}
