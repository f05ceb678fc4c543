/*
 * Binds RankType items to rows inflated from layout_rank_type_item2, for the list adapter that
 * registers it; the holder looks its views up once at creation and every bind copies three of the
 * item's fields into them.
 */
package cn.branonex.newenergycar.ui.rank.typeitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.wallet.RankType
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class TypeAdapter2 : ItemViewBinder<RankType, TypeAdapter2.TypeHolder>() {

    class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon = itemView.findViewById<ImageView>(R.id.ivRankTypeIcon)
        private val tvModel = itemView.findViewById<TextView>(R.id.tvRankTypeModel)
        val tvName = itemView.findViewById<TextView>(R.id.tvRankTypeName)
        val tvInfo = itemView.findViewById<TextView>(R.id.tvRankTypeInfo)
        val tvTag = itemView.findViewById<TextView>(R.id.tvRankTypeTag)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TypeHolder {
        val view = parent.inflate2(R.layout.layout_rank_type_item2)
        return TypeHolder(view)
    }

    /**
     * Rows are recycled, so each bind overwrites all three texts; a null field would show empty
     * text rather than the previous row's value.
     */
    override fun onBindViewHolder2(holder: TypeHolder, item: RankType) {
        holder.tvName.text = item.car_name
        holder.tvTag.text = item.tag_text
        holder.tvInfo.text = item.value
    }

}
