/*
 * Holds one info id and loads its topic detail through the shared DetailRepository, passing
 * success and error straight to the caller. setInfoId must run before loadInfo, because a null or
 * empty id makes the repository return without calling back.
 */
package com.dratetia.libraries.clinfo.ui.atlas.presenter;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.ui.atlas.network.DetailRepository;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InfoPresenter
{
    private String infoId;
    private final DetailRepository repository = DetailRepository.getInstance();

    public void setInfoId(String infoId)
    {
        this.infoId = infoId;
    }

    public void loadInfo(final Callback<ApiResponse<TopicResponse>> callback)
    {
        // This wrapper adds no handling of its own; each result is forwarded unchanged.
        repository.loadDetail(infoId, new Callback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
