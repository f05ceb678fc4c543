/*
 * Adds two loaders to the feature repository, each following the same pattern: create a LiveData
 * set to loading, enqueue one Retrofit call, then set success or error when it completes. Comments
 * come from the studio API and are unwrapped from their paged wrapper into a plain list. The
 * room's detail comes through the inherited community API instance.
 */
package com.dratetia.libraries.clcommunity.ui.feature.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.StudioApi;
import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ResponseKt;
import com.dratetia.libraries.clcommunity.model.PagedResult;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.model.response.ApiResponse;
import com.dratetia.libraries.clcommunity.model.studio.CommentAuthor;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FeatureRepository extends BaseFeatureRepository {

    /**
     * A second API instance for studio endpoints, kept separate from the inherited community one.
     */
    StudioApi featureApi = ApiFactory.create(StudioApi.class);

    /**
     * Returns the comments of one live room as a plain list taken out of the paged wrapper.
     */
    public LiveData<Resource<List<CommentAuthor>>> loadComments(@NonNull String liveRoom) {

        MutableLiveData<Resource<List<CommentAuthor>>> result = new MutableLiveData<>();

        result.setValue(Resource.factory.loading());

        Call<ApiResponse<PagedResult<CommentAuthor>>> api = featureApi.getStudioComments(liveRoom);

        api.enqueue(new Callback<ApiResponse<PagedResult<CommentAuthor>>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<PagedResult<CommentAuthor>>> call, Response<ApiResponse<PagedResult<CommentAuthor>>> response) {

                            ResponseKt.handleResponse(response, (responseData) -> {

                                // Unwraps the page to its item list. A null page still yields
                                // success, but with null data, so observers must check getData
                                // before use.
                                result.setValue(Resource.factory.success(responseData == null ? null : responseData.getData()));

                                return null;
                            }, (responseError) -> {

                                result.setValue(Resource.factory.error(responseError));

                                return null;
                            });
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<PagedResult<CommentAuthor>>> call, Throwable throwable) {

                            // Transport failures yield the same fixed message as in the base
                            // class.
                            result.setValue(Resource.factory.error("网络错误"));
                        }
                    }
        );

        return result;
    }

    /**
     * Loads a live room's detail, whose live part supplies the status, name, cover, counters and
     * ids the header reads.
     */
    public LiveData<Resource<FeatureDetail>> loadFeatureInfo(@NonNull String liveRoom) {

        MutableLiveData<Resource<FeatureDetail>> result = new MutableLiveData<>();

        result.setValue(Resource.factory.loading());

        // Uses the inherited liveFeatureApi rather than featureApi, since getAutoShowConfig is
        // called on the community API.
        Call<ApiResponse<FeatureDetail>> api = liveFeatureApi.getAutoShowConfig(liveRoom);

        api.enqueue(new Callback<ApiResponse<FeatureDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeatureDetail>> call, Response<ApiResponse<FeatureDetail>> response) {

                ResponseKt.handleResponse(response, (responseData) -> {

                    result.setValue(Resource.factory.success(responseData));

                    return null;
                }, (responseError) -> {

                    result.setValue(Resource.factory.error(responseError));

                    return null;
                });
            }

            @Override
            public void onFailure(Call<ApiResponse<FeatureDetail>> call, Throwable throwable) {

                result.setValue(Resource.factory.error("网络错误"));
            }
        });

        return result;
    }

}
