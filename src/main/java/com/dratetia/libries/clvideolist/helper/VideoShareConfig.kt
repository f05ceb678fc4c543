/*
 * Share setup for a plain video link with no topic data: a fixed set of four platforms, no extra
 * action buttons, and share text that falls back to a default recommendation when none is given.
 * getShareModel fills a new ShareModel per platform from the stored URL and text.
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.model.ShareItem
import com.dratetia.clshare.share.model.ShareModel

class VideoShareConfig(private val url: String, content: String?) : ShareProvider() {
    private val imageUrl: String? = null
    private val content: String

    init {
        // A null content gives the default sentence; any non-null value, even an empty string, is
        // used as given.
        this.content = "我在示例应用发现很多精彩视频， 推荐给你 \u3002".takeIf { content == null } ?: content!!
    }

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val model = ShareModel()
        when (viewType) {
            // WeChat and QQ get the same model, with the text used both as the title and as the
            // body.
            SharePlatform.TYPE_WEIXIN, SharePlatform.TYPE_QQ -> {
                model.imageUrl = imageUrl
                model.url = content
                model.content = content
                model.link = url
            }
            SharePlatform.TYPE_WEIXIN_CIRCLE -> {
                model.imageUrl = imageUrl
                model.url = content
                // Moments share carries no body text.
                model.content = ""
                model.link = url
            }
            // Weibo gets only the text; the URL is not set and is not added to it.
            SharePlatform.TYPE_SINA -> {
                model.imageUrl = imageUrl
                model.content = content
            }
            else -> {}
        }

        return model
    }

    /**
     * Adds nothing to the parent's buttons; it only stores them in btnModels.
     */
    override fun getButtonModels(): List<ShareItem> {
        btnModels = super.getButtonModels()
        return btnModels
    }

    /**
     * No delete, report or favorite entries, so the share panel offers only these four platforms.
     */
    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(
            SharePlatform.TYPE_WEIXIN,
            SharePlatform.TYPE_WEIXIN_CIRCLE,
            SharePlatform.TYPE_QQ,
            SharePlatform.TYPE_SINA
        )
    }
}
