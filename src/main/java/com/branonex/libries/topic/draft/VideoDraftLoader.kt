/*
 * Reuses the new-topic screen for a video draft. The title and divider are hidden, the content box
 * asks for a description, images can't be added, and the topic type is fixed at 11. Saving as a
 * draft is allowed only while the content holds a video. openPreview turns a draft into a one-item
 * list for the video preview screen.
 */
package com.branonex.libries.topic.draft

import android.view.View
import com.dratetia.libries.clvideolist.VideoPreviewListActivity
import com.dratetia.libries.clvideolist.model.TagWrapper
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.compose.KeyboardUtils
import account.AccountHelper

/**
 * 来自我的草稿箱的视频加载
 */
class VideoDraftLoader : NewTopicFragment() {
    override fun setupForm() {
        super.setupForm()
        toolbar.title = ""
        contentView.setTextHint("输入描述")
        titleEditText.visibility = View.GONE
        dividerLine.visibility = View.GONE
        msgView.setType(53)
        KeyboardUtils.showKeyboardFromAppView(titleEditText)
    }

    protected fun isContentValid(): Boolean {
        return contentView.hasVideo()
    }

    override fun openPreview(draft: ForumDraftModel?) {
        var videoList:List<ForumDraftModel.VideoPath>? = draft?.extra?.previewVideos
        // An empty preview list falls back to the draft's raw videos; if both are empty or null,
        // or the fragment is detached, nothing opens.
        if (videoList.isNullOrEmpty()){
            videoList = draft?.extra?.videos
        }
        if (videoList.isNullOrEmpty() || context == null)
            return
        val topicVideo = VideoTopic()
        topicVideo.user = UserInfo().apply {
            uid = AccountHelper.getUid(requireContext())
            nick = AccountHelper.getNickname(requireContext())
            avatar = AccountHelper.getAvatar(requireContext())
        }
        topicVideo.video = TopicVideo().apply {
            tid = ""
            uid = ""
            // Only the first video is previewed, as a local file URL.
            url = "file://" + videoList[0].path
        }
        val tagList = draft?.extra?.tagList?.map {
            TagWrapper(it.id, it.name,"","")
        }
        topicVideo.tags = tagList
        // The draft's location fills the title and its forum name fills the content.
        topicVideo.title = draft?.location ?: ""
        topicVideo.content = draft?.forumName ?: ""
        VideoPreviewListActivity.launch(
            requireContext(),
            "1",
            "",
            0,
            arrayListOf(topicVideo),
            posData = null,
            from = null,
            type = 15.toString(),
            reportKey = ""
        )
    }

    override fun isImageAddEnabled(): Boolean {
        return false
    }

    override fun isDraftEnabled(): Boolean {
        return isContentValid()
    }

    override fun getTopicTypes(): IntArray {
        return intArrayOf(11)
    }

    override fun getTopicType(): Int {
        return 11
    }
}
