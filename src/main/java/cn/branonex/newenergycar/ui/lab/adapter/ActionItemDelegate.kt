/*
 * Binds an AnalysisSummary row that shows two image entries, each opening a different lab list
 * screen. The view holder looks up both images once, when it is created. Each bind attaches click
 * listeners that first log a tracking event under the 310_electric_lab category and then start
 * ContainerActivity with the chosen fragment class, so the event is logged before navigation
 * begins.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.AnalysisSummary
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.lab.LabListFragment
import cn.branonex.newenergycar.ui.lab.LabOtherListFragment
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class ActionItemDelegate : ItemViewBinder<AnalysisSummary, ActionItemDelegate.ActionViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        return ActionViewHolder(parent.inflate2(R.layout.item_action))
    }

    override fun onBindViewHolder2(holder: ActionViewHolder, model: AnalysisSummary) {
        // Listeners are set again on every bind, which replaces any listener left from an earlier
        // item when the holder is recycled.
        holder.topView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.getViewHolderContext().trackEvent("310_electric_lab", "橱窗_电动TOP10")
                // Passes null as the third argument, while the album entry below uses the
                // two-argument form.
                ContainerActivity.startFromContext(holder.getViewHolderContext(), LabOtherListFragment::class.java, null)
            }

        })
        holder.albumView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.getViewHolderContext().trackEvent("310_electric_lab", "橱窗_往期评测")
                ContainerActivity.startFromContext(holder.getViewHolderContext(), LabListFragment::class.java)
            }
        })
    }

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topView: ImageView = itemView.findViewById(R.id.ivTop)
        val albumView: ImageView = itemView.findViewById(R.id.ivAlbum)
    }
}
