/*
 * Binds forum rows that may carry a short video: shared stats, topic and manage button come first,
 * then the video view gets the first short video's url, the topic id and the row's position.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clcommunity.widget.ForumVideoView

class VideoTopicAdapter2(fragment: Fragment) :
    ForumTopicAdapter<ForumTopicModel, VideoTopicAdapter2.VideoHolder>(fragment) {

    override fun onBindViewHolder2(holder: VideoHolder, item: ForumTopicModel) {
        ForumTopicBinder.bindStats(holder, item)
        ForumTopicBinder.bindTopic(holder, item, userInfoMap[item.uid])
        bindManageButton(holder, item)
        val shortVideo = item.short_video
        // Only the first entry of short_video is used; a null or empty list hides the view.
        when {
            !shortVideo.isNullOrEmpty() -> {
                holder.videoView.visibility = View.VISIBLE
                holder.videoView.setData(shortVideo[0].url, item.tid, holder.adapterPosition)
            }
            else -> {
                holder.videoView.visibility = View.GONE
                // setData is still called with a null url here, so the view receives this row's
                // tid and position on every bind, with or without a video.
                holder.videoView.setData(null, item.tid, holder.adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoHolder {
        return VideoHolder(parent.inflateView(R.layout.item_forum_video2))
    }

    class VideoHolder(view: View) : TopicViewHolder(view) {
        var videoView: ForumVideoView = view.findViewById(R.id.video_view)
            private set
    }
}
