/*
 * Recycler adapter over PhotoModel items that hands PhotoModel rows to the media PhotoAdapter and
 * WidgetItem rows to a WidgetAdapter. New photos are put at the front of the list, and checkPhoto
 * rebinds a single row with the "check" payload instead of redrawing it fully.
 */
package com.branonex.libries.topic.adapter

import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.loadmore.adapter.WidgetAdapter
import com.dratetia.libraries.clui.loadmore.model.WidgetItem
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.media.PhotoAdapter as MediaPhotoAdapter

class PhotoAdapter(context: FragmentActivity) : HeaderFooterAdapter<PhotoModel>() {
    init {
        register(PhotoModel::class.java, MediaPhotoAdapter(context))
        register(WidgetItem::class.java, WidgetAdapter(0))
    }

    fun addPhoto(model: PhotoModel) {
        items.add(0, model)
        notifyItemRangeInserted(1, 1)
    }

    fun checkPhoto(model: PhotoModel){
        notifyItemChanged(getPosition(model) , "check")
    }

    /**
     * Returns null instead of throwing when i is past the last item; for example, with 3 items, i
     * = 3 yields null.
     */
    fun getItemOrPlaceholder(i:Int):PhotoModel? {
        return if (i > items.size - 1){
            null
        } else {
            items[i]
        }
    }
}
