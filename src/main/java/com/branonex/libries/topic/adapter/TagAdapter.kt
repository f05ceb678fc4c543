/*
 * Recycler adapter that binds TagModel items through the media package's TagAdapter, registered
 * once at construction.
 */
package com.branonex.libries.topic.adapter

import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.branonex.libries.topic.model.TagModel

class TagAdapter(context: FragmentActivity) : HeaderFooterAdapter<TagModel>() {
    init {
        register(TagModel::class.java, com.branonex.libries.topic.media.TagAdapter(context))
    }
}
