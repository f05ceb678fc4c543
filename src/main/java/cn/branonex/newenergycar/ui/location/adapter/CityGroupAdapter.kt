/*
 * Renders a group of cities as up to two rows of equal-width clickable labels. The rows are
 * rebuilt from the group's dataList on every bind. The holder looks up both LinearLayout rows
 * once, and the binder fills them with TextViews it creates in code. Every label forwards its City
 * to the shared click callback.
 */
package cn.branonex.newenergycar.ui.location.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.city.CarRankInfo as CityGroupDataModel
import cn.branonex.newenergycar.model.city.City
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2

import com.dratetia.libraries.clui.adapter.ItemViewBinder

class CityGroupAdapter(
    private val clickListener: (City) -> Unit,
) : ItemViewBinder<CityGroupDataModel, CityGroupAdapter.CityGroupViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CityGroupViewHolder {
        val view = parent.inflate2(R.layout.item_city_group)
        return CityGroupViewHolder(view)
    }

    /**
     * A null dataList leaves both rows empty.
     */
    override fun onBindViewHolder2(holder: CityGroupViewHolder, group: CityGroupDataModel) {
        // Holders are recycled, so labels from the previous group must be removed first. Without
        // this, the new cities would be appended after the old ones.
        holder.rowOne.removeAllViews()
        holder.rowTwo.removeAllViews()

        group.dataList?.forEachIndexed { index, city ->
            val view = TextView(holder.getViewHolderContext())
            // With WRAP_CONTENT width and weight 1, each label in a row gets an equal share of the
            // leftover width. With four labels, each gets a quarter.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val dp = dipToPxInt(5)
            params.setMargins(dp, 0, dp, 0)
            params.weight = 1f
            view.layoutParams = params
            view.gravity = Gravity.CENTER
            view.setBackgroundResource(R.drawable.bg_city_group_item)

            view.setTextColor(ResourcesCompat.getColor(holder.getViewHolderContext().resources, R.color.color_666666, null))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            view.setOnClickListener {
                clickListener(city)
            }

            view.text = city.cityName

            // The first four cities fill the first row, the next four the second; the rest are not shown
            if (index < 4) {
                holder.rowOne.addView(view)
            } else if (index < 8) {
                holder.rowTwo.addView(view)
            }
        }
    }

    /**
     * Caches both row layouts so that each bind can clear and refill them without looking them up
     * again.
     */
    class CityGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowOne: LinearLayout = itemView.findViewById(R.id.layout_row1)
        val rowTwo: LinearLayout = itemView.findViewById(R.id.layout_row2)
    }

}
