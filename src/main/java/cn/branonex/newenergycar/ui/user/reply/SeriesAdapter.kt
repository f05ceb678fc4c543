/*
 * Binds car-series entries into item_wallet_car_series rows with a cover image, display name,
 * subsidy price range, energy type name and a mileage figure. Tapping the inner row view opens
 * CarDetailActivity for the entry's seriesId. Long presses on that view are absorbed by one shared
 * listener.
 */
package cn.branonex.newenergycar.ui.user.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class SeriesAdapter : ItemViewBinder<CarTypeSeriesModel, SeriesAdapter.Holder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SeriesAdapter.Holder {
        val rootView = inflater.inflate(R.layout.item_wallet_car_series, parent, false)
        return Holder(rootView)
    }

    override fun onBindViewHolder2(holder: Holder, item: CarTypeSeriesModel) {
        holder.seriesImageView.showImage(item.coverImage)
        holder.seriesNameView.text = item.displayName
        // The range is shown through its own toString, so the displayed format depends entirely on
        // that type.
        holder.seriesPriceView.text = item.subsidyPriceRange.toString()
        holder.energyTypeView.text = item.typeName
        // Mileage gets a km suffix, so a value of 400 shows as "400km".
        holder.maxMileageView.text = "${item.mustMileageConstant}km"

        // Listeners go on rowView rather than itemView, so only that inner view reacts. A new
        // click listener is built on each bind so that it captures the current item.
        holder.rowView.setOnClickListener(ItemClickListener(item))
        // One singleton instance serves every row because it holds no per-item state.
        holder.rowView.setOnLongClickListener(ConsumeLongClickListener)
    }

    class ItemClickListener(private val item: CarTypeSeriesModel) : View.OnClickListener {
        override fun onClick(v: View) {
            CarDetailActivity.launch(v.context, item.seriesId)
        }
    }

    // Swallows long clicks so the row does nothing on them
    object ConsumeLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var rowView: View = itemView.findViewById(R.id.row)
        var seriesImageView: ImageView = itemView.findViewById(R.id.series_img)
        var seriesNameView: TextView = itemView.findViewById(R.id.series_name)
        var seriesPriceView: TextView = itemView.findViewById(R.id.series_price)
        var energyTypeView: TextView = itemView.findViewById(R.id.energy_type)
        var maxMileageView: TextView = itemView.findViewById(R.id.max_mileage)

    }

}
