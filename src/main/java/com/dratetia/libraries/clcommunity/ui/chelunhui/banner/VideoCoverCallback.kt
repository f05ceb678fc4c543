/*
 * Non-empty-case callback of TopicImageLoader.bindVideoCover. It shows a cover for the topic's
 * first video and decides what tapping that cover does. A SimpleDraweeView gets the URL directly
 * through setImageURI; any other ImageView is loaded through ImageLoader with rounded corners,
 * center crop and a solid placeholder. The picture is then made visible, undoing a hide from
 * HideVideoCallback on a reused view.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.facebook.drawee.view.SimpleDraweeView

internal class VideoCoverCallback(private val pic: ImageView,
                                  private val model: MainTopicModel,
                                  private val context: Context) : (MutableList<TopicVideo>) -> Unit {
    override fun invoke(topicVideo: MutableList<TopicVideo>) {
        val video = topicVideo[0]
        // Without a cover, derive a .jpg URL from the video URL
        val url = if (video.cover.isNullOrEmpty()) {
            // For example, a/b/clip.mp4 becomes a/b/clip.jpg. Every ".mp4" in the URL is replaced,
            // and a null video URL yields a null cover URL.
            video.url?.replace(".mp4", ".jpg")
        } else {
            video.cover
        }
        if (pic is SimpleDraweeView) {
            pic.setImageURI(url)
        } else {
            val request = ImageRequest2.ImageRequestBuilder()
            request.into(pic)
            request.url(url)
            request.roundCorner(4)
            request.dontAnimate()
            request.centerCrop()
            request.placeholder(ColorDrawable(-1447447))
            ImageLoader.load(pic.context, request.build())
        }
        pic.visibility = View.VISIBLE
        // Topics whose classify is "11" open finalLink in a browser. All other topics play the
        // first video full screen.
        if (model.classify == "11") {
            pic.setOnClickListener { openBrowser(context, model.finalLink) }
        } else {
            pic.setOnClickListener(VideoClickListener(video))
        }
    }
}
