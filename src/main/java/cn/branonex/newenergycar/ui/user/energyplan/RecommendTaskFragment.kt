/*
 * Shows the recommended task list from the TaskViewModel owned by the host activity, with
 * load-more and pull-to-refresh disabled. recommendTasks delivers the complete list in one update,
 * and recommendStatus selects the alert: Finished and Running call showEmptyError, Running with a
 * no-recommended-tasks text, Failed shows its message, and other states hide the alert. The
 * fragment never requests data itself; the activity does.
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

class RecommendTaskFragment : BaseListFragment<EnergyPlanAdapter>() {

    private var viewModel: TaskViewModel? = null

    private fun observeViewModel() {
        // activity is null if the fragment is detached; then nothing is observed.
        viewModel = activity?.run {
            ViewModelProviders.of(this).get(TaskViewModel::class.java)
        }
        // Bound to the fragment's lifecycle, so updates stop after it is destroyed.
        viewModel?.recommendTasks?.observe(this, Observer { list ->
            if (list != null) {
                // Each emission builds a new ItemList from the whole list.
                val items = ItemList()
                items.addAll(list)
                updateList(items, true, Int.MAX_VALUE)
            }
        })
        viewModel?.recommendStatus?.observe(this, Observer {
            if (it != null) {
                when (it) {
                    is NetworkState.Finished -> {
                        showEmptyError("")
                    }
                    is NetworkState.Running -> {
                        showEmptyError("暂无推荐任务")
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
        // Observers are registered before load-more and refresh are turned off for good.
        observeViewModel()
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
    }

    override fun createAdapter(): EnergyPlanAdapter {
        return EnergyPlanAdapter()
    }

    /**
     * Empty because load-more is disabled in initData.
     */
    override fun onLoadMore() {

    }

    /**
     * Empty because the refresh layout is disabled in initData.
     */
    override fun onRefresh() {

    }

    companion object Factory {

        @JvmStatic
        fun newInstance(): RecommendTaskFragment {
            // An empty bundle; no arguments are read back.
            val args = Bundle()
            val fragment = RecommendTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
