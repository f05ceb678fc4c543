/*
 * Shows the user's saved articles as a paged list, fetching 20 at a time from getFavorites and
 * keeping the server's pos value as the cursor for the next page. initData prepares the list and
 * starts the first load; onRefresh resets the cursor and the firstPage flag before reloading, and
 * onLoadMore fetches from the stored cursor. Each response handler first checks whether the host
 * activity is destroyed, then either replaces the list (first page) or appends to it.
 */
package cn.branonex.newenergycar.ui.user.collection;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;

import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.ui.main.home.HomeFeedAdapter;

import com.dratetia.libraries.clinfo.model.base.PagedTopicList;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cllistfragment.BaseListFragment;
import com.dratetia.support.clutils.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

/**
 * 收藏的文章
 */
public class ArticleCollectionFragment extends BaseListFragment<HomeFeedAdapter> {

    /**
     * Copy of every item shown, used to replace the list on a refresh and to detect an empty
     * result.
     */
    private ItemList dataList;
    /**
     * Server-supplied position of the next page; null on the first load from initData, since only
     * onRefresh and responses set it.
     */
    private String cursor;
    /**
     * True until a page arrives after creation or a refresh, so that page replaces rather than
     * extends the list.
     */
    private boolean firstPage = true;


    public static ArticleCollectionFragment newInstance() {
        Bundle args = new Bundle();

        ArticleCollectionFragment fragment = new ArticleCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecycler() {
        dataList = new ItemList();
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    private void loadFavorites() {
        ApiFactory.create(DratetiaApi.class).getFavorites(20, cursor).enqueue(new Callback<DataResponse<PagedTopicList<InfoFeedItem>>>() {

            @Override
            public void onResponse(Call<DataResponse<PagedTopicList<InfoFeedItem>>> call, Response<DataResponse<PagedTopicList<InfoFeedItem>>> response) {
                // Callbacks that arrive after the activity is destroyed are dropped before any
                // view is touched.
                if (ActivityUtils.isDestroyed(getActivity())) {
                    return;
                }
                completeRefresh();
                hideAlert();
                DataResponse<PagedTopicList<InfoFeedItem>> response1 = response.body();
                if (response1 != null && response1.getData() != null) {
                    ItemList items = new ItemList();
                    if (response1.getData().getTopic() != null)
                        items.addAll(response1.getData().getTopic());
                    // First page: rebuild dataList and hand all of it to prependItems; later pages
                    // pass only the new items to appendItems.
                    if (firstPage) {
                        firstPage = false;
                        dataList.clear();
                        dataList.addAll(items);
                        prependItems(dataList);
                    } else {
                        dataList.addAll(items);
                        appendItems(items);
                    }
                    // A short page ends paging: 20 items leave load-more active, while 7 items
                    // call resetLoadMore.
                    if (20 > items.size()) {
                        resetLoadMore();
                    } else {
                        updateLoadMoreView();
                        finishLoadMore();
                    }
                    // A missing pos keeps the old cursor, so the next load-more asks for the same
                    // position again.
                    if (response1.getData().getPos() != null) {
                        cursor = response1.getData().getPos();
                    }
                    // The empty message appears only when no page has yielded any item.
                    if (dataList.size() <= 0) {
                        showEmptyError("暂无文章收藏");
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse<PagedTopicList<InfoFeedItem>>> call, Throwable t) {
                if (ActivityUtils.isDestroyed(getActivity())) {
                    return;
                }
                hideAlert();
                // A failed request offers a retry in the load-more footer; the refresh indicator
                // is not completed here.
                showLoadMoreRetry();
            }
        });
    }


    @Override
    public void onLoadMore() {
        loadFavorites();
    }

    @Override
    public void onRefresh() {
        cursor = BaseListFragment.FIRST_PAGE_POS;
        firstPage = true;
        loadFavorites();
    }

    @Override
    public HomeFeedAdapter createAdapter() {
        // requireNonNull throws if the fragment has no activity when the adapter is created.
        return new HomeFeedAdapter(null, Objects.requireNonNull(getActivity()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecycler();
        loadFavorites();
    }

}
