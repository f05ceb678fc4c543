/*
 * Binds the location header entry: one row showing a City's name. Tapping the row either re-runs
 * locating or selects the city, depending on that city's code.
 */
package cn.branonex.newenergycar.ui.location.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.city.CityHeaderModel
import cn.branonex.newenergycar.model.city.City
import cn.branonex.newenergycar.utils.inflate2

import com.dratetia.libraries.clui.adapter.ItemViewBinder

class HotCityAdapter(
    private val clickListener: (City) -> Unit,
    private val reLocation: () -> Unit,
) : ItemViewBinder<CityHeaderModel, HotCityAdapter.HotCityViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HotCityViewHolder {
        val view = parent.inflate2(R.layout.item_city_hot)
        return HotCityViewHolder(view)
    }

    /**
     * Exactly one listener is set per bind, and it replaces the previous one, so a recycled row
     * never keeps the relocation action for an ordinary city.
     */
    override fun onBindViewHolder2(holder: HotCityViewHolder, data: CityHeaderModel) {
        holder.cityText.text = data.data.cityName
        // A city code of "-1" marks the entry that asks for locating again
        if ("-1" == data.data.cityCode) {
            holder.rowView.setOnClickListener { reLocation() }
        } else {
            holder.rowView.setOnClickListener { clickListener(data.data) }
        }
    }

    /**
     * Looks up the text and the clickable row once per holder. The row, not the text, receives
     * clicks.
     */
    class HotCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityText: TextView = itemView.findViewById(R.id.location_city)
        val rowView: View = itemView.findViewById(R.id.location_row)
    }
}
