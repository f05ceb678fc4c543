/*
 * Shows the user's browsing history as a paged list with long-click delete. initData gets the view
 * model, observes its carSeries data, styles the recycler view and requests the first page. Paging
 * is keyed by lastId: refresh clears it, load-more keeps it, and each request passes it to
 * setIndexId. When a page with rows arrives, the observer copies latestIndexId into lastId.
 * Confirming the delete dialog forwards the row's fid to selectFid and removes the row from the
 * adapter.
 */
package cn.branonex.newenergycar.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.item.LongClickListAdapter
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.viewmodel.car.CarSeriesViewModel as BrowsingHistoryViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.support.cllistfragment.BaseListFragment

class BrowsingHistoryFragment : BaseListFragment<LongClickListAdapter>(), ContainerActivity.ToolbarHost {

    private lateinit var browsingHistoryViewModel: BrowsingHistoryViewModel
    private var lastId: Long? = null
    /**
     * The adapter is created once, so createAdapter returns the same instance that the dialog
     * callback later edits with removeItem.
     */
    private val adapter = LongClickListAdapter { position, model ->
        showDeleteDialog(position, model)
    }

    private fun showDeleteDialog(position: Int, model: BrowsingHistoryModel) {
        DialogFactory.createBuilder(context)
            .setTitle("确定删除这条聊天记录吗？")
            .setMessage(model.title)
            .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                model.fid?.let {
                    browsingHistoryViewModel.selectFid(it)
                }
                // removeItem runs even when fid is null, so the row disappears locally without any
                // selectFid call.
                adapter.removeItem(position)
            })
            .setNegativeButton("取消", null)
            .show()
    }

    override fun createAdapter(): LongClickListAdapter {
        return adapter
    }

    override fun onLoadMore() {

        loadHistory()
    }

    override fun onRefresh() {
        // A null lastId is what makes the observer treat the next response as a first page.
        lastId = null
        loadHistory()
    }

    private fun loadHistory() {
        browsingHistoryViewModel.setIndexId(lastId)
    }

    override fun initData(bundle: Bundle?) {
        setTitle("我的足迹")

        browsingHistoryViewModel =
            ViewModelProviders.of(this).get(BrowsingHistoryViewModel::class.java)
        browsingHistoryViewModel.carSeries.observe(this, Observer { data ->
            completeRefresh()
            hideAlert()
            // isRefresh is read before lastId is updated below, so it reflects the lastId that was
            // sent for this page.
            val isRefresh = lastId == null

            val itemList = ItemList()
            data?.data?.data?.let {
                itemList.addAll(it)
                // lastId advances only when the response carries a list, so a null list leaves it
                // unchanged and the next load-more sends the same index.
                lastId = browsingHistoryViewModel.latestIndexId.value
            }
            updateList(itemList, isRefresh, browsingHistoryViewModel.pageSize)
            // A successful but empty first page shows the empty message, and a failed first page
            // below replaces it with the server error text.
            if (isRefresh && itemList.isEmpty()) {
                showEmptyError("还没有浏览记录")
            }
            // A failed first page shows an error in place of the list; a failed later page keeps
            // the loaded rows and calls showLoadMoreRetry.
            if (data?.state is NetworkState.Failed) {
                if (isRefresh) {
                    showEmptyError("服务器打瞌睡")
                } else {
                    showLoadMoreRetry()
                }
            }
        })

        recyclerView.clipToPadding = true
        recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // The 10 dip padding is horizontal only; with clipToPadding true, rows are clipped at the
        // padded edges while the scrollbar draws outside them.
        val padding = dipToPxInt(10)
        recyclerView.setPadding(padding, 0, padding, 0)

        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The first request goes out with lastId still null, so its response is treated as a
        // refresh.
        loadHistory()
    }
}
