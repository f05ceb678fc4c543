/*
 * Binds a three-image news row. The shared detail fields go through bindDetail with key, and the
 * report key's exposure is tracked each time the row attaches. Each ImageView child of the image
 * container is filled in order from the item's imgs.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

/**
 * 三图样式
 */
open class ThreadTopicBinder(
    private val key: String? = "101_cln_newsfeed"
) : InfoDetailItem<ThreadTopicBinder.ThreadTopicHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ThreadTopicHolder {
        val view = inflater.inflate(R.layout.clinfo_main_info_item_three, parent, false)
        return ThreadTopicHolder(view)
    }

    override fun onViewAttachedToWindow(holder: ThreadTopicHolder) {
        super.onViewAttachedToWindow(holder)
        val model = adapter.getItem(holder.adapterPosition) as? InfoFeedItem
        NullSafeUtils.ifNotEmpty(model?.reportKeyAll) {
            EventTracker.track(holder.itemView.context, "CL_medianews_exposure", it)
        }
    }

    override fun onBindViewHolder2(holder: ThreadTopicHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder, key)

        val imgs = headTopicModel.imgs
        // Children are paired with imgs by index, and children that are not ImageViews are
        // skipped. For example, two images with three views fill the first two views and hide the
        // third.
        for (i in 0 until holder.container.childCount) {
            val imageView = holder.container.getChildAt(i) as? ImageView ?: continue
            val src = imgs?.getOrNull(i)
            if (src != null) {
                loadThumbnail(imageView, src)
                imageView.visibility = View.VISIBLE
            } else {
                // INVISIBLE instead of GONE keeps the empty slot's space, so the filled images
                // stay in their places.
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    class ThreadTopicHolder(
        itemView: View,
    ) : InfoDetailHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
