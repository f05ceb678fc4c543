/*
 * Reads message timing settings once, on first access to the object, and replaces missing, zero or
 * negative values with defaults. For example, a stored 0 for cl_msg_show_time gives 15000.
 */
package com.dratetia.support.ad

import com.dratetia.support.ad.model.DownloadTypeAdReportUrls
import com.dratetia.support.config.ConfigManager

object MessageConfig {
    val msgShowTime =
        ConfigManager.getInstance().getLong("cl_msg_show_time").takeIf { it > 0 } ?: 15 * 1000L

    val msgEmptyPullTime =
        ConfigManager.getInstance().getLong("cl_msg_empty_pull_time")
            .takeIf { it > 0 } ?: 60 * 1000L

    val msgErrorTimes =
        ConfigManager.getInstance().getLong("cl_msg_error_times")
            .takeIf { it > 0 }?.toInt()?: 5

    val reportUrlCache: MutableMap<String, DownloadTypeAdReportUrls> = mutableMapOf()
}
