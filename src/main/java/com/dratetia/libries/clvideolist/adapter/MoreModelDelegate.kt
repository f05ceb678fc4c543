/*
 * Binds a MoreModel to a fixed-size tile at the end of a horizontal video row. The tile size is
 * derived once per delegate from the screen width and applied on every bind. A click either hands
 * the model's url to openBrowser or, through the second lambda of ifCharSequenceNotEmpty, reports
 * an analytics event and launches StaggeredVideoListActivity with the model id and the delegate's
 * type and from values.
 */
package com.dratetia.libries.clvideolist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.StaggeredVideoListActivity
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class MoreModelDelegate(ctx: Context, val type: String?, val from: String?) : ItemViewBinder<MoreModel, MoreModelDelegate.MoreHolder>() {
    // Item width so that 4.5 items fit across the screen after the spacing
    private val itemWidth = ((ScreenUtils.getScreenWidth(ctx) - DensityUtils.dp2px(8f) * 4 - DensityUtils.dp2px(14f)) / 4.5f).toInt()

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MoreHolder {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView attaches
        // the view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cv_item_list_more, parent, false)
        return MoreHolder(itemView)
    }

    override fun onBindViewHolder2(holder: MoreHolder, model: MoreModel) {
        val itemView = holder.itemView
        val lp = itemView.layoutParams
        // Integer math: height is 1.5 times itemWidth and width is 56/120 of the height, so an
        // itemWidth of 200 gives a tile 300 pixels tall and 140 pixels wide.
        val videoHeight = itemWidth * 120 / 80
        lp.height = videoHeight
        lp.width = videoHeight * 56 / 120
        itemView.layoutParams = lp

        holder.itemView.setOnClickListener {
            ifCharSequenceNotEmpty(model.url, {
                openBrowser(holder.contextOf(), it)
            }) {
                AnalyticsReporter.reportEvent(it.context, "800_carC2C_morevideo", "视频结尾更多")
                StaggeredVideoListActivity.launch(holder.contextOf(), model.id, type, from, reportKey = null)
            }
        }
    }

    class MoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
