/*
 * Extension helpers for the video list: finding and tracking the snapped RecyclerView page,
 * turning player progress into a 0–100 percentage, and reading image dimensions embedded in a URL.
 */
package com.dratetia.libries.clvideolist.helper

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.dratetia.support.clutils.util.image.ImageSize
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.Util
import java.util.regex.Pattern

private val sizePattern = Pattern.compile("(\\d+_\\d+\\.)")

fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

fun RecyclerView.attachSnapHelperWithListener(
    snapHelper: SnapHelper,
    snapMode: Int = 1,
    onSnapPositionChangeListener: PageChangeListener
) {
    snapHelper.attachToRecyclerView(this)
    val snapOnScrollListener =
        SnapOnScrollListener(snapHelper, snapMode, onSnapPositionChangeListener)
    addOnScrollListener(snapOnScrollListener)
}


fun Player.getCurrentPercentage(): Int {
    val currentPosition = currentPosition
    val duration = duration
    // For example, 30,000 ms of 120,000 ms gives 25. An unknown position or duration gives 0, a
    // zero duration gives 100, and the result is clamped to 0..100.
    return if (currentPosition == C.TIME_UNSET || duration == C.TIME_UNSET) {
        0
    } else if (duration == 0L) {
        100
    } else {
        Util.constrainValue((currentPosition * 100 / duration).toInt(), 0, 100)
    }
}


fun parseSize(url: String): ImageSize {
    val imageSize = ImageSize()
    if (!TextUtils.isEmpty(url)) {
        val matcher = sizePattern.matcher(url)

        // For ".../cover_640_480.jpg" the first match is "640_480.", which splits into "640" and
        // "480.", and "480." parses as a float to 480. No match, or a parse failure, leaves
        // ImageSize's defaults, possibly with only width set.
        if (matcher.find()) {
            val sizeString = matcher.group()
            val sizes =
                sizeString.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            try {
                imageSize.width = sizes[0].toInt()
                imageSize.height = sizes[1].toFloat().toInt()
            } catch (e: Exception) {
            }
        }
    }
    return imageSize
}
