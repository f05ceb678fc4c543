/*
 * Shows each City as one clickable text row, creating a holder from item_city and, on every bind,
 * filling in the city name and passing that city to the click callback.
 */
package cn.branonex.newenergycar.ui.location.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.city.City
import cn.branonex.newenergycar.utils.inflate2

import com.dratetia.libraries.clui.adapter.ItemViewBinder

class CityAdapter(
    private val clickListener: (City) -> Unit
) : ItemViewBinder<City, CityAdapter.CityViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CityViewHolder {
        val view = parent.inflate2(R.layout.item_city)
        return CityViewHolder(view)
    }

    /**
     * Binds only when the row's root view is a TextView. The listener is replaced on each bind, so
     * a recycled row reports the city it now shows.
     */
    override fun onBindViewHolder2(holder: CityViewHolder, city: City) {
        (holder.itemView as? TextView)?.let {
            it.text = city.cityName
            it.setOnClickListener {
                clickListener(city)
            }
        }
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
