/*
 * Turns each TypeHead into a section header whose look is chosen only by its type field. Type 0, 1
 * or 2 each pick a logo drawable, the logo's width in dp and the info text. Types 1 and 2 also
 * show the divider line. All views are set on every bind because holders are recycled across rows
 * of different types.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.TypeHead
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class SectionAdapter : ItemViewBinder<TypeHead, SectionAdapter.SectionViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SectionViewHolder {
        val view = parent.inflate2(R.layout.ev_item_section)
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder2(holder: SectionViewHolder, rowData: TypeHead) {
        // The line is hidden first and only types 1 and 2 turn it back on, so a row never keeps
        // the line left over from a previous type.
        holder.viewLine.visibility = View.GONE
        // A type other than 0, 1 or 2 matches no branch, so the logo, its width and the info text
        // stay as the recycled holder left them.
        when (rowData.type) {
            0 -> {
                // Only the width is changed here, and the height stays as the layout defines it.
                holder.ivLogo.layoutParams.width = dipToPxInt(73)
                holder.ivLogo.setImageResource(R.drawable.nc_ic_lab_small_konggu)
                holder.tvInfo.text = ""
            }
            1 -> {
                holder.viewLine.visibility = View.VISIBLE
                holder.ivLogo.layoutParams.width = dipToPxInt(88)
                holder.ivLogo.setImageResource(R.drawable.nc_ic_lab_small_wangyouhi)
                holder.tvInfo.text = "榜单由星桥用户投票选出"
            }
            2 -> {
                holder.viewLine.visibility = View.VISIBLE
                holder.ivLogo.layoutParams.width = dipToPxInt(93)
                holder.ivLogo.setImageResource(R.drawable.nc_ic_lab_small_gengduo)
                holder.tvInfo.text = ""
            }
        }
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)
        val viewLine = view.findViewById<View>(R.id.viewLine)
    }

    companion object
}
