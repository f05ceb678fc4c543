/*
 * When the view it is attached to is tapped, opens the full-screen video player for the given
 * topic video's URL, using that view's context.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.View
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libries.clvideolist.model.TopicVideo

internal class VideoClickListener(private val video: TopicVideo) : View.OnClickListener {
    override fun onClick(v: View) {
        FullScreenVideoPlayerActivity.start(v.context, video.url)
    }
}
