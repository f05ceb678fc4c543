/*
 * Binds a FilterOption row to a SingleAdView ad slot in a RecyclerView list. Each holder sets its
 * ad view to stable, non-refreshing mode once. Each bind attaches a new state listener, the
 * fragment's lifecycle and the option's text as the ad id. The listener writes the ad's outcome
 * back onto the bound option's enabled flag.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.recommend.RecommendAdRenderer
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.ad.view.display.TransparentImageItem

class InformationFlowAdAdapter(private val fragment: Fragment) : ItemViewBinder<FilterOption, InformationFlowAdAdapter.AdViewHolder>() {
    /**
     * Holds the option and holder from one bind; it sets enabled to true when an ad loads and to
     * false when loading fails or the ad is closed.
     */
    class InformationFlowAdStateListener(
            private val informationFlowAd: FilterOption, private val holder: AdViewHolder
    ) : com.dratetia.support.ad.view.AdStateListener {
        fun onAdExposed() {
        }

        override fun onAdClick(data: AdData) {
        }

        override fun onAdLoaded(data: AdData) {
            informationFlowAd.enabled = true
            refreshPosition()
        }

        override fun onAdFailed() {
            informationFlowAd.enabled = false
            refreshPosition()
        }

        fun onAdResumed() {
        }

        override fun onAdClose() {
            informationFlowAd.enabled = false
            refreshPosition()
        }

        fun onAdPaused() {
        }

        fun refreshPosition() {
            holder.getAdapterPosition()
        }
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: SingleAdView = itemView.findViewById(R.id.single_ad_view)

        /**
         * Set once in init, so a recycled holder keeps a stable ad view that does not refresh
         * itself.
         */
        init {
            adView.stable = true
            adView.setAutoRefresh(false)
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_single_ad, parent, false)
        return AdViewHolder(view)
    }

    override fun onBindViewHolder2(holder: AdViewHolder, informationFlowAd: FilterOption) {
        // Holders are recycled, so providers are added only on the first bind of a view, which
        // keeps them from stacking up. The banner height is 33% of the screen width: a 1080 px
        // width gives (1080 * 0.33).toInt() = 356.
        if (!holder.adView.hasProvider) {
            holder.adView.addProvider(RecommendAdRenderer())
            holder.adView.addProvider(
                    TransparentImageItem(
                            fragment.resources.displayMetrics.widthPixels,
                            (fragment.resources.displayMetrics.widthPixels * 0.33f).toInt()
                    )
            )
            holder.adView.addProvider(VideoAdRenderer())
        }
        // Replaced on every bind, so the callbacks update the option now on screen and not one
        // from an earlier bind.
        holder.adView.setStateListener(InformationFlowAdStateListener(informationFlowAd, holder))
        holder.adView.setLifecycleOwner(fragment)
        // A null text becomes one empty id rather than no id.
        holder.adView.ids = arrayOf(informationFlowAd.text.orEmpty())
    }
}
