/*
 * Shows the analysis section of the report held by the activity's shared view model. initData
 * turns off load-more and pull-to-refresh, so the empty paging callbacks have no work to do. It
 * then observes the report data, and each emission either fills the list through the breakdown
 * adapter or shows an empty-state notice.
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

class AnalysisFragment : BaseListFragment<BreakdownAdapter>() {

    private lateinit var viewModel: LabDetailViewModel

    override fun onLoadMore() {
    }

    override fun onRefresh() {
    }

    override fun createAdapter(): BreakdownAdapter = BreakdownAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
        // Scoped to the activity, so every report tab reads the same view model instance.
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(LabDetailViewModel::class.java)

        viewModel.data.observe(this, LiveDataObserver {
            // A null report or a missing analysis list takes the second block and shows the
            // notice.
            checkEmpty(
                    it?.analysis,
                    {
                        hideAlert()
                        val list = ItemList()
                        list.addAll(it)
                        updateList(list, true, 1000)
                    },
                    { showResult(true, "暂无评测分析", "暂无评测分析") }
            )
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): AnalysisFragment {
            // Arguments are an empty bundle, and nothing is read from them.
            val args = Bundle()
            val fragment = AnalysisFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
