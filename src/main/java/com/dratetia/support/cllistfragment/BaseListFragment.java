/*
 * Base fragment for a pull-to-refresh list with a load-more footer and a page-level alert view.
 * onCreateView inflates the layout once and keeps the root. initViews then wires the RecyclerView,
 * the adapter from createAdapter, the load-more footer and the refresh frame, and calls initData
 * last. Subclasses load data in onRefresh, onLoadMore and initData and push results back through
 * updateList, appendItems, prependItems and the alert helpers, which drive the adapter and footer.
 * Those helpers use views built in initViews, so they work only after onCreateView has run.
 */
package com.dratetia.support.cllistfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clutils.util.ClutilsCheck;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseListFragment<A extends FragmentListAdapter> extends Fragment {

    public static final String FIRST_PAGE_POS = null;

    protected RecyclerView recyclerView;
    protected ViewGroup rootView;
    protected ListFragmentPtrRefresh refreshLayout;
    protected PageAlertView alertView;

    private A adapter;
    private ViewAdapter statusHelper;
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    private LoadMoreView loadMoreHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is created again, so a later onCreateView returns the
        // same tree without running initViews or initData a second time.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.cllistfragment_fragment_list, null);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    private void initViews(@Nullable Bundle savedInstanceState) {
        // initList runs before createAdapter and before any view lookup, so an override cannot use
        // recyclerView or the adapter yet.
        initList();
        adapter = createAdapter();
        if (adapter == null) {
            throw new NullPointerException("the adapter can not be null");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mutiRecyclerView);
        // Read after createAdapter so subclass overrides are used; the default returns the field.
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        statusHelper = new ViewAdapter();
        // The adapter's footer row is a ViewItem, and registering ViewItem with this helper is
        // what lets that row be drawn as the load-more view.
        adapter.register(ViewItem.class, statusHelper);
        loadMoreHelper = new LoadMoreView(getActivity(), R.drawable.cllistfragment_selector_list_item_white_gray, recyclerView);
        loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                // Tapping or scrolling into load more calls the fragment's onLoadMore().
                BaseListFragment.this.onLoadMore();
            }
        });
        statusHelper.setView(loadMoreHelper);
        refreshLayout = (ListFragmentPtrRefresh) rootView.findViewById(R.id.clMulti_main_ptr_frame);
        alertView = (PageAlertView) rootView.findViewById(R.id.alertview);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down refresh calls the abstract onRefresh(), not the private
                // initViews(Bundle).
                onRefresh();
            }
        });
        // The refresh frame stops handling a gesture once it moves sideways, so horizontal drags
        // do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        recyclerView.setAdapter(adapter);
        // initData runs last, after every view and listener is in place.
        initData(savedInstanceState);
    }

    /**
     * 列表初始化。
     */
    protected void initList() {
    }

    /**
     * 设置是否隐藏加载更多。
     * <p>
     * 默认是显示的。
     *
     * @param enabled true 显示加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // The adapter exists only after onCreateView, so this must not be called earlier.
        adapter.setLoadMoreEnabled(enabled);
    }

    /**
     * 设置显示加载更多错误信息。
     *
     * @param message 错误提示信息
     */
    protected void showLoadMoreError(String message) {
        // An empty message calls showLoadMoreRetry(). By default that calls back here with a
        // non-empty text, which ends the recursion; an override that passes an empty text would
        // loop.
        if (TextUtils.isEmpty(message)) {
            showLoadMoreRetry();
        } else {
            loadMoreHelper.showMessage(message, true);
        }
    }

    /**
     * 设置显示空信息。
     *
     * @param message 错误信息
     */
    protected void showEmptyError(String message) {
        if (TextUtils.isEmpty(message)) {
            // Retry shows the loading state first, then reloads through onRefresh().
            alertView.showRetry(v -> {
                showAlertLoading();
                onRefresh();
            });
        } else {
            showAlert(R.drawable.clui_alert_no_record, message);
        }
    }

    protected void hideAlert() {
        alertView.hide();
    }

    /**
     * 获取列表的布局管理器。
     * <p>
     * 如果需要 RecyclerView 以网格形式展示，需要重写 {@link #getLayoutManager()} 方法。
     *
     * @return 布局管理器
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // By default this returns the field, which initViews then assigns back to itself. An
        // override replaces it, for example with a grid layout.
        return layoutManager;
    }

    /**
     * 更新加载更多视图的状态。
     */
    public void finishLoadMore() {
        loadMoreHelper.showSeeMore(false);
    }

    /**
     * 重置加载更多视图。
     */
    public void resetLoadMore() {
        loadMoreHelper.reset();
    }

    /**
     * 更新加载更多视图的状态。
     */
    public void updateLoadMoreView() {
        loadMoreHelper.showSeeMore(false);
    }

    /**
     * Ends the pull-to-refresh animation. prependItems calls it, so a refresh that ends there
     * needs no separate call.
     */
    public void completeRefresh() {
        refreshLayout.refreshComplete();
    }

    protected void showLoadMoreRetry() {
        showLoadMoreError("点击重新加载");
    }

    /**
     * 下拉刷新或点击重试时调用。
     */
    public abstract void onRefresh();

    /**
     * 列表初始化完成后加载数据。
     *
     * @param savedInstanceState 保存的状态
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 创建列表的适配器，不能返回 null。
     */
    public abstract A createAdapter();

    /**
     * 加载更多时调用。
     */
    public abstract void onLoadMore();

    protected void showAlertLoading() {
        alertView.showLoading();
    }

    /**
     * count is compared with the size of itemList. If count is larger, resetLoadMore puts the
     * footer back in its first state; otherwise the footer stops offering more. For example, count
     * 20 with 10 items resets the footer, and count 10 with 10 items finishes it. A null list only
     * finishes the footer.
     */
    public void updateList(ItemList itemList, boolean isLoadMore, int count) {
        if (ClutilsCheck.isNotNull(itemList)) {
            if (isLoadMore) {
                adapter.replaceItems(itemList);
            } else {
                adapter.appendItems(itemList);
            }
            if (count > itemList.size()) {
                resetLoadMore();
            } else {
                updateLoadMoreView();
                finishLoadMore();
            }
        } else {
            finishLoadMore();
        }
    }

    public void insertItems(ItemList itemList, int position) {
        adapter.insertItems(itemList, position);
    }

    public void insertItem(Object obj, int position) {
        adapter.insertItem(obj, position);
    }

    public void removeItems(int position, int itemCount) {
        adapter.removeItemRange(position, itemCount);
    }

    /**
     * finishLoadMore runs even when the list is null.
     */
    public void appendItems(ItemList itemList) {
        if (ClutilsCheck.isNotNull(itemList)) {
            adapter.appendItems(itemList);
        }
        finishLoadMore();
    }

    protected void showAlert(int imageId, String txt) {
        // An imageId of zero or less shows nothing and leaves the alert as it was.
        if (imageId > 0) {
            alertView.show(txt, imageId);
        }
    }

    public void prependItems(ItemList itemList) {
        if (ClutilsCheck.isNotNull(itemList)) {
            // The whole list is replaced, not just its head, and the refresh animation ends even
            // when itemList is null.
            adapter.replaceItems(itemList);
        }
        completeRefresh();
    }

    protected void showResult(boolean isEmpty, String errorMsg, String emptyMsg) {
        // isEmpty sends the message to the page alert. Otherwise the error goes to the footer, so
        // rows already shown stay visible. With an empty message each path falls back to a retry
        // action.
        if (isEmpty) {
            showEmptyError(emptyMsg);
        } else {
            showLoadMoreError(errorMsg);
        }
    }

    public void updateItem(Object obj) {
        adapter.removeItem(obj);
    }

}
