/*
 * Passes the nullable player view straight to the parent constructor. After the parent binds a
 * VideoHolder, it shows and restyles tagAndTop as the "置顶" label.
 */
package com.dratetia.libraries.clinfo.ui.info.top

import android.view.View
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.item.VideoAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView

open class VideoTopicTopTagBinder(clPlayerView: ClVideoPlayerView?) : VideoAdapter(clPlayerView) {

    override fun onBindViewHolder2(holder: VideoHolder, headTopicModel: InfoFeedItem) {
        super.onBindViewHolder2(holder, headTopicModel)

        holder.tagAndTop.visibility = View.VISIBLE
        TopTagStyler.applyTopStyle(holder.tagAndTop)

    }


}
