/*
 * Shows an AdSlot row in a RecyclerView through a MixedSingleAdView. On a holder's first bind, a
 * fixed set of view creators and providers is attached to that view. Every bind then asks the view
 * to load the slot, passing the fragment and the owning adapter. The listener records the outcome
 * on the slot's isReqSuccessful flag and schedules a rebind of this row and the row above it.
 * Recycling hides the ad view.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.ui.detail.provider.MainAdProvider
import com.dratetia.libraries.clinfo.ui.info.ads.GdtFlowAdViewCreator
import com.dratetia.libraries.clinfo.ui.info.ads.PangolinFlowAdViewCreator
import com.dratetia.libraries.clinfo.ui.info.ads.ProductFlowAdHolder
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.display.TransparentImageItem

/**
 * The fragment supplies the display metrics used to size the image provider, and it is handed to
 * every loadAd call.
 */
class MixedAdDelegate(private val fragment: Fragment) : ItemViewBinder<AdSlot, MixedAdDelegate.AdHolder>() {

    class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: MixedSingleAdView = itemView.findViewById(R.id.single_ad_view)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdHolder {
        return AdHolder(inflater.inflate(R.layout.ci_row_single_ad_mixed, parent, false))
    }

    override fun onBindViewHolder2(holder: AdHolder, informationFlowAd: AdSlot) {
        // Providers are attached only while the view reports none. A reused holder's view keeps
        // the set from its first bind and does not get duplicates on later binds.
        if (!holder.adView.hasProvider) {
            holder.adView.addProvider(PangolinFlowAdViewCreator())
            holder.adView.addProvider(GdtFlowAdViewCreator())
            holder.adView.addProvider(ProductFlowAdHolder())
            // The image is full screen width and a third as tall. For example, 1080 px wide gives
            // 1080 * 0.33 = 356.4, which truncates to a height of 356.
            holder.adView.addProvider(
                TransparentImageItem(
                    fragment.resources.displayMetrics.widthPixels,
                    (fragment.resources.displayMetrics.widthPixels * 0.33f).toInt()
                )
            )
            holder.adView.addProvider(MainAdProvider())
        }

        // The request carries a one-element id array built from the slot's id, the slot itself,
        // the adapter and a listener bound to this holder.
        holder.adView.loadAd(
            fragment, arrayOf(informationFlowAd.id),
            informationFlowAd, adapter, object : AdStateListener {
                override fun onAdLoaded(data: AdData) {
                    informationFlowAd.isReqSuccessful = true
                    refreshAd(holder)
                }

                // A failure and an error are treated the same as each other. Both mark the slot
                // unsuccessful and refresh like a success does.
                override fun onAdFailed() {
                    informationFlowAd.isReqSuccessful = false
                    refreshAd(holder)
                }

                override fun onAdError() {
                    informationFlowAd.isReqSuccessful = false
                    refreshAd(holder)
                }

                // Show, click and close events are accepted but change nothing here.
                override fun onAdShow(adData: AdData) {
                }

                override fun onAdClick(adData: AdData) {
                }

                override fun onAdClose() {
                }
            }
        )
    }

    // Rebinds this row and the one above it with an "ignore" payload
    private fun refreshAd(holder: AdHolder) {
        // Position 0 has no row above it, and a detached holder reports -1. Both fail this check,
        // so no refresh is posted for them.
        if (holder.adapterPosition > 0) {
            // Posting defers the notifications out of the current bind and callback path.
            // RecyclerView rejects change notifications made while it is computing layout. The
            // position is read again when the runnable runs.
            holder.adView.post {
                adapter.notifyItemChanged(holder.adapterPosition - 1, "ignore")
                adapter.notifyItemChanged(holder.adapterPosition, "ignore")
            }
        }
    }

    override fun onViewRecycled(holder: AdHolder) {
        // Hiding the view before the holder goes back to the pool means its previous ad is not
        // visible while it waits to be reused.
        holder.adView.visibility = View.GONE
        super.onViewRecycled(holder)
    }
}
