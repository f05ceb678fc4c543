/*
 * Shows VideoTopic rows through a ManualVideoDelegate and sends each click to click with this
 * adapter's categoryId added first, so one handler can tell which category list was tapped.
 */
package com.dratetia.libries.clvideolist.adapter

import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoClickAdapter(
    private val categoryId: Int,
    private val click: (
        categoryId: Int,
        from: Int,
        reportKey: String,
        model: VideoTopic
    ) -> Unit
) : HeaderFooterAdapter<VideoTopic>() {

    init {
        register(VideoTopic::class.java, ManualVideoDelegate(::videoClick))
    }

    private fun videoClick(from: Int, reportKey: String, model: VideoTopic) {
        click(categoryId, from, reportKey, model)
    }

    /**
     * A null list is ignored and the current rows stay. Any non-null list goes to super, even one
     * equal to the current rows.
     */
    override fun setItems(items: MutableList<VideoTopic>?) {
        if (items != null) {
            super.setItems(items)
        }
    }
}
