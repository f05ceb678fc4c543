/*
 * Builds a header/footer adapter whose rows are either VideoTopic items, bound by
 * HorizontalVideoDelegate, or MoreModel items, bound by MoreModelDelegate, handing the constructor
 * arguments straight to those two binders.
 */
package com.dratetia.libries.clvideolist.adapter

import android.content.Context
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.libries.clvideolist.model.VideoTopic

class HorizontalVideoAdapter(
    ctx: Context,
    type: String?,
    from: String?,
    list: List<VideoTopic>?,
    pos: String?
) : HeaderFooterAdapter<Any>() {

    init {
        register(VideoTopic::class.java, HorizontalVideoDelegate(ctx, type, from, list, pos))
        register(MoreModel::class.java, MoreModelDelegate(ctx, type, from))
    }


    override fun setItems(items: List<Any>?) {
        // A list equal by equals to the current one skips super.setItems, so sending the same
        // content again does nothing; null always goes through.
        if (items == null || items != this.items) {
            super.setItems(items)
        }
    }


}
