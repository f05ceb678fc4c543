/*
 * Shows the measured parameter section of the report held in the activity's view model. Load-more
 * and pull-to-refresh are disabled first, so the empty paging callbacks are never needed. It then
 * observes the data: each update loads the parameter rows through the breakdown adapter, or shows
 * an empty-state notice when no parameters are present.
 */
package cn.branonex.newenergycar.ui.lab.report

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.ui.lab.pager.BreakdownAdapter
import cn.branonex.newenergycar.ui.lab.viewmodel.LabDetailViewModel
import cn.branonex.newenergycar.utils.checkEmpty
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class MeasuredDataFragment : BaseListFragment<BreakdownAdapter>() {

    private lateinit var viewModel: LabDetailViewModel

    override fun onLoadMore() {

    }

    override fun onRefresh() {

    }

    override fun createAdapter(): BreakdownAdapter = BreakdownAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setLoadMoreEnabled(false)
        refreshLayout.isEnabled = false
        // The view model is shared through the activity with the other report tabs. activity!!
        // throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(LabDetailViewModel::class.java)

        viewModel.data.observe(this, Observer {
            // The empty-state branch also covers a null report.
            checkEmpty(
                    it?.params,
                    {
                        hideAlert()
                        val list = ItemList()
                        list.addAll(it)
                        updateList(list, true, 1000)
                    },
                    { showResult(true, "暂无实测数据", "暂无实测数据") }
            )
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): MeasuredDataFragment {
            // Only an empty argument bundle is set.
            val args = Bundle()
            val fragment = MeasuredDataFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
