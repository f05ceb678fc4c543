/*
 * Binds EnergyDetail records into rows of the item_energy_record layout for a RecyclerView list.
 * Each holder looks up its three text views once, when it is created. Binding then fills in the
 * title and time, and shows the energy value with or without a sign, depending on the type given
 * to the constructor.
 */
package cn.branonex.newenergycar.ui.user.detail.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.wallet.EnergyDetail
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * type sets the value style for every row this binder draws. 1 adds a leading plus sign and uses
 * colour "#F57524"; any other value shows the bare number in "#333333".
 */
class EnergyRecordAdapter(private val type: Int) :
    ItemViewBinder<EnergyDetail, EnergyRecordAdapter.EnergyRecordViewHolder>() {
    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): EnergyRecordViewHolder {
        return EnergyRecordViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_energy_record,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(
        holder: EnergyRecordViewHolder,
        model: EnergyDetail
    ) {
        holder.titleView.text = model.title
        holder.timeView.text = model.ctime
        // Example: energy 20 with type 1 shows "+20", and with type 2 it shows "20".
        if (type == 1) {
            holder.valueView.text = "+${model.energy}"
            holder.valueView.setTextColor(Color.parseColor("#F57524"))
        } else {
            holder.valueView.text = "${model.energy}"
            holder.valueView.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * Finds tvTitle, tvTime and tvValue once per holder, so binding does not search the view tree
     * again; the inflated layout must contain all three ids.
     */
    class EnergyRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val valueView: TextView = itemView.findViewById(R.id.tvValue)
    }

}
