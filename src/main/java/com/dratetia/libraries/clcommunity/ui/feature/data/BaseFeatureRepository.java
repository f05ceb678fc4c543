/*
 * Loads a feature list for a key and an optional type from the community API, and gives the
 * outcome to callers as LiveData. The holder is returned at once in the loading state. When the
 * enqueued Retrofit call finishes, its callback replaces that value with the success data, the
 * server's error or a fixed network-error message.
 */
package com.dratetia.libraries.clcommunity.ui.feature.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityApi;
import com.dratetia.libraries.clcommunity.extra.result.Marker;
import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ResponseKt;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListResponse;
import com.dratetia.libraries.clcommunity.model.response.ApiResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseFeatureRepository extends Marker {

    /**
     * Package-visible so the subclass in this package sends its own requests through this same API
     * instance.
     */
    CommunityApi liveFeatureApi = ApiFactory.create(CommunityApi.class);

    public LiveData<Resource<FeatureListResponse>> loadFeatureDetail(@Nullable String type, @NonNull String feature_key) {

        MutableLiveData<Resource<FeatureListResponse>> result = new MutableLiveData<>();

        // Set before the request is queued so observers see the loading state first. setValue
        // needs the main thread, so this method must be called from it.
        result.setValue(Resource.factory.loading());

        Call<ApiResponse<FeatureListResponse>> api = liveFeatureApi.getFeatureList(feature_key, type);

        api.enqueue(new Callback<ApiResponse<FeatureListResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeatureListResponse>> call, Response<ApiResponse<FeatureListResponse>> response) {

                ResponseKt.handleResponse(response, (responseData) -> {

                    result.setValue(Resource.factory.success(responseData));

                    return null;
                }, (responseError) -> {

                    result.setValue(Resource.factory.error(responseError));

                    return null;
                });
            }

            @Override
            public void onFailure(Call<ApiResponse<FeatureListResponse>> call, Throwable throwable) {

                // Reached when the call fails to complete, so there is no response to parse and a
                // fixed message stands in for the error.
                result.setValue(Resource.factory.error("网络错误"));
            }
        });

        return result;
    }

}
