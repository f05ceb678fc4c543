/*
 * Keeps a local record of downloaded ad resource files and decides which of them may still be
 * used. downloadAll starts downloads for preload entries whose stored md5 differs from the one
 * given. Each finished download reaches recordFile through ResourceDownloadCallback, which inserts
 * a row through dao only if the file's md5 matches. getValidPaths rereads the rows for some zone
 * ids and purges any whose file is missing, altered or expired, then returns the keys that remain.
 * Play counts are stored and read through dao by md5.
 */
package com.dratetia.support.ad.cache

import com.dratetia.support.ad.utils.joinList

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdCacheItem
import com.dratetia.support.ad.data.FileType
import com.dratetia.support.ad.model.PreLoadInfo
import com.dratetia.support.clutils.util.Digests
import com.dratetia.support.clutils.util.NetworkUtils
import com.dratetia.support.download.DownloadManager
import com.dratetia.support.download.callback.EmptyDownloadCallback
import com.dratetia.support.download.entity.DownloadInfo
import com.dratetia.support.download.state.TaskStatus
import java.io.File
import java.io.FileInputStream

object ResourceCache {

    private val dao = ResourceDao()

    /**
     * A null or blank key returns null without querying dao.
     */
    fun findByKey(key: String?): AdCacheItem? {
        if (key.isNullOrBlank()) {
            return null
        }
        return dao.findByKey(key)
    }

    /**
     * 下载全部预加载广告资源
     */
    fun downloadAll(resource: List<PreLoadInfo>) {
        // Only outdated entries pass. Those whose lazy is missing or equal to 1 also need Wi-Fi,
        // while any other lazy value downloads on any network; for example, lazy null on mobile
        // data is skipped and lazy 0 proceeds.
        resource.filter { isOutdated(it) && ((it.lazy ?: 1) != 1 || NetworkUtils.isWifi(AdManager.config.application)) }.forEach { info ->
            DownloadManager.getInstance().getStateByUrl(info.resourceURL)?.let { status ->
                when (status) {
                    // A download starts only for unknown, failed or canceled tasks. Any other
                    // state is left alone, and a null state skips the entry.
                    TaskStatus.UNKNOWN, TaskStatus.FAILED, TaskStatus.CANCELED -> {
                        DownloadManager.getInstance().downloadByUrl(
                                info.resourceURL,
                                ResourceDownloadCallback(info)
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 判断资源是否过期
     */
    private fun isOutdated(preLoadInfo: PreLoadInfo): Boolean {
        // Entries lacking a key, md5 or URL never count as outdated, so downloadAll never fetches
        // them, and recordFile's non-null assertions hold for entries that come through it.
        if (preLoadInfo.key == null || preLoadInfo.md5 == null || preLoadInfo.resourceURL == null) {
            return false
        }
        // With no stored row the left side is null, which differs from any non-null md5, so an
        // unseen key counts as outdated.
        return findByKey(preLoadInfo.key)?.md5 != preLoadInfo.md5
    }

    /**
     * @param zoneIds 广告位id
     * @return 返回逗号分割的资源key
     */
    fun getValidPaths(vararg zoneIds: String): String {
        val valuableList = dao.queryByZoneIds(*zoneIds)
        if (valuableList.isEmpty()) {
            return ""
        }
        val removeArray = arrayListOf<AdCacheItem>()
        return StringBuilder().let { stringBuilder ->
            for (item in valuableList) {
                val file = File(item.path)
                // expireTime is in seconds and is compared against milliseconds; 0 means it never
                // expires. For example, expireTime 5 expires once the clock reaches 5000 ms.
                if (!file.exists() || !file.isFile
                        || Digests.HashUtils.md5(FileInputStream(file)) != item.md5
                        || (item.expireTime != 0L && System.currentTimeMillis() >= item.expireTime * 1000)) {
                    // The invalid file is removed at once, while its row is only collected so that
                    // all rows can be deleted together after the loop.
                    file.delete()
                    removeArray.add(item)
                    continue
                }
                stringBuilder.append(item.key)
                stringBuilder.append(",")
            }
            if (removeArray.isNotEmpty()) {
                dao.deleteResources(removeArray)
                for (item in removeArray) {
                    // The download for each purged URL is also canceled once its row is gone.
                    DownloadManager.getInstance().cancelByUrl(item.url)
                }
            }
            if (stringBuilder.isNotEmpty()) {
                // Drops the trailing comma, so keys a and b give "a,b".
                stringBuilder.substring(0, stringBuilder.length - 1)
            } else {
                ""
            }
        }

    }

    /**
     * 保存某个资源的投放次数
     */
    fun setStatus(md5: String, playCount: Int) {
        dao.savePlayCount(md5, playCount)
    }


    /**
     * 通过md5标识查询资源投放次数
     */
    fun countByMd5(md5: String): Int {
        return dao.getPlayCount(md5)
    }

    /**
     * 将资源文件记录到数据库
     */
    fun recordFile(preLoadInfo: PreLoadInfo, file: File) {
        // A missing file records nothing.
        if (!file.exists()) {
            return
        }
        // A file whose md5 does not match writes no row and is left on disk.
        if (file.exists() && Digests.HashUtils.md5(FileInputStream(file)) == preLoadInfo.md5) { //校验文件MD5
            val item = AdCacheItem(
                    key = preLoadInfo.key!!,
                    url = preLoadInfo.resourceURL!!,
                    md5 = preLoadInfo.md5!!,
                    expireTime = preLoadInfo.expiredTime ?: 0,
                    fileType = when (preLoadInfo.fileType) {
                        // Type codes 1, 2 and 3 map to gif, image and video; any other code,
                        // including null, maps to Unknown.
                        1 -> FileType.GifType
                        2 -> FileType.ImageType
                        3 -> FileType.VideoType
                        else -> FileType.Unknown
                    },
                    zoneId = joinList(preLoadInfo.zoneIds),
                    path = file.absolutePath
            )
            dao.insertResource(item)
        }
    }

    /**
     * Carries the PreLoadInfo that started the download, so the finished file can be checked
     * against its md5 and key.
     */
    class ResourceDownloadCallback(private val preLoadInfo: PreLoadInfo) : EmptyDownloadCallback() {
        override fun onComplete(info: DownloadInfo, file: File) {
            recordFile(preLoadInfo, file)
        }
    }

}
