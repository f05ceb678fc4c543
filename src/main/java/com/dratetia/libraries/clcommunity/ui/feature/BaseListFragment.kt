/*
 * Provides a reusable list fragment with pull-to-refresh, a load-more footer and skeleton, empty
 * and error states. onCreateView inflates the layout once and runs initView, which calls
 * beforeInit, gets the adapter from createAdapter, wires the pull gesture to onRefresh and footer
 * taps to onLoadMore, and finally calls onInit. Subclasses answer those callbacks by passing
 * results to setData, addMoreData, showNetError or showError, which update the footer, the
 * skeleton and the refresh header. The lateinit views are set only inside initView, so the public
 * methods work only after onCreateView has run.
 */
package com.dratetia.libraries.clcommunity.ui.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.skeleton.SkeletonRecyclerView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class BaseListFragment<A : FeatureListAdapter> : Fragment() {

    protected lateinit var mRootView: ViewGroup
    protected lateinit var mRecyclerView: androidx.recyclerview.widget.RecyclerView
    private val layoutManager: RecyclerView.LayoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
    private lateinit var mFootProvider: ViewAdapter
    private lateinit var mYFootView: LoadMoreView
    private lateinit var mAdapter: A
    private lateinit var mPtrRefresh: DratetiaPtrRefresh

    protected lateinit var tipsView: TextView
    protected open fun beforeInit(){}

    /**
     * 初始化View
     */
    private fun initView(savedInstanceState: Bundle?) {
        beforeInit()
        // The elvis guard turns a null adapter into an immediate exception with a clear message
        // instead of a later failure.
        mAdapter = createAdapter() ?: throw NullPointerException("the adapter can not be null")
        mRecyclerView = mRootView.findViewById<RecyclerView>(R.id.mutiRecyclerView)
        skeletonRecyclerView = mRootView.findViewById<SkeletonRecyclerView>(R.id.skeleton)
        mRecyclerView.layoutManager = layoutManager
        mFootProvider = ViewAdapter()
        // Registering ViewItem with the footer provider lets the adapter draw the LoadMoreView as
        // a row; this happens before the adapter is attached at the later step.
        mAdapter.register(ViewItem::class.java, mFootProvider)
        val bg = R.drawable.cllistfragment_selector_list_item_white_gray
        mYFootView = LoadMoreView(activity, bg, mRecyclerView)
        mYFootView.setOnMoreListener { onLoadMore() }
        mFootProvider.setView(mYFootView)
        mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame)
        mPtrRefresh.setPtrHandler(object : PtrHandler {
            // Delegating to PtrDefaultHandler lets a pull start a refresh only when the list
            // cannot scroll further up.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        // Horizontal drags then do not start a pull-to-refresh.
        mPtrRefresh.disableWhenHorizontalMove(true)
        mRecyclerView.adapter = mAdapter
        tipsView = mRootView.findViewById(R.id.tvTips)
        // onInit runs last, so subclasses see every view and the adapter already set up.
        onInit(savedInstanceState)

    }

    fun addItems(items: ItemList, position: Int) {
        mAdapter.insertItems(items, position)
    }

    /**
     * 下拉刷新
     */
    abstract fun onRefresh()

    /**
     * 加载更多
     */
    abstract fun onLoadMore()

    /**
     * 创建adapter
     */
    abstract fun createAdapter(): A

    /**
     * 空提示
     */
    fun showEmptyTips(tips: String) {
        skeletonRecyclerView.showMessage(tips)
    }

    fun showFootMessage(msg: String) {
        mYFootView.showMessage(msg,true)
    }

    /**
     * 隐藏loading动画
     */
    protected fun hideSkeleton() {
        skeletonRecyclerView.hideSkeleton()
    }

    protected fun showSkeleton() {
        skeletonRecyclerView.showSkeleton()
    }

    fun disableLoadMore() {
        mYFootView.showSeeMore(false)
    }

    protected lateinit var skeletonRecyclerView: SkeletonRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard reuses the existing root view when the view is recreated, so initView and
        // onInit run once per fragment instance.
        if (!::mRootView.isInitialized){
            mRootView = inflater.inflate(R.layout.clcom_fragment_common, container, false) as ViewGroup
            initView(savedInstanceState)
        }
        return mRootView
    }

    fun finishLoadMore() {
        mYFootView.reset()
    }

    /**
     * 刷新
     */
    fun finishRefresh() {
        mPtrRefresh.refreshComplete()
    }

    abstract fun onInit(savedInstanceState: Bundle?)

    /**
     * Replaces all items. A Collection is added element by element, and any other value is added
     * as one item. The refresh header is always closed at the end, even for an empty list.
     */
    fun setData(data: Any, tips: String = "暂无内容", pageSize: Int = 0) {
        val items = ItemList()
        if (data is Collection<*>){
            val list = data
            if (list.isEmpty()) {
                showEmptyTips(tips)
                finishLoadMore()
            }
            else {
                showSkeleton()
                items.addAll(list)
                // With pageSize 20, a 5-item list gives 20 > 5 and resets the footer, while a
                // 20-item list hides the see-more footer. The default pageSize 0 hides it for any
                // non-empty list.
                if (pageSize > list.size) finishLoadMore()
                else disableLoadMore()
            }
        }else{
            showSkeleton()
            items.add(data)
            // A single item counts as a page of one, so only a pageSize above 1 resets the footer.
            if (pageSize > 1) finishLoadMore()
            else disableLoadMore()
        }

        mAdapter.setItems(items)
        finishRefresh()
    }

    /**
     * Same footer rule as setData, but items are appended and the refresh header is left
     * untouched.
     */
    fun addMoreData(data: Any, pageSize: Int = 0) {
        val items = ItemList()
        if (data is Collection<*>){
            val list = data
            if (list.isEmpty())
                finishLoadMore()
            else {
                if (pageSize > list.size) finishLoadMore()
                else disableLoadMore()
                items.addAll(list)
            }
        }else{
            items.add(data)
            if (pageSize > 1) finishLoadMore()
            else disableLoadMore()
        }
        mAdapter.appendItems(items)
    }

    /**
     * With no items, a full-screen retry hides the skeleton and calls onRefresh. With items, a
     * toast is shown, and onlyTips also puts the retry text in the footer.
     */
    fun showNetError(onlyTips:Boolean = false) {
        finishRefresh()
        val realAdapter = mAdapter
        if (realAdapter.items.isEmpty())
            skeletonRecyclerView.showErrorWithRetry {
                hideSkeleton()
                onRefresh()
            }
        else{
            if (onlyTips)
                showFootMessage("网络不给力，点击重新加载")
            TipsUtils.show(context,"网络不给力")
        }

    }

    /**
     * Same branching as showNetError, but the empty case shows plain tips with no retry action.
     */
    fun showError(msg: String = "加载失败，点击重新加载", onlyTips: Boolean = false) {
        finishRefresh()
        val realAdapter = mAdapter
        if (realAdapter.items.isEmpty())
            skeletonRecyclerView.showTips(msg)
        else{
            if (onlyTips)
                showFootMessage(msg)
            TipsUtils.show(context,msg)
        }
    }


}
