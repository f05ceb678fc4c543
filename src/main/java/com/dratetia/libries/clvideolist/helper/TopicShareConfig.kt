/*
 * Builds what a video topic shares to each social platform, and which action buttons its share
 * panel shows. The constructor works out a cover image, a web link and a body text once.
 * getShareModel copies these into a new ShareModel for the chosen platform; for WeChat it first
 * tries the server-supplied ShareConfigurationModel through fillShareInfo and otherwise falls back
 * to mini-program fields. getShareTypes picks the platforms and actions from topic ownership and
 * readOnly, and getButtonModels turns the action entries into buttons appended to the inherited
 * btnModels.
 */
package com.dratetia.libries.clvideolist.helper

import account.AccountHelper
import android.content.Context
import android.text.TextUtils
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.model.ShareItem
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clcommunity.util.TextFormatter
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.config.ConfigManager

/**
 * readOnly only matters for topics the signed-in user does not own: when true, getShareTypes
 * leaves out report and favorite.
 */
internal class TopicShareConfig(private val topic: VideoTopic, private val shareConfig: ShareConfigurationModel?, private val context: Context, private val position: String?, private val source: String?, private var readOnly: Boolean) : ShareProvider() {
    /**
     * Empty when the topic has no video, never null.
     */
    private val cover: String
    /**
     * Web link for the topic, and the default link on every platform.
     */
    private val shareUrl: String
    /**
     * Share body text: at most 50 characters, never empty.
     */
    private val content: String

    init {
        cover = if (topic.video != null) {
            if (TextUtils.isEmpty(topic.video!!.cover)) {
                // With no cover set, the image is guessed from the video URL, e.g. "v/a.mp4"
                // becomes "v/a.jpg"; replace changes every ".mp4" in the string.
                if (topic.video!!.url == null) "" else topic.video!!.url!!.replace(".mp4", ".jpg")
            } else {
                topic.video!!.cover ?: ""
            }
        } else {
            ""
        }
        // Built from the topic id and the app identity, e.g. tid 123 gives baseUrl +
        // "web/byctime?tid=123&app=" + identity.
        shareUrl = CommunityHelper.baseUrl + "web/byctime?tid=" + topic.tid + "&app=" + ScreenUtils.getApplicationIdentity(context)
        // An empty or null title falls back to the topic content.
        var content: String? = if (TextUtils.isEmpty(topic.title)) topic.content else topic.title
        // Keeps only the first 50 characters, so an 80-character title becomes its first 50;
        // shorter or null text passes through.
        content = if (content != null && content.length > 50) content.substring(0, 50) else content
        val contentSb = StringBuilder(content ?: "")
        // When both title and content are empty, the fixed text "[如题]" is shared instead of an
        // empty body.
        if (contentSb.isEmpty()) {
            contentSb.append("[如题]")
        }
        this.content = contentSb.toString()
    }

    /**
     * Returns false, leaving the model untouched, when no server config exists or its shareType is
     * neither 0 nor 1; the caller then fills in its own defaults. Returns true once the model is
     * filled.
     */
    private fun fillShareInfo(model: ShareModel): Boolean {
        if (shareConfig == null) {
            return false
        }
        when (shareConfig.shareType) {
            0 -> {
                model.imageUrl = cover
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    model.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                model.content = content
                // A blank or null configured URL falls back to the topic's own shareUrl.
                model.link = shareConfig.shareUrl?.takeIf { it.isNotBlank() } ?: shareUrl
            }

            // Type 1 takes the mini-program id and path from the server config, but the link is
            // always the topic's own shareUrl.
            1 -> {
                model.thumbnailUrl = shareConfig.miniProgramId
                model.imagePath = shareConfig.miniProgramShareScheme
                model.imageUrl = cover
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    model.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                model.content = content
                model.link = shareUrl
            }

            else -> return false
        }
        return true
    }

    /**
     * Fills the mini-program fields used when no server config applies; position and source are
     * added to the path as they are, so a null shows up as "null".
     */
    private fun setMiniProgramInfo(model: ShareModel) {
        model.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
        model.imagePath = "pages/video/index?link=/pages/vPage/index&feature_id=" + topic.feature_id + "&tid=" + topic.tid + "&pos=" + position + "&source=" + source + "&from=QueryViolations"
    }

    /**
     * Shown only to the topic owner; see getShareTypes.
     */
    private fun addDeleteButton() {
        val item = ShareItem()
        item.iconResId = R.drawable.cl_video_svg_share_delete
        item.label = "删除"
        item.type = SharePlatform.TYPE_DELETE
        btnModels.add(item)
    }

    private fun addFavoriteButton() {
        val item = ShareItem()
        // Only favorites == 1 counts as saved (filled icon, "已收藏"); any other value shows the
        // unsaved icon and "收藏".
        if (topic.favorites == 1) {
            item.iconResId = R.drawable.video_svg_share_collect_s
            item.label = "已收藏"
        } else {
            item.iconResId = R.drawable.video_svg_share_collect
            item.label = "收藏"
        }
        item.type = SharePlatform.TYPE_FAVORITE
        btnModels.add(item)
    }

    private fun addReportButton() {
        val item = ShareItem()
        item.iconResId = R.drawable.video_svg_share_report
        item.label = "举报"
        item.type = SharePlatform.TYPE_REPORT
        btnModels.add(item)
    }

    /**
     * Gives a new model on each call. Every branch sets title to the topic id and flags to 1 at
     * the end, whatever the platform.
     */
    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val model = ShareModel()

        when (viewType) {
            SharePlatform.TYPE_WEIXIN -> {
                val isShare = fillShareInfo(model)
                // No usable server config, so this falls back to the mini-program fields plus the
                // same title, content and link used elsewhere.
                if (!isShare) {
                    setMiniProgramInfo(model)
                    model.imageUrl = cover
                    if (!TextUtils.isEmpty(topic.title)) {
                        model.url = topic.title
                    } else {
                        model.url = TextFormatter.truncateByWidth(topic.content, 15)
                    }
                    model.content = content
                    model.link = shareUrl
                }
            }

            SharePlatform.TYPE_QQ -> {
                model.imageUrl = cover
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    // QQ and moments shorten an untitled topic with CommunityHelper.truncateText,
                    // while the WeChat paths use TextFormatter.truncateByWidth; both are given 15.
                    model.url = CommunityHelper.truncateText(topic.content, 15)
                }
                model.content = content
                model.link = shareUrl
            }

            SharePlatform.TYPE_WEIXIN_CIRCLE -> {
                model.imageUrl = cover
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    model.url = CommunityHelper.truncateText(topic.content, 15)
                }
                // Moments share has no body text, only title, image and link.
                model.content = ""
                model.link = shareUrl
            }

            SharePlatform.TYPE_SINA -> {
                model.imageUrl = cover
                if (!TextUtils.isEmpty(topic.title)) {
                    model.content = topic.title + " " + shareUrl
                } else {
                    model.content = CommunityHelper.truncateText(topic.content, 15) + " " + shareUrl
                }
            }

            // Lets the favorite action tell from the model whether the topic is already saved;
            // title is set again to the tid below.
            SharePlatform.TYPE_FAVORITE -> {
                model.isThumbnailEnabled = topic.favorites == 1
                model.sourceType = 1
                model.title = topic.tid
            }

            else -> {}
        }

        // Remote switch: only when cl_video_share is exactly "1" does the moments share also carry
        // mini-program fields.
        if (ConfigManager.getInstance().getString("cl_video_share") == "1") {
            if (viewType == SharePlatform.TYPE_WEIXIN_CIRCLE) {
                model.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
                model.imagePath = "pages/video/index?link=/pages/vPage/index&feature_id=" + topic.feature_id + "&tid=" + topic.tid + "&pos=" + position + "&source=" + source + "&from=QueryViolations"
            }
        }
        model.title = topic.tid
        model.flags = 1
        return model
    }

    /**
     * Restarts from the parent's list on each call, so repeated calls do not pile up duplicate
     * buttons. Share platforms in the list add no button here; only report, delete and favorite
     * do, in the order getShareTypes returns them.
     */
    override fun getButtonModels(): List<ShareItem> {
        btnModels = super.getButtonModels()
        for (platform in getShareTypes()) {
            when (platform) {
                SharePlatform.TYPE_REPORT -> addReportButton()
                SharePlatform.TYPE_DELETE -> addDeleteButton()
                SharePlatform.TYPE_FAVORITE -> addFavoriteButton()
                else -> {}
            }
        }
        return btnModels
    }

    /**
     * The four share platforms always come first; action entries are added after them.
     */
    override fun getShareTypes(): Array<SharePlatform> {
        val platforms = mutableListOf(
                SharePlatform.TYPE_WEIXIN,
                SharePlatform.TYPE_WEIXIN_CIRCLE,
                SharePlatform.TYPE_QQ,
                SharePlatform.TYPE_SINA
        )
        // An owner can only delete, never report or favorite their own topic, whatever readOnly
        // is.
        if (AccountHelper.getUid(context) == topic.uid) {
            platforms.add(SharePlatform.TYPE_DELETE)
        } else {
            // readOnly non-owners get no actions, only the four platforms.
            if (!readOnly) {
                platforms.add(SharePlatform.TYPE_REPORT)
                platforms.add(SharePlatform.TYPE_FAVORITE)
            }
        }
        return platforms.toTypedArray()
    }

}
