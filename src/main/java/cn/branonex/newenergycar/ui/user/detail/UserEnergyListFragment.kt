/*
 * Shows one paged list of a user's energy details, where an int type chooses which kind.
 * newInstance stores type in the arguments and initList copies it into the field. The adapter
 * factory and the view model calls all use that field. initData observes the first page, the later
 * pages and the network state, then calls reload(type) to start loading. Pull-to-refresh also
 * calls reload(type), and scrolling to the end calls load(type).
 */
package cn.branonex.newenergycar.ui.user.detail

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.user.detail.fragment.EnergyListFragment
import cn.branonex.newenergycar.ui.user.detail.viewmodel.DetailViewModel
import cn.branonex.newenergycar.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

/**
 * 用户电量明细
 */
class UserEnergyListFragment : BaseListFragment<EnergyListFragment>() {

    /**
     * Falls back to 1 when no arguments are set or the "type" key is missing.
     */
    private var type: Int = 1
    private lateinit var viewModel: DetailViewModel

    /**
     * Hands the current type to the adapter, so its value at creation time is what the adapter
     * gets.
     */
    override fun createAdapter(): EnergyListFragment = EnergyListFragment(type)

    companion object {
        @JvmStatic
        fun newInstance(type: Int): UserEnergyListFragment = UserEnergyListFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in initList.
                putInt("type", type)
            }
        }
    }

    override fun onLoadMore() {
        viewModel.load(type)
    }

    override fun onRefresh() {
        viewModel.reload(type)
    }

    /**
     * Reads type only after super.initList has returned.
     */
    override fun initList() {
        super.initList()
        arguments?.let {
            type = it.getInt("type", 1)
        }
    }


    override fun initData(bundle: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(DetailViewModel::class.java)
        // There is no null check here, unlike the nextData observer, so the result goes straight
        // to ifNotEmptyOrElse. A non-empty list replaces the shown list, and an empty one shows
        // the empty message.
        viewModel.data.observe(this, Observer {
            it.ifNotEmptyOrElse({ list ->
                updateList(ItemList().apply {
                    addAll(list)
                }, true, 20)
            }, {
                showEmptyError("暂无电量明细")
            })
        })
        // Later pages use updateList with false and 1, while the first page uses true and 20.
        viewModel.nextData.observe(this, Observer {
            if (it != null) {
                updateList(ItemList().apply {
                    addAll(it)
                }, false, 1)
            }
        })
        viewModel.state?.observe(this, Observer<NetworkState> {
            // Null states are ignored. completeRefresh runs for every other state before the branch
            // picks a view.
            it?.run {
                completeRefresh()
                when {
                    this is NetworkState.Failed -> {
                        showLoadMoreError(message)
                    }
                    this is NetworkState.Finished -> {
                        showEmptyError("")
                    }
                    this is NetworkState.Running -> {
                        showEmptyError("暂无电量明细")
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
        // Starts the first load for this fragment's type after the observers are registered.
        viewModel.reload(type)


    }

}
