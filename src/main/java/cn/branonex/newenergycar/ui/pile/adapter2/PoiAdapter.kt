/*
 * Shows AMap search Tip suggestions as list rows with name and address, and turns a row tap into
 * the picking screen's result. onCreateViewHolder2 inflates the row, and ViewHolder looks up its
 * two text views once; onBindViewHolder2 fills them and sets the tap listener.
 */
package cn.branonex.newenergycar.ui.pile.adapter2

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.getViewHolderContext
import com.amap.api.services.help.Tip
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class PoiAdapter: ItemViewBinder<Tip, PoiAdapter.ViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_think_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ViewHolder, item: Tip) {
        holder.titleView.text = item.name
        holder.contentView.text = item.address
        // A tap puts the tip's poiID under "poiData" and its name under "poiName" as a RESULT_OK
        // result, then finishes the screen. The context from getViewHolderContext must be an
        // Activity, or the cast throws.
        holder.itemView.setOnClickListener {
            (holder.getViewHolderContext() as Activity).apply {
                val intent = Intent()
                intent.putExtra("poiData", item.poiID)
                intent.putExtra("poiName", item.name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val contentView: TextView = itemView.findViewById(R.id.tvContent)
    }

}
