/*
 * Shows an ad row for each IdsParam item. It wraps a SingleAdView in a plain holder, gives the
 * view an AdBannerDelegate to draw with, and passes the item's ids and an optional lifecycle
 * owner.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.IdsParam
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.ad.view.SingleAdView

class SingleAdAdapter(private val owner: LifecycleOwner?) : ItemViewBinder<IdsParam, SingleAdAdapter.SingleAdHolder>() {

    class SingleAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView = itemView as SingleAdView
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SingleAdHolder {
        val contentView = SingleAdView(parent.context)
        return SingleAdHolder(contentView)
    }

    override fun onBindViewHolder2(holder: SingleAdHolder, item: IdsParam) {
        // Holders are reused across items, so this check stops a rebound view from getting a
        // second delegate.
        if (!holder.adView.hasProvider) {
            holder.adView.addProvider(AdBannerDelegate())
        }
        // The view takes an array, so the single ids value is wrapped as a one-element array.
        holder.adView.ids = arrayOf(item.ids)
        owner?.let {
            holder.adView.setLifecycleOwner(it)
        }
    }
}
