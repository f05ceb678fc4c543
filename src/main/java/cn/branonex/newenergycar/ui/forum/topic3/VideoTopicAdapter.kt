/*
 * Binds video topics. After the shared stats, author and title binding and the manage button, it
 * hands topic.long_video to ifCollectionNotEmpty together with a VideoBindAction and a
 * VideoHideAction. Both actions are built for the holder being bound.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.branonex.newenergycar.R

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clcommunity.util.inflateView

/**
 * 描述：视频帖子
 */
class VideoTopicAdapter(fragment: Fragment) : ForumTopicAdapter<ForumTopicModel, VideoTopicAdapter.VideoViewHolder>(fragment) {

    override fun onBindViewHolder2(holder: VideoViewHolder, topic: ForumTopicModel) {
        ForumTopicBinder.bindStats(holder, topic)
        ForumTopicBinder.bindTopic(holder, topic, userInfoMap[topic.uid])
        bindManageButton(holder, topic)
        // New action objects are created on each bind and capture this holder. The visibility and
        // click listener they set therefore apply to the recycled row now showing this topic.
        ifCollectionNotEmpty(topic.long_video, VideoBindAction(holder), VideoHideAction(holder))
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(parent.inflateView(R.layout._forum_item_image_topic_video))
    }

    class VideoViewHolder(view: View) : TopicViewHolder(view) {
        /**
         * Both views are resolved once at construction; the private setters mean only this holder
         * can reassign them.
         */
        var videoContainer: FrameLayout = itemView.findViewById(R.id.main_info_video_container)
            private set
        var videoImage: ImageView = itemView.findViewById(R.id.main_info_video_img)
            private set
    }
}
