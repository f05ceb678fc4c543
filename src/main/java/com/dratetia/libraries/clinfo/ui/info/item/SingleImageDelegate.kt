/*
 * Binds a feed item that has one thumbnail. The shared fields come from the base class's
 * bindDetail, which is given the page key. bindExtra overrides a base hook that sets the author's
 * nick and, based on its length, the reply and view counters. After the detail bind, the first
 * image is loaded and reply visibility is decided again.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem

/**
 * pageKey goes unchanged to bindDetail on every bind.
 */
open class SingleImageDelegate(private val pageKey: String? = "101_cln_newsfeed") :
    InfoDetailItem<SingleImageDelegate.SingleImageHolder>() {

    class SingleImageHolder(itemView: View) : InfoDetailItem.InfoDetailHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.main_right_img)
    }

    override fun bindExtra(detail: InfoFeedItem, holder: InfoDetailHolder, extra: String?) {
        detail.user?.nick?.let {
            holder.author.text = it
            // The visibility depends on the nick's length. A 6-character nick keeps both counters.
            // An 8-character one hides the replies only, and 11 or more hides both. A null nick or
            // user leaves all three views untouched.
            holder.replyText.visibility = if (it.length < 7) View.VISIBLE else View.GONE
            holder.viewsText.visibility = if (it.length < 11) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SingleImageHolder {
        return SingleImageHolder(inflater.inflate(R.layout.clinfo_main_info_item_single, parent, false))
    }

    override fun onBindViewHolder2(holder: SingleImageHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder, pageKey)
        val firstImage = headTopicModel.imgs?.getOrNull(0)

        // With no first image the view becomes INVISIBLE, not GONE, so it still takes up its space
        // in the layout.
        if (firstImage != null) {
            holder.imageView.visibility = View.VISIBLE
            loadThumbnail(holder.imageView, firstImage)
        } else {
            holder.imageView.visibility = View.INVISIBLE
        }

        // Runs after bindDetail, so this setting replaces any reply visibility chosen earlier in
        // this bind. Replies are hidden only when both the author and tagAndTop are visible.
        holder.replyText.visibility =
            if (holder.author.visibility == View.VISIBLE && holder.tagAndTop.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
