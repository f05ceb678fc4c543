/*
 * Binds a RequestState row to a mixed single-ad view and records whether the row's ad request
 * succeeded. Each holder's view gets three ad creators once. Every bind then asks the view to load
 * the ad for the item's id, passing the lifecycle owner and the adapter. The load callbacks write
 * isReqSuccessful on the item and re-bind this row and the one above it with an "ignore" payload,
 * so the neighbouring row can react to the result. Recycling a holder hides its ad view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.RequestState
import com.dratetia.libraries.clinfo.ui.info.ads.GdtAdViewCreator
import com.dratetia.libraries.clinfo.ui.info.ads.PangolinAdViewCreator
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener

open class AdProvider(private val fragment: LifecycleOwner) : ItemViewBinder<RequestState, AdProvider.AdViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdViewHolder {
        return AdViewHolder(
                inflater.inflate(
                        R.layout.clinfo_row_single_ad_mixed,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder2(holder: AdViewHolder, item: RequestState) {
        // hasProvider stops the creators from being added again when a recycled holder is bound to
        // another row.
        if (!holder.adView.hasProvider) {
            holder.adView.addProvider(GdtAdViewCreator())
            holder.adView.addProvider(PangolinAdViewCreator())
            holder.adView.addProvider(SingleAdProvider())
        }
        holder.adView.loadAd(
            fragment, arrayOf(item.id), item, adapter,
            object : AdStateListener {
                // Re-bind this row and the one above it once the ad result is known
                private fun refreshItem() {
                    // Skipped at position 0, where no row sits above, and at NO_POSITION (-1) when
                    // the holder is no longer attached to the adapter.
                    if (holder.adapterPosition > 0) {
                        // Posted so the notifications run later on the view's queue rather than
                        // inside the callback; adapterPosition is read again when the task runs
                        // and may have changed by then.
                        holder.adView.post {
                            adapter.notifyItemChanged(holder.adapterPosition - 1,"ignore")
                            adapter.notifyItemChanged(holder.adapterPosition,"ignore")
                        }
                    }
                }

                override fun onAdLoaded(data: AdData) {
                    // Only the loaded, failed and error results change the flag; show, click,
                    // close and dismiss leave both the flag and the rows untouched.
                    item.isReqSuccessful = true
                    refreshItem()
                }

                override fun onAdShow(adData: AdData) {
                }

                override fun onAdFailed() {
                    item.isReqSuccessful = false
                    refreshItem()
                }

                override fun onAdError() {
                    item.isReqSuccessful = false
                    refreshItem()
                }

                override fun onAdClick(data: AdData) {
                }

                override fun onAdClose() {
                }

                override fun onAdDismiss() {
                }
            })
    }

    override fun onViewRecycled(holder: AdViewHolder) {
        super.onViewRecycled(holder)
        // Hidden so a reused holder does not show the previous row's ad.
        holder.adView.visibility = View.GONE
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws a NullPointerException at creation if the inflated layout has no
         * single_ad_view.
         */
        val adView: MixedSingleAdView = itemView.findViewById<MixedSingleAdView>(R.id.single_ad_view)!!
    }
}
