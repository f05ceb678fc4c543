/*
 * Binds a RecyclerView row that holds one banner ad for the detail top slot, and it ignores the
 * EmptyModel item it receives. onCreateViewHolder2 inflates the row, and AdTopHolder sets up the
 * banner once for each inflated view, tying it to the activity lifecycle. onBindViewHolder2 then
 * installs a state listener and assigns the ad id. The listener reshapes the RoundFrameLayout
 * around the banner: a failure or error collapses its margins, while a loaded ad gets margins and
 * corner radius that depend on the toolbar.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.EmptyModel
import com.dratetia.libraries.clinfo.widget.RoundFrameLayout
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.view.AdBannerView
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.clutils.util.DensityUtils

/**
 * toolbar may be null, and it is read only when an ad loads, at which point it picks the frame's
 * inset and radius.
 */
open class InformationAdTopProvider(private val activity: FragmentActivity,
                                    private val toolbar: ClToolbar?
) : ItemViewBinder<EmptyModel, InformationAdTopProvider.AdTopHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdTopHolder {
        val view = inflater.inflate(R.layout.clinfo_row_information_ad_top, parent, false)
        return AdTopHolder(view)
    }

    override fun onBindViewHolder2(holder: AdTopHolder, informationAdTop: EmptyModel) {
        // Each bind creates a new listener that captures this holder, and the listener is
        // installed before the ids are assigned.
        holder.adBanner.setStateListener(object : AdStateListener {
            override fun onAdFailed() {
                holder.adBanner.visibility = View.GONE
                // Margins are zeroed so the hidden banner leaves no gap, and assigning
                // layoutParams back makes the frame lay out again with the new values.
                val params = holder.roundFrame.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 0
                params.marginEnd = 0
                params.topMargin = 0
                params.bottomMargin = 0
                holder.roundFrame.layoutParams = params
            }

            override fun onAdError() {
                holder.adBanner.visibility = View.GONE
                val params = holder.roundFrame.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 0
                params.marginEnd = 0
                params.topMargin = 0
                params.bottomMargin = 0
                holder.roundFrame.layoutParams = params
            }

            // Closing only hides the banner, so the frame keeps whatever margins the last load
            // set.
            override fun onAdClose() {
                holder.adBanner.visibility = View.GONE
            }

            override fun onAdLoaded(adData: AdData) {
                holder.adBanner.visibility = View.VISIBLE
                // Rounded corners and an inset only when a toolbar is given and hidden
                holder.roundFrame.setRadius(if (toolbar != null && toolbar.visibility != View.VISIBLE) DensityUtils.dp2px(4.0f) else 0)
                val params = holder.roundFrame.layoutParams as ViewGroup.MarginLayoutParams
                // A non-null toolbar that is GONE or INVISIBLE gives dp2px(16) on the sides and
                // top and half of that at the bottom; for example, if 16dp converts to 48px, the
                // bottom gets 24px. A null or visible toolbar gives zero on all sides.
                val padding = if (toolbar != null && toolbar.visibility != View.VISIBLE) DensityUtils.dp2px(16.0f) else 0
                params.marginStart = padding
                params.marginEnd = padding
                params.topMargin = padding
                params.bottomMargin = padding / 2
                holder.roundFrame.layoutParams = params
            }

            fun onStartLoad() {
            }

            override fun onAdShow(adData: AdData) {
            }

            override fun onAdClick(adData: AdData) {

            }
        })
        // AdHelper.detailTop is the only id passed to the banner.
        holder.adBanner.ids = arrayOf(AdHelper.detailTop)
    }

    inner class AdTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adBanner: AdBannerView = itemView.findViewById(R.id.adBannerView)
        val roundFrame: RoundFrameLayout = itemView.findViewById(R.id.roundFrameLayout)

        init {
            // These settings run once per holder, so they persist across rebinds: auto refresh is
            // off, and the banner follows the activity's lifecycle rather than the row's.
            adBanner.scale = 0.15625f
            adBanner.setAutoRefresh(false)
            adBanner.loadStrategy = LoadResult.Success
            adBanner.setLifecycleOwner(activity)
        }
    }
}
