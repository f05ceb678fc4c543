package com.dratetia.libries.clvideolist

/**
 * 视频时长的显示：不到一小时为 "分:秒"（如 1:35），否则 "时:分:秒"（如 1:02:05）；负数为 null。
 */
object DurationFormatter {

    fun format(millis: Int): String? {
        if (millis < 0) {
            return null
        }
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
    }
}
