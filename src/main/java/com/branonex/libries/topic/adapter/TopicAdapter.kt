/*
 * Recycler adapter whose only registered row type is PhotoAlbum, bound by AlbumAdapter using the
 * given activity.
 */
package com.branonex.libries.topic.adapter

import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.branonex.libries.topic.media.AlbumAdapter
import com.branonex.libries.topic.model.PhotoAlbum

class TopicAdapter(context: FragmentActivity) : HeaderFooterAdapter<PhotoAlbum>() {
    init {
        register(PhotoAlbum::class.java, AlbumAdapter(context))
    }
}
