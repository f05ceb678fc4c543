/*
 * Header/footer adapter of VideoManual sections, each rendered by VideoManualDelegate with the
 * given click callback. Besides looking up a section by tag id, it edits video entries in place,
 * finding them by tid across all sections' lists.
 */
package com.dratetia.libries.clvideolist.adapter

import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.VideoManual
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoManualAdapter(click: (carBrandId: Int, bodyId: Int, li: String, topic: VideoTopic) -> Unit) : HeaderFooterAdapter<VideoManual>() {
    init {
        register(VideoManual::class.java, VideoManualDelegate(click))
    }

    fun getManuals(): List<VideoManual>? {
        return items
    }

    /**
     * Linear scan that returns the position of the first section whose tagId matches, or -1 when
     * none does.
     */
    fun indexOfTag(id: String): Int {
        var counter = 0
        items.forEach {
            if (it?.tagId == id) {
                return counter
            }
            counter++
        }
        return -1
    }

    fun updateAdmires(tid: String, admires: String, _admires: Int) {
        // There is no early return, so every entry with a matching tid across all sections gets
        // the new admires text and is_admire flag.
        items.forEach { module ->
            module.list?.forEach {
                if (it.tid == tid) {
                    it.admires = admires
                    it.is_admire = _admires
                }
            }
        }
    }

    fun incrementPosts(tid: String?) {
        items.forEach { module ->
            module.list?.forEach { info ->
                if (info.tid == tid) {
                    var posts = 0
                    try {
                        // A null or unparsable count is treated as 0, so "abc" becomes "1"; only
                        // the first matching entry is changed.
                        posts = (info.posts ?: "0").toInt()
                    } catch (e: NumberFormatException) {
                    }
                    posts += 1
                    info.posts = if (posts > 0) posts.toString() else "0"
                    return
                }
            }
        }
    }

    /**
     * 减少视频帖子的评论数
     *
     * @param tid tid
     */
    fun decrementPosts(tid: String) {
        items.forEach { module ->
            module.list?.forEach { info ->
                if (info.tid == tid) {
                    var posts = 0
                    try {
                        posts = (info.posts ?: "0").toInt()
                    } catch (e: NumberFormatException) {
                    }
                    posts -= 1
                    // Clamped at zero: "0" would go to -1 and is stored as "0", while "3" becomes
                    // "2".
                    info.posts = if (posts > 0) posts.toString() else "0"
                    return
                }
            }
        }
    }
}
