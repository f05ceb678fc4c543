/*
 * Shows the daily task list held by the TaskViewModel shared with the host activity, with paging
 * and pull-to-refresh turned off. tasks supplies the whole list in one update, and dailyStatus
 * chooses the alert: Finished and Running both call showEmptyError, Running with a no-daily-tasks
 * text, Failed shows its message, and any other state hides the alert. Loading is started by the
 * activity, not here.
 */
package cn.branonex.newenergycar.ui.user.energyplan

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.user.energyplan.adapter.EnergyPlanAdapter
import cn.branonex.newenergycar.ui.user.viewmodel.TaskViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class DailyTaskFragment : BaseListFragment<EnergyPlanAdapter>() {

    private var viewModel: TaskViewModel? = null

    private fun observeViewModel() {
        // When detached, activity is null, viewModel stays null and no observer is registered.
        viewModel = activity?.run {
            ViewModelProviders.of(this).get(TaskViewModel::class.java)
        }
        // Observing with the fragment as owner stops updates once the fragment is destroyed.
        viewModel?.tasks?.observe(this, Observer { list ->
            if (list != null) {
                // A fresh ItemList is built from the full list on each emission.
                val items = ItemList()
                items.addAll(list)
                updateList(items, true, Int.MAX_VALUE)
            }
        })
        viewModel?.dailyStatus?.observe(this, Observer {
            if (it != null) {
                when (it) {
                    is NetworkState.Finished -> {
                        showEmptyError("")
                    }
                    is NetworkState.Running -> {
                        showEmptyError("暂无每日任务")
                    }
                    is NetworkState.Failed -> {
                        showLoadMoreError(it.message)
                    }
                    else -> {
                        hideAlert()
                    }
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are attached first; load-more and refresh then stay off, matching the empty
        // callbacks below.
        observeViewModel()
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
    }

    override fun createAdapter(): EnergyPlanAdapter {
        return EnergyPlanAdapter()
    }

    /**
     * Left empty because load-more is disabled in initData.
     */
    override fun onLoadMore() {

    }

    override fun onRefresh() {

    }

    companion object Factory {

        @JvmStatic
        fun newInstance(): DailyTaskFragment {
            // The bundle stays empty; this fragment reads no arguments.
            val args = Bundle()
            val fragment = DailyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
