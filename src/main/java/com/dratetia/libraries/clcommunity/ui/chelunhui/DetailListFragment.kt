/*
 * Shows a forum's detail list in a two-column grid, using the forum id passed in the arguments.
 * initListView checks the id and sets up the grid, adapter and footer. It then creates
 * ForumActivityViewModel through a factory that takes the id and observes three LiveData streams.
 * loadStatus drives the first page and the alert view, moreStatus drives paging and the footer,
 * and refreshStatus drives pull-to-refresh. Everything is wired before the final load() call, so
 * that call's results reach the observers.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.dratetia.libraries.clcommunity.event.ForumEmptyEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ItemTypes
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.MixedListAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumActivityViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModelFactory
import com.dratetia.libraries.clcommunity.ui.main.decoration.GridDividerDecoration
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import org.greenrobot.eventbus.EventBus

class DetailListFragment : BaseListFragment() {

    companion object {

        /**
         * The id is stored under the same key that initListView reads.
         */
        fun newInstance(fid: String): Fragment {
            val bundle = Bundle().apply {
                putString("", fid)
            }
            return DetailListFragment().apply {
                arguments = bundle
            }
        }

    }

    private lateinit var viewModel: ForumActivityViewModel

    private lateinit var adapter: MixedListAdapter

    override fun initListView() {

        adapter = MixedListAdapter("340_chelunhui_detail")

        val used = arguments?.getString("")

        // If the id is missing or empty, a tip is shown, the host activity is finished, and the
        // method returns before the grid is set up and before viewModel is assigned.
        if (used.isNullOrEmpty()) {
            TipsUtils.show(activity, "")
            activity?.finish()
            return
        }

        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The reference comparison matches only when getItemClass returns exactly
                // ItemTypes' class. With 2 columns, two such items share a row, while a span of 2
                // makes any other item fill its own row.
                val itemType = adapter.getItemClass(adapter.getItem(position))

                // ItemTypes items take one column, all others span both
                return if (itemType === ItemTypes::class.java) 1 else 2
            }
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(GridDividerDecoration())
        // The footer is added after the adapter is attached, and it is the view that all three
        // observers update.
        adapter.addFooter(footView)

        recyclerView.setBackgroundColor(Color.WHITE)

        // The factory passes the forum id into the view model. If an instance already exists for
        // this fragment, that instance is returned instead.
        viewModel = ViewModelProviders.of(this, ForumViewModelFactory(used)).get(ForumActivityViewModel::class.java)

        // First-page results are handled here, and null values are skipped.
        viewModel.loadStatus.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            this.apply {
                when (it.status) {
                    ViewState.Status.LOADING -> this.alertView.showLoading()

                    ViewState.Status.FAILED -> {
                        // Retry calls load() again, so its result comes back through this same
                        // observer.
                        this.alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                            override fun onRetry() {
                                viewModel.load()
                            }
                        })
                    }
                    ViewState.Status.SUCCESS -> {
                        this.alertView.hideAlert()
                        // An empty result shows the empty tip and resets the footer. Otherwise the
                        // items replace the adapter's contents.
                        if (it.data.isNullOrEmpty()) {
                            this.alertView.showEmptyTip("")
                            this.footView.reset()
                        } else {
                            this.footView.showSeeMore(false)
                            this.adapter.setItems(it.data)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // Next-page results are handled here. A failure shows a footer message with the true flag,
        // and an empty success only resets the footer.
        viewModel.moreStatus.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            this.apply {
                when (it.status) {
                    ViewState.Status.LOADING -> this.footView.showLoading()

                    ViewState.Status.FAILED -> this.footView.showMessage("", true)

                    ViewState.Status.SUCCESS -> {
                        this.alertView.hideAlert()
                        if (it.data.isNullOrEmpty()) {
                            this.footView.reset()
                        } else {
                            this.adapter.appendItems(it.data)
                            this.footView.showSeeMore(false)
                        }
                    }

                    else -> this.footView.showSeeMore(false)
                }
            }
        })

        viewModel.refreshStatus.observe(this, Observer {
            // This runs before the null check, so the pull indicator stops for a null value and
            // for every status.
            this.ptrRefresh.refreshComplete()
            if (it == null) {
                return@Observer
            }
            this.apply {
                when (it.status) {
                    ViewState.Status.SUCCESS -> {
                        // An empty or null refresh result leaves the current items in place.
                        if (!it.data.isNullOrEmpty()) {
                            this.footView.showSeeMore(false)
                            this.adapter.setItems(it.data)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // The footer is reset before the first load, and load()'s result arrives through
        // loadStatus.
        this.footView.reset()
        viewModel.load()
    }

    override fun onRefresh() {
        // The empty event is posted before the refresh request starts.
        EventBus.getDefault().post(ForumEmptyEvent())
        viewModel.refresh()
    }

    override fun onLoadMore() {
        // Appended items arrive through moreStatus.
        viewModel.more()
    }
}
