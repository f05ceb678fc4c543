/*
 * Handles each options result for ConditionSelectActivity by storing the groups, filling the
 * adapter and, when the activity has a type, scheduling a scroll to the price group.
 */
package cn.branonex.newenergycar.ui.cartype

import androidx.recyclerview.widget.LinearLayoutManager
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import com.dratetia.libraries.clui.adapter.ItemList

/**
 * manager is internal so ScrollToPositionRunnable can reach the layout manager through this
 * callback.
 */
internal class ConditionsLoadedCallback(private val activity: ConditionSelectActivity,
                                        internal val manager: LinearLayoutManager)
    : (ResultWrapper<DataResponse<List<ConditionGroupModel>>, NetworkState>) -> Unit {
    override fun invoke(state: ResultWrapper<DataResponse<List<ConditionGroupModel>>, NetworkState>) {
        val itemList = ItemList()
        state.data?.data?.let {
            activity.conditions = it.toMutableList()
            itemList.addAll(it)
            activity.adapter.setItems(itemList)
            // When opened with a type, scroll to the "price" condition group
            activity.type?.let { _ ->
                activity.conditions?.forEachIndexed { index, conditionGroupModel ->
                    if (conditionGroupModel.key == "price") {
                        // Posting defers the scroll until after the new items are set; return
                        // leaves invoke at the first price group.
                        activity.listRecyclerView.post(ScrollToPositionRunnable(index, this, itemList))
                        return
                    }
                }
            }
        }
    }
}
