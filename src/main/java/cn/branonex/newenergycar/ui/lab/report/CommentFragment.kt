/*
 * Shows the editor comment section of the report kept in the activity-scoped view model. initData
 * switches off load-more and pull-to-refresh, so the paging callbacks remain no-ops. It then
 * subscribes to the report data: each update either puts the comment rows into a fresh item list
 * or, when there are none, shows an empty-state message.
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

class CommentFragment : BaseListFragment<BreakdownAdapter>() {

    private lateinit var viewModel: LabDetailViewModel

    override fun onLoadMore() {
    }

    override fun onRefresh() {

    }

    override fun createAdapter(): BreakdownAdapter = BreakdownAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
        // Uses the activity as scope so that this tab and the other report tabs share one view
        // model. activity!! fails if the fragment has no activity.
        viewModel = ViewModelProviders.of(activity!!).get(LabDetailViewModel::class.java)

        viewModel.data.observe(this, LiveDataObserver {
            // If the report or its comment list is absent, the second block runs.
            checkEmpty(
                    it?.comment,
                    {
                        hideAlert()
                        val list = ItemList()
                        list.addAll(it)
                        updateList(list, true, 1000)
                    },
                    { showResult(true, "暂无小编点评", "暂无小编点评") }
            )
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): CommentFragment {
            // Only an empty bundle is attached.
            val args = Bundle()
            val fragment = CommentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
