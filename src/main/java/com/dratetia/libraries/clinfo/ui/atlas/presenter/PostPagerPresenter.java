/*
 * Stores paging parameters for a post list and requests that page from the shared
 * PostListRepository, forwarding the result to the caller. setParams must run before loadPage,
 * since until then context and categoryId are null and loadPage does nothing.
 */
package com.dratetia.libraries.clinfo.ui.atlas.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.model.InfoPage;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.ui.atlas.network.PostListRepository;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PostPagerPresenter
{
    private String categoryId;
    private Context context;
    private int pageIndex;
    private int pageSize;
    private String sortOrder;

    private final PostListRepository repository = PostListRepository.getInstance();

    public void setParams(String categoryId, Context context, int pageIndex, int pageSize, String sortOrder)
    {
        this.categoryId = categoryId;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
    }

    public void loadPage(final PostListRepository.ResultCallback<ApiResponse<InfoPage>> callback)
    {
        // Same guard as the repository, so an unset presenter returns before any request, and the
        // callback is never invoked.
        if (context == null || TextUtils.isEmpty(categoryId))
            return;

        repository.loadPosts(context, pageIndex, new PostListRepository.ResultCallback<ApiResponse<InfoPage>>() {
            @Override
            public void onSuccess(ApiResponse<InfoPage> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        }, categoryId, null, pageSize, sortOrder);
    }
}
