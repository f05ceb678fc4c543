/*
 * Shows the paged info feed in a list fragment and mirrors its contents into the shared InfoCache.
 * The view model's LiveData drives refresh, append and error handling through showItems, which
 * updates the adapter, the cache and the load-more state. The fragment registers itself as the
 * cache's scroll listener, so scroll and load-more requests made through the cache land here. It
 * clears the cache on destroy.
 */
package com.dratetia.libraries.clinfo.ui.info

import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.viewmodel.InfoViewModel
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoListAdapter
import com.dratetia.libraries.clinfo.ui.info.item.FlashNewsDelegate
import com.dratetia.libraries.clinfo.ui.info.item.FlashWhiteProvider
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clutils.util.ClutilsCheck
import com.dratetia.support.cllistfragment.BaseListFragment
import com.facebook.drawee.view.SimpleDraweeView

class InfoFragment : BaseListFragment<InfoListAdapter>() {

    private var tid = "3005"
    private var pageSize = 20
    private var from: String? = null
    private var reportPosition: String? = null
    private lateinit var adapter: InfoListAdapter
    /**
     * True only after a non-empty load-more page; showItems sets it back to false when that page
     * reports no more data. It gates load-more requests that arrive through the cache, and it is
     * cleared once one of those requests is issued.
     */
    private var loadingMore = false
    /**
     * Turns false on the first visible call, so exposure is reported at most once per instance.
     */
    var firstVisit = true
        private set
    private lateinit var infoFlashTranProvider: FlashNewsDelegate
    private lateinit var infoFlashWhiteProvider: FlashWhiteProvider

    private val viewModel: InfoViewModel by lazy {
        ViewModelProviders.of(this).get(InfoViewModel::class.java)
    }

    /**
     * Registers one delegate per row type; InfoCache.setItems keeps exactly these two row types.
     */
    override fun createAdapter(): InfoListAdapter {
        infoFlashTranProvider = FlashNewsDelegate(this)
        infoFlashWhiteProvider = FlashWhiteProvider(this)
        adapter = InfoListAdapter()
        adapter.register(FlashNewsDelegate.FlashNewsItem::class.java, infoFlashTranProvider)
        adapter.register(FlashWhiteProvider.TitleItem::class.java, infoFlashWhiteProvider)
        return adapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        from = arguments?.getString("from")
        reportPosition = arguments?.getString("report_position")

        // The refresh starts before the observer is attached; LiveData hands the latest value to a
        // newly active observer, so a fast result is not lost.
        viewModel.refresh(tid, pageSize, from, reportPosition)
        viewModel.data.observe(this, object : Observer<InfoViewModel.ItemsModel> {
            override fun onChanged(t: InfoViewModel.ItemsModel) {
                // Both refresh indicators are stopped for every result type, including type 3
                // failures.
                finishRefresh()
                this@InfoFragment.refreshLayout.refreshComplete()

                when (t.type) {
                    // 刷新成功
                    1 -> {
                        showItems(t.items, true, t.isMore)
                    }

                    // 加载更多成功
                    2 -> {
                        showItems(t.items, false, t.isMore)
                    }

                    // 请求失败
                    3 -> {
                        Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        InfoCache.instance.setScrollListener(object : InfoCache.ScrollListener {

            // Acts only when the last appended page had more data. Clearing the flag first stops
            // repeated requests from starting a second load before the next page arrives.
            override fun onRefreshRequested() {
                if (loadingMore) {
                    loadingMore = false
                    loadMoreTopics()
                }
            }

            // Pins the target row to the top edge, then waits one main-loop turn for layout before
            // reading child views.
            override fun onScrollToPosition(position: Int) {
                var layoutManager = layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
                layoutManager.setStackFromEnd(false)

                var h = Handler()
                h.post(object : Runnable {
                    override fun run() {
                        var firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                        // The child index is relative to the first visible row; position 12 with
                        // first visible 12 gives child 0. If that child or its ivBig is missing,
                        // the cache view becomes null.
                        var view = layoutManager.getChildAt(position - firstVisiblePos)?.findViewById<SimpleDraweeView>(R.id.ivBig)
                        InfoCache.instance.view = view
                    }
                })
            }
        })
    }

    override fun loadMoreTopics() {
        viewModel.loadMore(tid, pageSize, from, reportPosition)
    }

    override fun reloadTopics() {
        viewModel.refresh(tid, pageSize, from, reportPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared singleton, including the listeners that point at this fragment.
        InfoCache.instance.reset()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (firstVisit) {
                // The providers exist only after createAdapter. If the fragment becomes visible
                // before that, no exposure is reported and firstVisit still turns false.
                if (::infoFlashTranProvider.isInitialized && ::infoFlashWhiteProvider.isInitialized) {
                    infoFlashTranProvider.reportExposure()
                    infoFlashWhiteProvider.reportExposure()
                }
            }
            firstVisit = false
        }
    }

    /**
     * An empty page only stops the load-more indicator. isNewItems chooses between replacing the
     * list on refresh and appending on load more.
     */
    fun showItems(items: ItemList, isNewItems: Boolean, isMore: Boolean) {
        if (ClutilsCheck.isNotEmpty(items)) {

            if (isNewItems) {
                adapter.replaceItems(items)
            } else {
                adapter.appendItems(items)
                loadingMore = true
            }

            var cache = InfoCache.instance
            // Passes the adapter's whole list, because the cache rebuilds rather than appends.
            cache.setItems(adapter.items)

            if (isMore) {
                enableLoadMore()
                finishLoadMore()
            } else {
                // No more pages, so load-more requests from the cache are ignored until another
                // appended page reports more.
                loadingMore = false
                showNoMore()
            }
        } else {
            finishLoadMore()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(from: String?): InfoFragment {
            var bundle = Bundle()
            bundle.putString("from", from)
            var fragment = InfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
