/*
 * A header/footer adapter for titled video rows. Its TitledVideoDelegate keeps a mutable list and
 * pos that can be swapped along with the rows. The constructor registers nothing, so callers must
 * call registerItemTypes before the adapter is used.
 */
package com.dratetia.libries.clvideolist.adapter

import android.content.Context
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.libries.clvideolist.model.VideoTopic

open class TitledVideoAdapter(
    private val context: Context,
    private val type: String?,
    private val from: String?,
    list: List<VideoTopic>?,
    pos: String?
) : HeaderFooterAdapter<Any>() {


    open val delegate = TitledVideoDelegate(context, type, from, list, pos)


    /**
     * The delegate's list and pos change before setItems, so later clicks use the new values even
     * when setItems skips rows that are equal to the current ones.
     */
    fun updateData(items: List<Any>?, newlist: List<VideoTopic>?, newpos: String?) {
        delegate.pos = newpos
        delegate.list = newlist
        setItems(items)
    }

    override fun setItems(items: List<Any>?) {
        if (items == null || items != this.items) {
            super.setItems(items)
        }
    }

    /**
     * Returns this for chaining. Because delegate is open, a subclass override is what gets
     * registered for VideoTopic.
     */
    fun registerItemTypes(): TitledVideoAdapter {
        register(VideoTopic::class.java, delegate)
        register(MoreModel::class.java, MoreModelDelegate(context, type, from))
        return this
    }
}
