/*
 * Binds a RelevantCarModel to a related-car row with three tap targets. The price view opens
 * get_price_link, the row opens get_car_link, and a side button opens either forum_link or else
 * get_car_link. Each listener is set again on every bind and replaces the earlier one, so a
 * recycled row always acts on its current model.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.RelevantCarModel
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class UsedCarRecommendProvider : ItemViewBinder<RelevantCarModel, UsedCarRecommendProvider.CarRecommendViewHolder>() {
    class CarRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.ivIcon)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val infoView: TextView = itemView.findViewById(R.id.tvInfo)
        val forumButton: TextView = itemView.findViewById(R.id.tvChelunhui)
        val priceView: TextView = itemView.findViewById(R.id.tvPrice)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_recommend_relevant_car, parent, false)
        return CarRecommendViewHolder(view)
    }

    override fun onBindViewHolder2(holder: CarRecommendViewHolder, model: RelevantCarModel) {
        holder.titleView.text = model.DisplayName
        // infoView shows the guide price. priceView gets no text here, only a click listener.
        holder.infoView.text = model.guide_price

        holder.priceView.setOnClickListener {
            ViewUtils.openUrl(holder.itemView.context, model.get_price_link)
        }

        holder.itemView.setOnClickListener {
            ViewUtils.openUrl(holder.itemView.context, model.get_car_link)
        }

        // Both lambdas set the button's text and its listener, so a recycled row never keeps a
        // label or link from a model it showed before. The first lambda opens forum_link, and the
        // second falls back to get_car_link.
        NullSafeUtils.ifNotEmpty(model.forum_link, {
            holder.forumButton.text = "车友圈"
            holder.forumButton.setOnClickListener {
                ViewUtils.openUrl(holder.itemView.context, model.forum_link)
            }
        }, {
            holder.forumButton.text = "查看详情"
            holder.forumButton.setOnClickListener {
                ViewUtils.openUrl(holder.itemView.context, model.get_car_link)
            }
        })

        ViewUtils.showImage(holder.iconView, model.DrateTiaImage)
    }
}
