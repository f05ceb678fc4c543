/*
 * Shows a paged list of LabMainCarReleaseModel items that LabPosViewModel supplies. Refresh calls
 * reset and load-more calls reload. The data stream ends the refresh and passes true to
 * updateList, while the extraData stream passes false. initData registers both observers and then
 * calls reset to request the first batch.
 */
package cn.branonex.newenergycar.ui.lab

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.ui.ContainerActivity.ToolbarHost
import cn.branonex.newenergycar.ui.lab.pager.CommentAdapter
import cn.branonex.newenergycar.ui.lab.viewmodel.LabPosViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class LabListFragment : BaseListFragment<CommentAdapter>(),
    ToolbarHost {
    private lateinit var viewModel: LabPosViewModel

    /**
     * Both paging callbacks only forward to the view model; the observers below are the only code
     * that touches the list.
     */
    override fun onLoadMore() {
        viewModel.reload()
    }

    override fun onRefresh() {
        viewModel.reset()
    }

    override fun createAdapter() = CommentAdapter()

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("")
        viewModel = ViewModelProviders.of(this)[LabPosViewModel::class.java]
        // A result with null data is ignored, so the refresh indicator and any alert stay as they
        // were.
        viewModel.data.observe(this, LiveDataObserver { result: PagedResult<LabMainCarReleaseModel> ->
            val data = result.data
            if (data != null) {
                completeRefresh()
                hideAlert()
                val list = ItemList()
                list.addAll(data)
                updateList(list, true, 20)
            }
        })
        // Unlike the data observer, this one does not call completeRefresh or hideAlert, and it
        // passes false instead of true.
        viewModel.extraData.observe(this, LiveDataObserver { result: PagedResult<LabMainCarReleaseModel> ->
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
