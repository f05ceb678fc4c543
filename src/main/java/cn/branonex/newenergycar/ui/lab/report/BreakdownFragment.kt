/*
 * Shows the timeline section of the activity's shared report data as the breakdown tab. Paging and
 * pull-to-refresh are disabled in initData, which leaves the paging callbacks empty. It then
 * observes the data: a timeline is flagged at its first entry and loaded into the list, and if no
 * timeline is present an empty-state notice appears instead.
 */
package cn.branonex.newenergycar.ui.lab.report

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.ui.lab.pager.BreakdownAdapter
import cn.branonex.newenergycar.ui.lab.viewmodel.LabDetailViewModel
import cn.branonex.newenergycar.utils.checkEmpty
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class BreakdownFragment : BaseListFragment<BreakdownAdapter>() {

    private lateinit var viewModel: LabDetailViewModel

    override fun onLoadMore() {

    }

    override fun onRefresh() {

    }

    override fun createAdapter(): BreakdownAdapter = BreakdownAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
        // Activity scope lets this tab share the view model with its sibling tabs. activity!!
        // throws when the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(LabDetailViewModel::class.java)

        viewModel.data.observe(this, LiveDataObserver {
            checkEmpty(
                    it?.timeline,
                    {
                        // Flags the first timeline entry before it is displayed. This relies on
                        // the first block running only for a non-empty list, because it[0] on an
                        // empty list throws.
                        it[0].isFirst = true
                        hideAlert()
                        val list = ItemList()
                        list.addAll(it)
                        updateList(list, true, 1000)
                    },
                    { showResult(true, "暂无评测分解", "暂无评测分解") }
            )
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): BreakdownFragment {
            // The bundle stays empty and no arguments are read.
            val args = Bundle()
            val fragment = BreakdownFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
