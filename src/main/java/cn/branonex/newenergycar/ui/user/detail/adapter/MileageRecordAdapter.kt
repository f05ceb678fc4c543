/*
 * Binds MileageDetail records into rows of the same item_energy_record layout that the energy list
 * uses. The holder caches the three text views. Binding always shows the mileage as a gain, with a
 * leading plus sign in the "#F57524" colour, and has no type switch.
 */
package cn.branonex.newenergycar.ui.user.detail.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.wallet.MileageDetail
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class MileageRecordAdapter :
    ItemViewBinder<MileageDetail, MileageRecordAdapter.MileageRecordViewHolder>() {
    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MileageRecordViewHolder {
        return MileageRecordViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_energy_record,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(
        holder: MileageRecordViewHolder,
        model: MileageDetail
    ) {
        holder.titleView.text = model.title
        holder.timeView.text = model.ctime
        // Every row is drawn as a gain, so mileage 12 shows "+12".
        holder.valueView.text = "+${model.mileage}"
        holder.valueView.setTextColor(Color.parseColor("#F57524"))
    }

    /**
     * Uses the same three ids as the energy holder, so both adapters depend on tvTitle, tvTime and
     * tvValue staying in item_energy_record.
     */
    class MileageRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val valueView: TextView = itemView.findViewById(R.id.tvValue)
    }

}
