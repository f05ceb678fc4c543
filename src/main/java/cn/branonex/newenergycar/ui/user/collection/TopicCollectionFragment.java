/*
 * Shows the user's saved forum topics as a paged list, fetching 20 per request from
 * getFavoriteTopics and storing the returned pos as the cursor for the next call. initData sets up
 * the list and loads the first page, onRefresh resets the cursor and firstPage before reloading,
 * and onLoadMore continues from the stored cursor. The first page after creation or refresh
 * replaces the shown items, later pages are appended, and a page with fewer than 20 items stops
 * further loading.
 */
package cn.branonex.newenergycar.ui.user.collection;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;

import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.forum.TopicListData;
import cn.branonex.newenergycar.ui.user.collection.topic.ForumTopicAdapter;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cllistfragment.BaseListFragment;
import com.dratetia.support.clutils.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏的话题
 */
public class TopicCollectionFragment extends BaseListFragment<ForumTopicAdapter> {
    /**
     * Every topic shown so far; the empty-state check reads its size.
     */
    private ItemList dataList;
    /**
     * Next-page position from the server; null until onRefresh or a response sets it.
     */
    private String cursor;
    /**
     * Marks that the next response should replace the list instead of appending to it.
     */
    private boolean firstPage = true;

    public static TopicCollectionFragment newInstance() {
        Bundle args = new Bundle();

        TopicCollectionFragment fragment = new TopicCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecycler() {
        dataList = new ItemList();
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void loadTopics() {
        ApiFactory.create(DratetiaApi.class).getFavoriteTopics(20, cursor).enqueue(new Callback<DataResponse<TopicListData>>() {

            @Override
            public void onResponse(Call<DataResponse<TopicListData>> call, Response<DataResponse<TopicListData>> response) {
                // Responses arriving after the activity is destroyed are ignored.
                if (ActivityUtils.isDestroyed(getActivity())) {
                    return;
                }
                completeRefresh();
                hideAlert();
                DataResponse<TopicListData> body = response.body();
                // When the body or its data is null, nothing is added and the cursor stays
                // unchanged.
                if (body == null || body.getData() == null) {
                    return;
                }
                ItemList items = new ItemList();
                if (body.getData().getTopic() != null)
                    items.addAll(body.getData().getTopic());
                // On the first page dataList is cleared and refilled, so a refresh drops topics
                // that are no longer saved.
                if (firstPage) {
                    firstPage = false;
                    dataList.clear();
                    dataList.addAll(items);
                    prependItems(dataList);
                } else {
                    dataList.addAll(items);
                    appendItems(items);
                }
                // Example: a full page of 20 keeps load-more enabled and finishes its spinner,
                // while 12 items call resetLoadMore.
                if (20 > items.size()) {
                    resetLoadMore();
                } else {
                    updateLoadMoreView();
                    finishLoadMore();
                }
                // Without a pos the cursor is kept, so the next request repeats it.
                if (body.getData().getPos() != null) {
                    cursor = body.getData().getPos();
                }
                if (dataList.size() <= 0) {
                    showEmptyError("暂无话题收藏");
                }
            }

            @Override
            public void onFailure(Call<DataResponse<TopicListData>> call, Throwable t) {
                if (ActivityUtils.isDestroyed(getActivity())) {
                    return;
                }
                hideAlert();
                // A failure keeps the existing items and offers a retry in the load-more footer.
                showLoadMoreRetry();
            }
        });
    }


    @Override
    public void onLoadMore() {
        loadTopics();
    }

    @Override
    public void onRefresh() {
        // Both the cursor and the flag are reset before loading, so the reply replaces the list
        // from the first position.
        cursor = BaseListFragment.FIRST_PAGE_POS;
        firstPage = true;
        loadTopics();
    }

    @Override
    public ForumTopicAdapter createAdapter() {
        return new ForumTopicAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecycler();
        loadTopics();
    }

}
