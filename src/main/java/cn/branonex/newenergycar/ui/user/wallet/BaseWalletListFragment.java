/*
 * Provides a pull-to-refresh, paginated RecyclerView screen; subclasses register item binders and
 * supply the refresh and load-more callbacks. The first onCreateView inflates the shared list
 * layout and wires the adapter, layout manager, load-more footer and refresh header in a fixed
 * order, ending with onInitData. Subclasses then report each page through showData, which replaces
 * or appends items and updates the footer, and use showLoadFailed or showEmpty for error and empty
 * states. The footer and alert views are set only during that first setup, so the show and finish
 * methods work only after it.
 */
package cn.branonex.newenergycar.ui.user.wallet;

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
import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh;

import cn.branonex.newenergycar.R;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseWalletListFragment extends Fragment {

    protected RecyclerView recyclerView;

    private ListFragmentPtrRefresh refreshLayout;

    /**
     * 根布局
     */
    private ViewGroup rootView;
    /**
     * 数据适配器
     */
    protected FragmentListAdapter adapter;
    /**
     * 列表布局管理器
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    /**
     * 分页辅助类
     */
    private ViewAdapter loadPresenter;

    private LoadMoreView loadMoreHelper;
    /**
     * 数据异常提示
     */
    private PageAlertView alertView;

    private void initView(@Nullable Bundle savedInstanceState) {
        // 初始化
        onPrepare();

        // 创建数据适配器
        createAdapter();
        // The footer binder is registered after createAdapter, so the adapter exists, and before
        // bindAdapter, so subclass registrations come after it.
        loadPresenter = new ViewAdapter();
        adapter.register(ViewItem.class, loadPresenter);
        // 绑定数据适配器
        bindAdapter(adapter);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // getLayoutManager can be overridden; by default it returns the field's initial
        // LinearLayoutManager.
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // 初始化加载更多视图
        loadMoreHelper = new LoadMoreView(getActivity(), R.drawable.cell_load_more, recyclerView);
        // The footer's more trigger forwards to the subclass's onLoadMore.
        loadMoreHelper.setOnMoreListener(() -> onLoadMore());
        loadPresenter.setView(loadMoreHelper);

        refreshLayout = rootView.findViewById(R.id.ptr_frame);
        alertView = rootView.findViewById(R.id.alertview);

        // 设置下拉刷新
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts a refresh only when the default handler finds the content scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh();
            }
        });
        refreshLayout.setEnabled(true);

        recyclerView.setAdapter(adapter);

        // Loading starts last, once the adapter, footer and refresh header are in place, so
        // subclasses may call showData from here.
        onInitData(savedInstanceState);
    }

    /**
     * A null list only closes the footer. A refresh replaces the items, and shows the empty alert
     * when it has none; any other call appends.
     */
    public void showData(ItemList items, boolean isRefresh, int total, String msg) {
        if (ClutilsCheck.isNotNull(items)) {
            if (isRefresh) {
                adapter.replaceItems(items);
                if (items.size() == 0)
                    showEmpty(msg);
            } else {
                adapter.appendItems(items);
            }
            // Compares total with the size of this page only, not with the adapter's item count:
            // total 25 with a page of 10 calls showNoMore, and total 10 with a page of 10 hides
            // the see-more footer.
            if (total > items.size()) {
                showNoMore();
            } else {
                finishLoad();
                finishLoadMore();
            }
        } else {
            finishLoadMore();
        }
    }

    protected void showLoadFailed(String msg) {
        // An empty message goes through showRetry, which calls back here with fixed non-empty
        // retry text, so the recursion ends after one step.
        if (TextUtils.isEmpty(msg))
            showRetry();
        else
            loadMoreHelper.showMessage(msg, true);
    }

    protected void showEmpty(String msg) {
        if (TextUtils.isEmpty(msg)) {
            alertView.showNoData();
            // The default empty state also resets the footer.
            showNoMore();
        } else {
            showAlert(R.drawable.ic_empty, msg);
        }
    }

    protected void hideAlert() {
        alertView.hide();
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    abstract public void onInitData(Bundle savedInstanceState);

    /**
     * 初始化数据适配器，在其中注册Item及相关的Binder
     *
     * @param adapter 数据适配器
     */
    abstract public void bindAdapter(FragmentListAdapter adapter);

    /**
     * 获取数据适配器，不需要对默认数据适配器进行特殊处理可不重写
     */
    protected void createAdapter() {
        adapter = new FragmentListAdapter();
    }

    /**
     * 获取布局管理器，如要更换布局管理器，只需返回新的管理器即可
     *
     * @return 布局管理器
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }


    /**
     * 准备工作，类似于onCreate方法，将会在数据适配器绑定前执行
     */
    protected void onPrepare() {
    }

    /**
     * 加载更多，加载更多触发时回调
     */
    abstract public void onLoadMore();

    /**
     * 下拉刷新，下拉刷新触发时回调
     */
    abstract public void onRefresh();

    /**
     * 结束加载更多
     */
    public void finishLoadMore() {
        loadMoreHelper.showSeeMore(false);
    }

    /**
     * 重置加载更多视图
     */
    public void showNoMore() {
        loadMoreHelper.reset();
    }

    /**
     * 结束加载
     */
    public void finishLoad() {
        // Makes the same call as finishLoadMore, so the two have the same effect.
        loadMoreHelper.showSeeMore(false);
    }

    /**
     * 结束下拉刷新
     */
    public void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and returned again on later calls, so
        // initView and onInitData run only once.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_comm_list, null);
            initView(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void showRetry() {
        showLoadFailed("点击重新加载");
    }

    protected void showAlert(int iconId, String msg) {
        // The icon id only gates the call and is not passed on; the alert gets the message and a
        // fixed 5.
        if (iconId > 0) {
            alertView.show(msg, 5);
        }
    }

    public void setRefreshEnabled(boolean canRefresh) {
        // Turns the pull gesture on or off; initView starts with it enabled.
        refreshLayout.setEnabled(canRefresh);
    }
}
