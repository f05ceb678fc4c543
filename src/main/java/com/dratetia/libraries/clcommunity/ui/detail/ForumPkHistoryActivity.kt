/*
 * Shows a refreshable, paged list of vote topics backed by VoteTopicViewModel. Pull-to-refresh,
 * the retry tip and the first call at the end of initView all call load(), and its results arrive
 * through refreshStatus, which replaces the adapter's items. The load-more footer calls
 * loadMore(), and its results arrive through moreStatus, which appends items. Both observers use
 * the adapter's dataCount to decide whether a failed or empty refresh shows a tip or leaves the
 * listed items alone.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.VoteTopicViewModel
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset
import com.dratetia.libraries.clcommunity.ui.reply.VoteTopicAdapter
import com.dratetia.libraries.clcommunity.ui.main.decoration.BottomGapDecoration
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class ForumPkHistoryActivity : BaseActivity() {

    /**
     * Created on the first obtainViewModel call and scoped to this activity, so refresh, retry and
     * load-more all talk to one instance.
     */
    private val viewModelLazy by lazy { ViewModelProviders.of(this).get(VoteTopicViewModel::class.java) }

    private lateinit var mPtrRefresh: DratetiaPtrRefresh
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mYFootView: LoadMoreView
    private lateinit var mAdapter: VoteTopicAdapter
    private lateinit var alertView: LoadingDataTipsView

    override fun getLayoutId(): Int {
        return R.layout.clcom_pk_history_layout
    }

    override fun initView() {
        getToolbar()?.setMiddleTitle("往期精彩话题PK")
        alertView = findViewById(R.id.alertview)
        mPtrRefresh = findViewById(R.id.clMulti_main_ptr_frame)
        mRecyclerView = findViewById(R.id.mutiRecyclerView)

        val layoutManager = LinearLayoutManagerAccurateOffset(this@ForumPkHistoryActivity)
        mRecyclerView.layoutManager = layoutManager

        mAdapter = VoteTopicAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(BottomGapDecoration())

        // The refresh animation is not ended here; the refreshStatus observer calls
        // refreshComplete once load() reports success or failure.
        mPtrRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                obtainViewModel().load()
            }
        })
        // Keeps horizontal drags from being taken as a pull-to-refresh gesture.
        mPtrRefresh.disableWhenHorizontalMove(true)

        mYFootView = LoadMoreView(this, R.drawable.clcom_selector_list_item_white_gray, mRecyclerView)
        mAdapter.addFooter(mYFootView)
        mYFootView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                obtainViewModel().loadMore()
            }
        })

        // Only SUCCESS and FAILED are handled; any other status, such as loading, changes nothing.
        obtainViewModel().refreshStatus.observe(this, Observer {
            when (it?.status) {
                ViewState.Status.SUCCESS -> {
                    // An empty successful refresh shows the empty tip only when the adapter lists
                    // no PK (its footer row aside). Items already shown stay as they are.
                    if (it.data.isNullOrEmpty()) {
                        mPtrRefresh.refreshComplete()
                        if (mAdapter.dataCount == 0) {
                            alertView.showEmptyTip("没有历史pk")
                        }
                    } else {
                        mPtrRefresh.refreshComplete()
                        alertView.hideAlert()
                        mAdapter.setItems(it.data)
                        val size = it.data?.size ?: 0
                        // Fewer than 10 items is taken as the last page. For example, 7 items
                        // reset the footer, while 10 items show the see-more footer so loadMore
                        // can be asked for.
                        if (size < 10) {
                            mYFootView.reset()
                        } else {
                            mYFootView.showSeeMore(false)
                        }
                    }
                }

                ViewState.Status.FAILED -> {
                    // The retry tip only appears when nothing is listed. With items already on
                    // screen, a failed refresh keeps them and just ends the pull animation.
                    if (mAdapter.dataCount == 0) {
                        alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                            override fun onRetry() {
                                obtainViewModel().load()
                            }
                        })
                    }
                    mPtrRefresh.refreshComplete()
                }
                else -> {
                }
            }
        })
        // Load-more results are appended, never replacing, and only the footer reflects the state.
        obtainViewModel().moreStatus.observe(this, Observer {
            when (it?.status) {
                ViewState.Status.FAILED -> {
                    mYFootView.showMessage("点击重新加载", true)
                }
                ViewState.Status.LOADING -> {
                    mYFootView.showLoading()
                }
                ViewState.Status.SUCCESS -> {
                    val list = it.data
                    if (list.isNullOrEmpty()) {
                        mYFootView.reset()
                    } else {
                        mAdapter.appendItems(list)
                        // The same 10-item threshold as on refresh: a short page resets the footer
                        // and a full page offers more.
                        if (list.size < 10) {
                            mYFootView.reset()
                        } else {
                            mYFootView.showSeeMore(false)
                        }
                    }
                }
                else -> {
                }
            }
        })

        // The first page comes back through the refreshStatus observer registered above, so it
        // follows the same empty and failure rules as a pull-to-refresh.
        alertView.stopLoading()
        obtainViewModel().load()
    }

    /**
     * Always returns the same lazy instance.
     */
    private fun obtainViewModel(): VoteTopicViewModel {
        return viewModelLazy
    }

}
