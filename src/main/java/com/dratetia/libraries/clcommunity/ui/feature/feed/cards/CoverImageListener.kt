/*
 * Shows a video card's cover image, sized to half the screen width minus 16 dp and 4 dp, with the
 * height taken from the aspect ratio derived from the same string it loads.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

internal class CoverImageListener(
    private val holder: VideoItem.VideoViewHolder,
) : (String) -> Unit {
    override fun invoke(it: String) {
        holder.icon.visibility = View.VISIBLE
        val aspectRatio = CardBinder.getAspectRatio(it)
        val params = holder.icon.layoutParams
        // For example, if dp2px gives 48 and 12 on a 1080 px screen, the width is 540 - 48 - 12 =
        // 480 px, and a ratio of 1.5 then gives a height of 320 px.
        params.width =
            (ScreenUtils.getScreenWidth(holder.itemView.context) / 2f - DensityUtils.dp2px(16f) - DensityUtils.dp2px(
                4f
            )).toInt()
        params.height = (params.width / aspectRatio).toInt()
        holder.icon.setImageURI(it)
    }
}
