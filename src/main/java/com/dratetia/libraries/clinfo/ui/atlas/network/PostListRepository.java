/*
 * Loads one page of forum posts from the post/byctime endpoint and hands the response or an error
 * to a ResultCallback. loadPosts turns pageIndex and pageSize into a row offset, always asks for
 * 20 rows, and builds a fresh CommunityApi on each call. PostPagerPresenter supplies the
 * ResultCallback.
 */
package com.dratetia.libraries.clinfo.ui.atlas.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.model.InfoPage;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Callback;
import retrofit2.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PostListRepository
{
    private static class InstanceHolder
    {
        private static final PostListRepository instance = new PostListRepository();
    }

    public static PostListRepository getInstance()
    {
        return InstanceHolder.instance;
    }

    public interface ResultCallback<T> {
        void onSuccess(T data);
        void onError(Throwable error);
    }

    public void loadPosts(Context context, int pageIndex, final ResultCallback<ApiResponse<InfoPage>> callback, String forumId, String sortType, int pageSize, String page) {
        // A missing context or forum id ends the call silently; the callback is not invoked.
        if (context == null || TextUtils.isEmpty(forumId))
            return;


        // only type 6 pages through the list, 20 posts per page
        int offset = 0;
        switch (pageIndex) {
            case 2:
            case 3:
            case 5:
            case 1:
                offset = 0;
                break;
            // Here pageSize acts as a one-based page number: pageSize 3 gives (3 - 1) * 20 = 40,
            // skipping two pages of 20, and pageSize 1 gives 0.
            case 6:
                offset = (pageSize - 1) * 20;
                break;
            default:
                offset = 0;
        }

        CommunityApi service = ApiFactory.create(CommunityApi.class);
        // The offset and the fixed limit of 20 go in as the fourth and fifth arguments, and the
        // caller's page string as the last.
        service.getPagedPosts("post/byctime", null, forumId, offset, 20, null, null, page).enqueue(new Callback<ApiResponse<InfoPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<InfoPage>> call, Response<ApiResponse<InfoPage>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<InfoPage>> call, Throwable e) {
                callback.onError(e);
            }
        });
    }
}
