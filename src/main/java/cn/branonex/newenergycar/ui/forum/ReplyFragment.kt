/*
 * Shows the signed-in user's forum replies in a list backed by ReplyToMeViewModel, with a
 * pull-down frame and a load-more footer. The root view is inflated once and kept in mView, so
 * initView sets up the list, listeners and observers only the first time onCreateView runs. Three
 * LiveData streams drive the screen: an action state that switches the loading tips view and ends
 * the pull gesture, a full list that replaces the adapter items, and a result list that is
 * appended to them. After each list update the footer is reset or set to its see-more state,
 * depending on the item count. The first load starts at the end of initView, once every observer
 * is attached.
 */
package cn.branonex.newenergycar.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.forum.viewmodel.ReplyToMeViewModel
import cn.branonex.newenergycar.ui.user.item.DividerDecoration
import cn.branonex.newenergycar.ui.user.item.MixedForumAdapter
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import account.AccountHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 帖子-我的回复
 */
class ReplyFragment : Fragment(), ContainerActivity.ToolbarHost {


    private lateinit var footView: LoadMoreView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MixedForumAdapter
    private lateinit var loadingView: LoadingDataTipsView

    private lateinit var ptrRefresh: DratetiaPtrRefresh

    private lateinit var mView: View

    private lateinit var tips: TipsDialog
    private lateinit var viewModel: ReplyToMeViewModel

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the view kept from an earlier call, so initView and its observers are not set up
        // twice on the same fragment.
        if (!this::mView.isInitialized) {
            mView = View.inflate(activity, R.layout.fragment_my_reply, null)
            initView()
        }
        return mView
    }

    private fun initView() {
        setTitle("我的回复")
        tips = TipsDialog(context)
        // The uid is read once here and captured by the refresh and retry listeners, so they keep
        // this value even if the account changes later.
        val uid = AccountHelper.getUid(mView.context)
        // Scoped to this fragment, so the view model outlives configuration changes of the host.
        viewModel = ViewModelProviders.of(this).get(ReplyToMeViewModel::class.java)
        mAdapter = MixedForumAdapter()

        mRecyclerView = mView.findViewById(R.id.mutiRecyclerView)
        loadingView = mView.findViewById(R.id.alertview)

        // resource id for the footer view
        footView = LoadMoreView(activity, R.drawable.selector_list_item_white_gray)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                viewModel.reset()
            }
        })
        // The footer is tied to the recycler view and added as an adapter footer, so it sits after
        // the last reply.
        footView.setListView(mRecyclerView)
        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.addItemDecoration(DividerDecoration())
        mAdapter.addFooter(footView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        ptrRefresh = mView.findViewById(com.dratetia.libraries.clcommunity.R.id.main_ptr_frame)
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Refresh is only allowed when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                viewModel.loadMore(uid)
            }
        })
        // Horizontal drags are not treated as pull-down gestures.
        ptrRefresh.disableWhenHorizontalMove(true)

        // The fragment is the lifecycle owner, and null states are ignored by the safe call.
        viewModel.getActionState().observe(this, Observer {
            it?.run {
                when (state) {
                    ViewState.State.LOADING -> loadingView.showLoading()
                    ViewState.State.FAILED -> {
                        // Ends the pull gesture on failure as well, so the refresh header is not
                        // left showing.
                        ptrRefresh.refreshComplete()
                        loadingView.showRetry(object : LoadingDataTipsView.RetryListener {
                            override fun onRetry() {
                                // Retry runs the same refreshWith(uid) call as the first load.
                                viewModel.refreshWith(uid)
                            }
                        })
                        tips.showFailureAndDismiss(message, true)
                    }
                    ViewState.State.SUCCESS -> {
                        loadingView.stopLoading()
                        ptrRefresh.refreshComplete()
                    }
                }
            }
        })

        // Replaces the adapter items. With 20 or more items, for example 20, the footer shows
        // see-more; with 15 it is reset.
        viewModel.getReplies().observe(this, Observer {
            it?.run {
                mAdapter.setItems(this)
                if (size < 20) {
                    footView.reset()
                } else {
                    footView.showSeeMore(false)
                }
            }
        })


        // Appends a batch. Here size counts only that batch, so a batch of 8 resets the footer
        // even when the list already has more than 20 items.
        viewModel.getResult().observe(this, Observer { it ->
            it?.run {
                mAdapter.appendItems(this)
                if (size < 20) {
                    footView.reset()
                } else {
                    footView.showSeeMore(false)
                }
            }
        })
        viewModel.refreshWith(uid)
    }

}
