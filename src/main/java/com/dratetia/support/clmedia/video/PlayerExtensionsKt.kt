/*
 * Returns progress as a whole percent of the duration, 0 when either time is unset; for example,
 * 30000 of 120000 ms gives 25.
 */
package com.dratetia.support.clmedia.video

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.Util

fun Player.getCurrentPercentage(): Int {
    val position = this.getCurrentPosition()
    val duration = getDuration()
    if (position == C.TIME_UNSET || duration == C.TIME_UNSET) {
        return 0
    }
    return if (duration == 0L) 100 else Util.constrainValue((position * 100 / duration).toInt(), 0, 100)
}
