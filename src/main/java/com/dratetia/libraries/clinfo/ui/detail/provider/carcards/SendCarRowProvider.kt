/*
 * Binds one SecondCarItemModel to a row inside the horizontal car list: a rounded, top-aligned,
 * center-cropped thumbnail, the title, the licence year and month with the mileage, and the price.
 * A tap logs the row's one-based position to analytics and then opens the car's detail link.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.SecondCarItemModel
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class SendCarRowProvider : ItemViewBinder<SecondCarItemModel, SendCarRowProvider.SendCarRowViewHolder>() {
    class SendCarRowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(R.id.ivIcon)
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
        val infoView = itemView.findViewById<TextView>(R.id.tvInfo)
        val priceView = itemView.findViewById<TextView>(R.id.tvPrice)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SendCarRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_detail_send_car_row, parent, false)
        return SendCarRowViewHolder(view)
    }

    override fun onBindViewHolder2(holder: SendCarRowViewHolder, model: SecondCarItemModel) {
        val context = holder.itemView.context

        // The builder is configured inside apply, so into(holder.iconView) names the target before
        // build() produces the request passed to ImageLoader.
        ImageLoader.load(context, ImageRequest2.ImageRequestBuilder().apply {
            roundCorner(4)
            alignment(ImageRequest2.ImageAlignment.TOP)
            centerCrop()
            url(model.search_image_url)
            into(holder.iconView)
        }.build())

        holder.titleView.text = model.title
        // The year-month text and the mileage are joined by three spaces, and the mileage gets the
        // 公里 suffix; for example, a mileage of 3 ends the line with "   3公里".
        holder.infoView.text  = DateUtils.formatTimestamp(model.licensed_date.toLong(), "yyyy年MM月") + "   ${model.mileage}公里"

        holder.priceView.text = model.price

        holder.itemView.setOnClickListener {
            // adapterPosition is read when the tap happens rather than at bind time, so the label
            // follows the row's current place. The +1 makes the first row report 1.
            EventTracker.track(holder.itemView.context, "804_usedcar_recommend", "推荐位置${holder.adapterPosition + 1}")
            ViewUtils.openUrl(holder.itemView.context, model.detail_link)
        }
    }
}
