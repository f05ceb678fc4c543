package com.dratetia.support.ad.data

/**
 * One preloaded ad resource on disk: its key, source URL, md5, expiry (seconds, 0 never),
 * kind, the zone ids that use it (comma-joined) and the local path.
 */
data class AdCacheItem(
    val key: String,
    val url: String,
    val md5: String,
    val expireTime: Long,
    val fileType: FileType,
    val zoneId: String,
    val path: String
)
