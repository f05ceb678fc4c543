/*
 * Binds one station to a list row and wires its three tap targets: the navigate and distance
 * labels open the navigation chooser, and the whole row opens the detail screen.
 */
package cn.branonex.newenergycar.ui.pile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.utils.formatDecimal
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class PileAdapter(private val lat: Double?, private val lon: Double?) : ItemViewBinder<PileDetail, PileAdapter.PileViewHolder>() {

    override fun onBindViewHolder2(holder: PileViewHolder, model: PileDetail) {
        holder.tvTitle.text = model.station_name
        holder.tvAddress.text = model.station_address
        holder.tvFast.text = "快充${model.charge_fast_pile_num}个"
        holder.tvSlow.text = "慢充${model.charge_slow_pile_num}个"
        holder.tvNavigate.setOnClickListener(NavigateClickListener(holder, model))
        holder.tvMile.setOnClickListener(MileNavigateClickListener(holder, model))
        // Distance is in metres. From 1000 up it is divided by 1000, formatted to two decimals and
        // labelled 公里, so 2500 shows as 2.5 kilometres. A value of 0 or less gives an empty label,
        // and anything else is cut to a whole number of 米.
        var stationName = if (model.distance >= 1000) (model.distance / 1000).toDouble().formatDecimal(2) + "公里"
        else if (model.distance <= 0) ""
        else model.distance.toInt().toString() + "米"

        holder.tvMile.text = stationName
        // The row passes this same label text on to the detail screen.
        holder.itemView.setOnClickListener(ItemClickListener(model, stationName))
    }

    /**
     * Inflated without attaching to the parent, because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): PileViewHolder = PileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pile_cell_pile, parent, false))

    /**
     * Looks up each row view once when the holder is created, so binding only sets text and
     * listeners.
     */
    class PileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.cell_pile_tv_name)
        val tvAddress: TextView = itemView.findViewById(R.id.cell_pile_tv_address)
        val tvFast: TextView = itemView.findViewById(R.id.cell_pile_tv_fast)
        val tvSlow: TextView = itemView.findViewById(R.id.cell_pile_tv_slow)
        val tvNavigate: TextView = itemView.findViewById(R.id.cell_pile_tv_navigate)
        val tvMile: TextView = itemView.findViewById(R.id.cell_pile_tv_mile)

    }
}
