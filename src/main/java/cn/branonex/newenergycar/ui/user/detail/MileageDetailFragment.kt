/*
 * Shows a paged list of mileage-value detail entries and wires it to DetailListViewModel. initData
 * observes three LiveData streams: data, the first page; nextData, later pages; and state, the
 * network state. It then calls request() to start loading. Pull-to-refresh calls request() again,
 * and scrolling to the end calls load().
 */
package cn.branonex.newenergycar.ui.user.detail

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.detail.fragment.MileageListFragment
import cn.branonex.newenergycar.ui.user.detail.viewmodel.DetailListViewModel
import cn.branonex.newenergycar.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class MileageDetailFragment : BaseListFragment<MileageListFragment>(), ContainerActivity.ToolbarHost {

    /**
     * Set in initData, which must run before onRefresh or onLoadMore can touch it.
     */
    private lateinit var viewModel: DetailListViewModel


    override fun createAdapter(): MileageListFragment = MileageListFragment()

    /**
     * Asks the view model for the next page, whose result arrives through nextData.
     */
    override fun onLoadMore() {
        viewModel.load()
    }

    override fun onRefresh() {
        viewModel.request()
    }

    override fun initData(bundle: Bundle?) {
        setTitle("里程值明细")
        viewModel = ViewModelProviders.of(this).get(DetailListViewModel::class.java)
        // A first-page result replaces the shown list using the flag true and 20. A null result is
        // skipped, and an empty one shows the empty message.
        viewModel.data.observe(this, Observer {
            if (it != null) {
                it.ifNotEmptyOrElse({ list ->
                    updateList(ItemList().apply {
                        addAll(list)
                    }, true, 20)
                }, {
                    showEmptyError("暂无里程明细")

                })
            }
        })
        // Later pages go through updateList with false and 1, unlike the first page's true and 20.
        viewModel.nextData.observe(this, Observer {
            if (it != null) {
                updateList(ItemList().apply {
                    addAll(it)
                }, false, 1)
            }
        })
        // The safe call means no state observer is attached at all when state is null.
        viewModel.state?.observe(this, Observer<NetworkState> {
            // Null states are ignored. completeRefresh runs for every other state before the view is
            // chosen.
            it?.run {
                completeRefresh()
                when {
                    this is NetworkState.Failed -> {
                        showLoadMoreError(this.message)
                    }
                    this is NetworkState.Finished -> {
                        showEmptyError("")
                    }
                    this is NetworkState.Running -> {
                        showEmptyError("暂无里程明细")
                    }
                    this is NetworkState.Loaded -> {
                        resetLoadMore()
                    }
                    else -> {
                        hideAlert()

                    }
                }
            }
        })
        // Starts the first load once all three observers are in place.
        viewModel.request()

    }
}
