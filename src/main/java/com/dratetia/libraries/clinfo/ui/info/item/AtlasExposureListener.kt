/*
 * Reports a feed item's exposure: when invoked with a report key, it sends a CL_medianews_exposure
 * event through EventTracker using the holder's view context.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import com.dratetia.libraries.clinfo.analytics.EventTracker

internal class AtlasExposureListener(
    private val holder: AtlasItemAdapter.AtlasViewHolder
) : (String) -> Unit {

    override fun invoke(reportKey: String) = reportExposure(reportKey)

    private fun reportExposure(reportKey: String) {
        EventTracker.track(holder.itemView.context, "CL_medianews_exposure", reportKey)
    }

}
