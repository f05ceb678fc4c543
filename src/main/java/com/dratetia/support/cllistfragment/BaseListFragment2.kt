/*
 * Base list fragment: it inflates a list layout once and wires a RecyclerView to a
 * subclass-supplied adapter, with a load-more footer and a pull-to-refresh frame. Pulling and the
 * footer's more-listener call the subclass's onRefresh and onLoadMore. The subclass reports
 * results back through setData (first page, replaces items) or addMoreData (next page, appends).
 * Both pick the footer state from pageSize. On failure the subclass calls showNetError or
 * showError, which stop the refresh. Setup order is onCreateView, then initViews, then
 * onBeforeInit, getAdapter, view wiring and finally initData.
 */
package com.dratetia.support.cllistfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.libraries.clui.tips.TipsUtils
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 带下拉刷新和加载更多的列表Fragment
 *
 * @param A 列表的Adapter类型
 */
abstract class BaseListFragment2<A : FragmentListAdapter> : Fragment() {

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var rootView: ViewGroup
    private lateinit var loadMoreFootView: LoadMoreView
    protected lateinit var ptrRefresh: ListFragmentPtrRefresh
    private lateinit var footProvider: ViewAdapter
    protected lateinit var alertView: PageAlertView
    private lateinit var adapter: A
    private var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)

    private fun initViews(savedInstanceState: Bundle?) {
        onBeforeInit()
        // The adapter is fetched once and stored here; setData, addMoreData and setAdapterEnabled
        // act on this stored instance.
        adapter = getAdapter() ?: throw NullPointerException("the adapter can not be null")
        recyclerView = rootView.findViewById<RecyclerView>(R.id.mutiRecyclerView) as RecyclerView
        recyclerView.layoutManager = layoutManager

        // 加载更多
        footProvider = ViewAdapter()
        // Registering footProvider for ViewItem lets the adapter draw the load-more footer as a
        // row of that type; its view is attached at setView below.
        adapter.register(ViewItem::class.java, footProvider)
        // 初始化用于显示加载更多的底部View
        val selectorRes = R.drawable.cllistfragment_selector_list_item_white_gray
        loadMoreFootView = LoadMoreView(this.activity, selectorRes, recyclerView)
        // The subclass's onLoadMore should end with addMoreData, showError or showNetError so the
        // footer leaves its loading state.
        loadMoreFootView.setOnMoreListener {
            onLoadMore()
        }
        footProvider.setView(loadMoreFootView)

        ptrRefresh = rootView.findViewById(R.id.clMulti_main_ptr_frame)
        alertView = rootView.findViewById(R.id.alertview)
        // A pull starts a refresh only when the default handler says the content can be pulled
        // down. Every refresh must later reach stopRefresh, which setData and both error methods
        // call.
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        ptrRefresh.disableWhenHorizontalMove(true)
        recyclerView.adapter = adapter
        // This runs last, so subclasses can already use recyclerView, alertView, ptrRefresh and
        // the adapter here.
        initData(savedInstanceState)
    }

    abstract fun onRefresh()
    abstract fun onLoadMore()

    /**
     * 在初始化视图前被调用
     */
    protected open fun onBeforeInit() {}

    /**
     * 获取列表的Adapter，自定义Adapter 需继承
     *
     * @return the adapter
     */
    abstract fun getAdapter(): A

    /**
     * 子类在此初始化Fragment数据
     *
     * @param savedInstanceState onCreateView 方法中Bundle对象
     */
    abstract fun initData(savedInstanceState: Bundle?)

    fun setAdapterEnabled(loadMore: Boolean = true) {
        adapter.setLoadMoreEnabled(loadMore)
    }

    fun showTips(content: String) {
        alertView.show(content, 0)
    }

    fun showFootMessage(message: String) {
        loadMoreFootView.showMessage(message, true)
    }

    protected fun hideAlert() {
        alertView.hide()
    }

    protected fun showAlertLoading() {
        alertView.showLoading()
    }

    fun finishLoadMore() {
        loadMoreFootView.showSeeMore(false)
    }

    fun showNoMore() {
        loadMoreFootView.reset()
    }

    fun stopRefresh() {
        ptrRefresh.refreshComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is kept across onCreateView calls, so initViews runs once per fragment
        // instance and recreated views reuse the same tree and adapter.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.cllistfragment_fragment_list, null) as ViewGroup
            initViews(savedInstanceState)
        }
        return rootView
    }

    /**
     * Example: pageSize 20 with 15 items gives 20 > 15, so showNoMore is called; with 20 items it
     * calls finishLoadMore. The default pageSize of 0 never exceeds the size, so a non-empty list
     * always calls finishLoadMore. A non-collection result becomes a single item.
     */
    fun setData(result: Any, emptyTips: String = "暂无内容", pageSize: Int = 0) {
        val itemList = ItemList()
        when (result) {
            is Collection<*> -> {
                if (result.isEmpty()) {
                    showTips(emptyTips)
                    showNoMore()
                } else {
                    hideAlert()
                    itemList.addAll(result)
                    if (pageSize > result.size) {
                        showNoMore()
                    } else {
                        finishLoadMore()
                    }
                }
            }
            else -> {
                hideAlert()
                itemList.add(result)
                if (pageSize > 1) {
                    showNoMore()
                } else {
                    finishLoadMore()
                }
            }
        }
        // This replaces the items even for an empty collection, so rows from the previous load are
        // removed.
        adapter.replaceItems(itemList)
        stopRefresh()
    }

    /**
     * Unlike setData, this leaves the page alert and the refresh state alone and only appends. The
     * footer rule is the same: a page shorter than pageSize calls showNoMore.
     */
    fun addMoreData(result: Any, pageSize: Int = 0) {
        val itemList = ItemList()
        when (result) {
            is Collection<*> -> {
                if (result.isEmpty()) {
                    showNoMore()
                } else {
                    if (pageSize > result.size) {
                        showNoMore()
                    } else {
                        finishLoadMore()
                    }
                    itemList.addAll(result)
                }
            }
            else -> {
                itemList.add(result)
                if (pageSize > 1) {
                    showNoMore()
                } else {
                    finishLoadMore()
                }
            }
        }
        adapter.appendItems(itemList)
    }

    /**
     * With no items it shows a full-page retry whose click shows loading and refreshes again.
     * Otherwise the footer message appears only for a failed load-more, and a TipsUtils error is
     * shown in both cases.
     */
    fun showNetError(isAddMore: Boolean = false) {
        stopRefresh()
        if (getAdapter().getItems().isEmpty()) {
            alertView.showRetry(View.OnClickListener {
                showAlertLoading()
                onRefresh()
            })
        } else {
            if (isAddMore) {
                showFootMessage("网络不给力，点击重新加载")
            }
            TipsUtils.showError(context, "网络不给力")
        }
    }

    /**
     * This matches showNetError except that the empty-list alert shows the message without a retry
     * click handler.
     */
    fun showError(message: String = "加载失败，点击重新加载", isAddMore: Boolean = false) {
        stopRefresh()
        if (getAdapter().getItems().isEmpty()) {
            alertView.show(message, 0)
        } else {
            if (isAddMore) {
                showFootMessage(message)
            }
            TipsUtils.showError(context, message)
        }
    }

}
