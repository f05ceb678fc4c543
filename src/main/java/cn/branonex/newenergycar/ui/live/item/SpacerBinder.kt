/*
 * Adds a spacer row to the live list by inflating live_item_spacer; its model supplies nothing to
 * display.
 */
package cn.branonex.newenergycar.ui.live.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.live.LiveSpacerModel
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class SpacerBinder : ItemViewBinder<LiveSpacerModel, SpacerBinder.SpacerHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SpacerHolder {
        return SpacerHolder(parent.inflate2(R.layout.live_item_spacer))
    }

    /**
     * Nothing is bound here: the row's look comes entirely from the inflated layout, so any spacer
     * can reuse any holder unchanged.
     */
    override fun onBindViewHolder2(holder: SpacerHolder, model: LiveSpacerModel) {
    }

    class SpacerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
