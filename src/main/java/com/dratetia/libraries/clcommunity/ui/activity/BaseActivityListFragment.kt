/*
 * Base for the list fragments: each subclass supplies an ActivityTopicViewModel, and this class
 * does the rest. It builds a RecyclerView with a ClassifyAdapter and a load-more footer, then maps
 * the view model's status, its first and appended pages, and its replacement pages onto the
 * loading view, footer, list and empty view. Each onCreateView reads "fid", registers on the
 * default EventBus, clears the adapter, observes and calls refresh(fid). Footer taps call
 * loadMore(fid) and retries call refresh(fid). NickEvent renames rows and ForumHub triggers
 * reload(fid).
 */
package com.dratetia.libraries.clcommunity.ui.activity

import account.AccountHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.ForumHub
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.activity.classify.ClassifyAdapter
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.ActivityTopicViewModel
import com.dratetia.libraries.clcommunity.ui.main.decoration.CardDividerDecoration
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivityListFragment : Fragment() {

    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var recyclerView: RecyclerView
    private lateinit var footView: LoadMoreView
    private lateinit var viewModel: ActivityTopicViewModel
    private lateinit var adapter: ClassifyAdapter
    /**
     * Passed unchanged, possibly null, to every view model call.
     */
    private var fid: String? = null
    /**
     * Kept in the fragment instance, so it outlives its view and is reused when the view is
     * recreated.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var emptyView: View

    abstract fun createViewModel(): ActivityTopicViewModel

    private fun initViews() {
        loadingView = rootView.findViewById(R.id.alertview)
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView)
        emptyView = rootView.findViewById(R.id.alert_empty)

        footView = LoadMoreView(activity, R.drawable.clcom_selector_transparent_tran_gray)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore(fid)
            }
        })
        footView.setListView(recyclerView)

        adapter = ClassifyAdapter(this)
        adapter.addFooter(footView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(CardDividerDecoration())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fid = arguments?.getString("fid")
        // The views and adapter are built only once. Later view recreations reuse them instead of
        // inflating again.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.clcom_fragment_activity_list, null) as ViewGroup
            initViews()
        }
        // onCreateView can run several times while onDestroy runs once, so registration is guarded
        // against doubling.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Cleared on every view creation, so getDataCount() is 0 and the next topic page goes
        // through setItems and the empty-view check.
        adapter.clearItems()

        observeViewModel()
        return rootView
    }

    /**
     * Unregistered only here, so events can arrive while no view exists. The adapter and view
     * model they touch still exist at that point.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(nickEvent: NickEvent) {
        // Updates the nickname on the rows that belong to the signed-in user's uid.
        adapter.updateNick(nickEvent.nick, AccountHelper.getUid(activity))
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they are dropped with each view and
        // re-added here without piling up.
        viewModel = createViewModel()
        viewModel.statusLiveData.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (state.status) {
                    ViewState.Status.FAILED -> {
                        // With no rows, the failure gets a full-screen retry that refreshes. With
                        // rows already shown, only the footer reports it.
                        if (adapter.getDataCount() == 0) {
                            loadingView.showRetry(object : LoadingDataTipsView.RetryListener {
                                override fun onRetry() {
                                    viewModel.refresh(fid)
                                }
                            })
                        } else {
                            footView.showMessage("点击重新加载", true)
                        }
                    }
                    ViewState.Status.SUCCESS -> loadingView.stopLoading()
                    ViewState.Status.LOADING -> {
                        // Once rows exist, a later load does not cover them with the full-screen
                        // loader.
                        if (adapter.getDataCount() == 0) {
                            loadingView.showLoading()
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.topicLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                // Pages hold up to 20 items. For example, 19 resets the footer and 20 shows its
                // see-more state.
                if (list.size < 20) {
                    footView.reset()
                } else {
                    footView.showSeeMore(false)
                }
                // An empty adapter means this is the first page: it replaces the rows and decides
                // the empty view. Later pages are appended and leave the empty view as it is.
                if (adapter.getDataCount() == 0) {
                    adapter.setItems(list)
                    if (list.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                } else {
                    adapter.appendItems(list)
                }
            } else {
                // A null list changes only the footer. The rows stay.
                footView.reset()
            }
        })

        // Unlike topicLiveData, every emission here replaces the whole list and re-evaluates the
        // empty view.
        viewModel.secondaryLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                if (list.size < 20) {
                    footView.reset()
                } else {
                    footView.showSeeMore(false)
                }
                adapter.setItems(list)
                if (list.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            } else {
                footView.reset()
            }
        })

        // Runs on every view creation, so coming back to the fragment refetches after the adapter
        // was cleared above.
        viewModel.refresh(fid)
    }

    @Subscribe
    fun onEvent(forumHub: ForumHub) {
        // Reacts to ForumHub events with reload rather than refresh, keeping the same fid.
        viewModel.reload(fid)
    }

}
