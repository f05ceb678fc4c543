/*
 * Builds a reusable list screen from a RecyclerView, a load-more footer, a pull-to-refresh frame
 * and a loading/alert overlay, all taken from one inflated layout. onCreateView inflates the
 * layout once and runs initViews, which calls the subclass hooks in this order: onPreInit,
 * createAdapter, onInitAdapter, getLayoutManager, and last onInitData. Subclasses do the fetching
 * in onRefresh and onLoadMore, then pass each page to onDataLoaded. onDataLoaded replaces or
 * appends the rows and chooses the footer state by comparing the page size with the rows returned.
 * The show* and hide* helpers switch the footer and overlay between loading, message and retry
 * states.
 */
package cn.branonex.baojia.widget.listFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseListFragment extends Fragment {

    public static final String TAG = null;
    protected ViewGroup rootView;
    protected RecyclerView recyclerView;
    protected LoadMoreAdapter adapter;
    private ViewAdapter typeRegistry;

    protected RelativeLayout topLayout;

    private LoadingDataTipsView tipsView;

    private DratetiaPtrRefresh ptrRefresh;

    private LoadMoreView loadMoreHelper;

    /**
     * Used only when a subclass does not override getLayoutManager, because initViews assigns this
     * field from that method before attaching it.
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

    /**
     * Runs once per fragment instance, because onCreateView reuses rootView after the first
     * inflation.
     */
    private void initViews(@Nullable Bundle savedInstanceState) {

        onPreInit();

        // 创建适配器对象
        createAdapter();

        // The ViewItem row that LoadMoreAdapter appends at the end is rendered through this
        // registry, which is given the footer view further down.
        typeRegistry = new ViewAdapter();
        adapter.register(ViewItem.class, typeRegistry);

        // The adapter already exists here, so subclasses can register their own row types. The
        // RecyclerView gets it only at the end of initViews.
        onInitAdapter(adapter);

        topLayout = (RelativeLayout) rootView.findViewById(R.id.rlTop);

        // 初始化列表recyclerView对象
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mutiRecyclerView);

        // Calls the overridable getter so that a subclass can supply a grid or other manager. The
        // default returns the field initializer.
        layoutManager = getLayoutManager();

        recyclerView.setLayoutManager(layoutManager);

        // The footer's load-more callback goes to the subclass's onLoadMore, so paging needs no
        // extra wiring in the subclass.
        loadMoreHelper = new LoadMoreView(getActivity(), R.drawable.bj_selector_list_item_white, recyclerView);
        loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                BaseListFragment.this.onLoadMore();
            }
        });
        typeRegistry.setView(loadMoreHelper);

        ptrRefresh = (DratetiaPtrRefresh) rootView.findViewById(R.id.clMulti_main_ptr_frame);
        tipsView = (LoadingDataTipsView) rootView.findViewById(R.id.alertview);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the content is scrolled to its top and cannot be
                // pulled down any further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                BaseListFragment.this.onRefresh();
            }
        });
        ptrRefresh.disableWhenHorizontalMove(true);
        recyclerView.setAdapter(adapter);

        // Called last, so the adapter, views and listeners are all in place before the subclass
        // loads its first data.
        onInitData(savedInstanceState);
    }

    /**
     * 启动或重新设置上拉事件
     */
    public void onDataLoaded(ItemList item, boolean isReplace, int page_size) {
        // A null page leaves the current rows as they are and only hides the footer.
        if (ClutilsCheck.isNotNull(item)) {
            if (isReplace) {
                adapter.setData(item);
            } else {
                adapter.appendData(item);
            }
            // A short page means the last page. With page_size 20, 12 returned rows give 20 > 12
            // and call showNoMore. Exactly 20 rows keep paging available.
            if (page_size > item.size()) {
                showNoMore();
            } else {
                resetLoadMore();
                hideLoadMoreFooter();
            }
        } else {
            hideLoadMoreFooter();
        }
    }


    /**
     * 提示结束
     */
    public void showNoMore() {
        loadMoreHelper.reset();
    }


    /**
     * 错误消息提示
     *
     * @param loadMore true 作用在覆盖在列表内的提示
     * @param isEmpty  底部提示
     * @param msg      提示
     */
    protected void showMessage(boolean loadMore, String isEmpty, String msg) {
        // A true loadMore shows msg in the overlay over the list. Otherwise the isEmpty string is
        // shown in the footer.
        if (loadMore) {
            showAlertMessage(msg);
        } else {
            showFooterMessage(isEmpty);
        }
    }

    /**
     * 底部提示
     *
     * @param msg
     */
    protected void showFooterMessage(String msg) {
        // An empty or null message falls back to the retry hint. That hint calls this method again
        // with non-empty text, so the two calls stop after one round.
        if (TextUtils.isEmpty(msg)) {
            showRetryHint();
        } else {
            loadMoreHelper.showMessage(msg, true);
        }
    }

    protected void showAlertMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // An empty message is treated as a network error. Tapping the overlay shows the
            // loading state and then starts the same refresh as a pull.
            tipsView.showNetworkError(new LoadingDataTipsView.OnRetryListener() {
                @Override
                public void onRetry() {
                    showLoadingView();
                    BaseListFragment.this.onRefresh();
                }
            });
        } else {
            showAlert(R.drawable.alert_history, msg);
        }
    }


    /**
     * Hides both the loading view and the alert in the overlay.
     */
    protected void hideTips() {
        tipsView.hideAll();
    }


    public void resetLoadMore() {
        loadMoreHelper.showSeeMore(false);
    }

    public void hideLoadMoreFooter() {
        loadMoreHelper.showSeeMore(false);
    }


    protected void createAdapter() {
        adapter = new LoadMoreAdapter();
    }

    protected void showRetryHint() {
        showFooterMessage("点击重新加载");
    }

    /**
     * 初始化UI后的执行动作
     *
     * @param savedInstanceState
     */
    public abstract void onInitData(Bundle savedInstanceState);

    public abstract void onInitAdapter(LoadMoreAdapter adapter);

    public abstract void onRefresh();

    public abstract void onLoadMore();

    protected void onPreInit() {
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }


    protected void showLoadingView() {
        tipsView.showLoading();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView is returned again when the view is recreated, so the list state and
        // the adapter survive.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.bj_fragment_list, null);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void showAlert(int res, String string) {
        // A resource id of 0 or less shows nothing, so the overlay keeps whatever state it already
        // had.
        if (res > 0) {
            tipsView.showAlert(string, res);
        }
    }
}
