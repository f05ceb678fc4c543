/*
 * Binds each ConditionGroupModel to a titled row of quick-filter options laid out by
 * ConditionQuickGroupLayout. When an option is picked, the group's key and the chosen value become
 * a one-entry map. That map is serialised to JSON with the shared Gson instance and passed to
 * CarSelectResultActivity as its filter. A tracking event may be recorded first, depending on the
 * group key.
 */
package cn.branonex.newenergycar.ui.cartype.main.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.ui.cartype.CarSelectResultActivity
import cn.branonex.newenergycar.ui.cartype.widget.ConditionQuickGroupLayout
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class ConditionAdapter : ItemViewBinder<ConditionGroupModel, ConditionAdapter.ConditionViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ConditionViewHolder {
        val itemView = parent.inflate2(R.layout.item_row_car_select_condition_layout, false)
        return ConditionViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ConditionViewHolder, item: ConditionGroupModel) {
        // A null value ends the callback without tracking or navigation.
        holder.groupLayout.bindOptions(item) { value ->
            if (value != null) {
                val map = mutableMapOf<String, String>()
                // For a key of price and a value of 0-10, the JSON passed on is {"price":"0-10"}.
                map[item.key.orEmpty()] = value
                // Track the selected condition group before opening the result page
                NullSafeUtils.ifNotEmpty(
                        when (item.key) {
                            "price" -> ""
                            "mileage" -> ""
                            "type" -> ""
                            else -> null
                        }
                ) { holder.getViewHolderContext().trackEvent("300_car_slection", it) }
                CarSelectResultActivity.startWithFilter(holder.getViewHolderContext(), GsonUtils.getGson().toJson(map), null)
            }
        }
        holder.titleView.text = item.name
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val groupLayout: ConditionQuickGroupLayout = itemView.findViewById(R.id.conditionTag)
    }
}
