/*
 * Binds an AdSlot row to a MixedSingleAdView by giving the view its ad factories on first bind and
 * then asking it to load the slot's ad on each bind, tied to the given lifecycle owner and this
 * binder's adapter. The load listener writes the request outcome onto the slot model and then
 * re-binds this row and the one above it. Recycling a holder hides its ad view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.ui.info.ads.GdtAdViewFactory
import com.dratetia.libraries.clinfo.ui.info.ads.PangolinAdViewFactory
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener

open class MixedAdProvider(private val fragment: LifecycleOwner) : ItemViewBinder<AdSlot, MixedAdProvider.MixedAdViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MixedAdViewHolder {
        return MixedAdViewHolder(
            inflater.inflate(
                R.layout.clinfo_row_single_ad_mixed,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: MixedAdViewHolder, slot: AdSlot) {
        // The hasProvider check stops a rebound holder from getting its factories added a second
        // time; they are registered in this order: the two factory classes, then MainAdProvider.
        if (!holder.adView.hasProvider) {
            holder.adView.addProvider(GdtAdViewFactory())
            holder.adView.addProvider(PangolinAdViewFactory())
            holder.adView.addProvider(MainAdProvider())
        }
        // The slot's id is the only id in the array. The listener object captures this bind's
        // holder and slot, so its callbacks act on those.
        holder.adView.loadAd(fragment, arrayOf(slot.id), slot, adapter, object : AdStateListener {
            override fun onAdLoaded(adData: AdData) {
                // The outcome is stored on the slot model itself rather than on the holder.
                slot.isReqSuccessful = true
                refresh()
            }

            override fun onAdFailed() {
                slot.isReqSuccessful = false
                refresh()
            }

            override fun onAdError() {
                slot.isReqSuccessful = false
                refresh()
            }

            // Re-bind this row and the one above it once the ad result is known
            private fun refresh() {
                // Position 0 is skipped because it has no row above. RecyclerView.NO_POSITION (-1)
                // also fails the check, so a holder that is no longer bound refreshes nothing.
                if (holder.adapterPosition > 0) {
                    // Posting defers the notify calls to a later message on the view's queue, and
                    // adapterPosition is read again inside it. A non-null payload such as "ignore"
                    // marks each change as a partial one.
                    holder.adView.post {
                        adapter.notifyItemChanged(holder.adapterPosition - 1, "ignore")
                        adapter.notifyItemChanged(holder.adapterPosition, "ignore")
                    }
                }
            }

            fun onStart() {
            }

            override fun onAdClick(adData: AdData) {
            }

            override fun onAdShow(adData: AdData) {
            }

            override fun onAdClose() {
            }
        })
    }

    class MixedAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: MixedSingleAdView = itemView.findViewById(R.id.single_ad_view)
    }

    override fun onViewRecycled(holder: MixedAdViewHolder) {
        super.onViewRecycled(holder)
        // The ad view is hidden when its holder returns to the recycling pool.
        holder.adView.visibility = View.GONE
    }

}
