/*
 * Shows one hot-car section as a horizontally scrolling list. The inner RecyclerView is set up
 * once when the holder is created. Each bind hands the CarTypeHotCar's hotCar list to the
 * CarListAdapter that the holder owns.
 */
package cn.branonex.newenergycar.ui.cartype.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.CarTypeHotCar
import cn.branonex.newenergycar.ui.main.home.CarListAdapter
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class HotCarAdapter : ItemViewBinder<CarTypeHotCar, HotCarAdapter.HotCarViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HotCarViewHolder {
        return HotCarViewHolder(parent.inflate2(R.layout.item_home_new_car))
    }

    override fun onBindViewHolder2(holder: HotCarViewHolder, item: CarTypeHotCar) {
        // A null hotCar leaves the inner adapter's earlier items in place, so a recycled holder
        // keeps showing its previous list.
        item.hotCar?.let { holder.adapter.setItems(it) }
    }

    class HotCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerContent)
        val adapter = CarListAdapter()

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Nested scrolling is turned off so the inner list stays out of the outer list's
            // nested-scroll handling.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
        }
    }
}
