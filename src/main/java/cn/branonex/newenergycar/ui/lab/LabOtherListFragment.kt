/*
 * Works like the LabPosViewModel list, but shows LabTopTenModel items through a TimelineAdapter
 * and gets them from LabCarPosViewModel. Refresh calls reset and load-more calls reload. Results
 * from the data stream end the refresh and pass true to updateList, while extraData results pass
 * false. Both observers are registered before reset requests the first batch.
 */
package cn.branonex.newenergycar.ui.lab

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.ui.ContainerActivity.ToolbarHost
import cn.branonex.newenergycar.ui.lab.pager.TimelineAdapter
import cn.branonex.newenergycar.ui.lab.viewmodel.LabCarPosViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class LabOtherListFragment : BaseListFragment<TimelineAdapter>(),
    ToolbarHost {

    private lateinit var viewModel: LabCarPosViewModel

    /**
     * Paging only goes through the view model; items reach the adapter only through the two
     * observers.
     */
    override fun onLoadMore() {
        viewModel.reload()
    }

    override fun onRefresh() {
        viewModel.reset()
    }

    override fun createAdapter() = TimelineAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("")
        viewModel = ViewModelProviders.of(this)[LabCarPosViewModel::class.java]
        // Null data is skipped, so a failed or empty result leaves the refresh indicator running.
        viewModel.data.observe(this, LiveDataObserver { result: PagedResult<LabTopTenModel> ->
            val data = result.data
            if (data != null) {
                completeRefresh()
                hideAlert()
                val list = ItemList()
                list.addAll(data)
                updateList(list, true, 20)
            }
        })
        // Does not end the refresh or hide the alert, and passes false where the data observer
        // passes true.
        viewModel.extraData.observe(this, LiveDataObserver { result: PagedResult<LabTopTenModel> ->
            val data = result.data
            if (data != null) {
                val list = ItemList()
                list.addAll(data)
                updateList(list, false, 20)
            }
        })

        viewModel.reset()
    }
}
