/*
 * Builds a pull-to-refresh list of MainTopicModel items fed by a MainTopicViewModel and sets it up
 * once in onCreateView. That setup reads the signed-in uid, wires the refresh handler and a
 * load-more footer, and lets the subclass build its adapter and views. It then calls initViewModel
 * last. Those observers send reply state to the loading tips and refresh indicator, action-state
 * failures to the footer, user topics to a full list replace, and topic pages to appends. Every
 * view model request passes the same uid.
 */
package cn.branonex.newenergycar.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.forum.viewmodel.MainTopicViewModel
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import account.AccountHelper
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrDefaultHandler

abstract class BaseTopicListFragment<T: HeaderFooterAdapter<MainTopicModel>> : Fragment() {
    /**
     * This is the cached root view: inflation and wiring happen only while it is null, and later
     * calls return the same view.
     */
    private var mainView: ViewGroup? = null
    private lateinit var uid: String

    private lateinit var viewModel: MainTopicViewModel
    protected lateinit var ptrRefresh: DratetiaPtrRefresh
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var adapter: T
    private lateinit var mLoadingDataTipsView: LoadingDataTipsView
    private lateinit var footView: LoadMoreView

    abstract fun initViews()
    abstract fun createAdapter(): T

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MainTopicViewModel::class.java)
        viewModel.getReplyState().observe(this, Observer<ViewState> {
            if (it != null) {
                // SUCCESS and FAILED both close the refresh indicator, and the retry shown on
                // FAILED repeats loadTopics rather than refreshTopics.
                when (it.state) {
                    ViewState.State.SUCCESS -> {
                        mLoadingDataTipsView.stopLoading()
                        ptrRefresh.refreshComplete()
                    }
                    ViewState.State.FAILED -> {
                        ptrRefresh.refreshComplete()
                        mLoadingDataTipsView.showRetry(object : LoadingDataTipsView.RetryListener {
                            override fun onRetry() {
                                viewModel.loadTopics(uid)
                            }
                        })
                    }
                    ViewState.State.LOADING -> {
                        mLoadingDataTipsView.showLoading()
                    }
                }
            }
        })
        viewModel.getActionState().observe(this, Observer<ViewState> {
            if (it != null && it.state == ViewState.State.FAILED) {
                footView.showMessage("点击重新加载", true)
            }
        })
        viewModel.getUserTopics().observe(this, Observer<List<MainTopicModel>> {
            // An empty list is treated as null, so [] or null shows the empty message, while a
            // list of three topics replaces the adapter contents.
            val items = if (it != null && it.isEmpty()) null else it
            if (items != null) {
                adapter.setItems(items)
                return@Observer
            }

            // The reader is addressed as 你 when uid matches the current account, and as TA
            // otherwise.
            val user = if (uid == AccountHelper.getUid(this@BaseTopicListFragment.activity)) "你" else "TA"
            mLoadingDataTipsView.showMessage("$user" + "还没有发布任何帖子")
        })
        viewModel.getTopics().observe(this, Observer<List<MainTopicModel>> {
            // Next pages from loadNextPage land here and are appended, while an empty or null page
            // resets the footer instead.
            val items = if (it != null && it.isEmpty()) null else it
            if (items != null) {
                adapter.appendItems(items)
                footView.showSeeMore(false)
                return@Observer
            }

            footView.reset()
        })

        viewModel.loadTopics(uid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mainView == null) {
            val view = inflater.inflate(R.layout.clfm_layout_base_topic_list, null) as ViewGroup
            mainView = view
            ptrRefresh = view.findViewById(com.dratetia.libraries.clcommunity.R.id.main_ptr_frame)
            // A pull starts only when PtrDefaultHandler finds that the content can be pulled down,
            // and the reply-state observer closes the indicator afterwards.
            ptrRefresh.setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                }

                override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                    viewModel.refreshTopics(uid)
                }
            })
            ptrRefresh.disableWhenHorizontalMove(true)

            val user = AccountHelper.getUid(this@BaseTopicListFragment.activity)
            // With no signed-in uid, the activity is finished and the bare view is returned,
            // leaving the remaining lateinit fields and the view model unset.
            if (user == null) {
                activity?.finish()
                return mainView
            } else {
                uid = user
            }

            mRecyclerView = view.findViewById(R.id.single_recycler)
            mLoadingDataTipsView = view.findViewById(R.id.no_data_tip)

            // The adapter is created before initViews so that subclass setup can use it, for
            // example to attach it to mRecyclerView.
            adapter = createAdapter()
            initViews()

            footView = LoadMoreView(activity, R.drawable.clfm_forum_nesting_footview)
            footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
                override fun onLoadMore() {
                    viewModel.loadNextPage(uid)
                }
            })
            footView.setListView(mRecyclerView)
            adapter.addFooter(footView)

            // This runs last because its observers use adapter, footView and mLoadingDataTipsView,
            // and it sends the first loadTopics.
            initViewModel()
        }

        return mainView
    }
}
