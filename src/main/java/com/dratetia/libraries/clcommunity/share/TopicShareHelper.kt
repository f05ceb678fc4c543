/*
 * Builds the share sheet for a forum topic. The constructor precomputes the cover image, web link
 * and share text; getShareTypes picks which platforms and actions appear; getButtonModels turns
 * the action types into extra buttons; and getShareModel fills a ShareModel for the chosen
 * platform. Which actions appear depends on whether the current account owns the topic and on the
 * restricted flag, so setRestricted must be called before the types are read. Several ShareModel
 * fields carry other data: url holds the display title, thumbnailUrl and imagePath hold the mini
 * program id and path, and title holds the topic id.
 */
package com.dratetia.libraries.clcommunity.share

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.*
import com.dratetia.clshare.share.model.ShareItem
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.api.CommunityHost
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.TextFormatter
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import account.AccountHelper

class TopicShareHelper(
        private val topic: ForumTopicModel, extraUrl: String?,
        private val fragment: FragmentActivity, private val shareConfig: ShareConfigurationModel?
) : ShareProvider() {
    /**
     * 分享文字。
     */
    private val shareText: String
    private var extraUrl: String? = null

    /**
     * 分享URL地址。
     */
    private val shareUrl: String
    /**
     * The topic's first image, or a fixed icon URL when it has no images; every platform that
     * sends a picture uses it.
     */
    private var imageUrl: String? = null
    /**
     * When true, getShareTypes offers only the five sharing platforms, with no edit, delete,
     * report or favorite.
     */
    private var restricted = false

    init {
        if (!topic.isActivityType()) {
            this.extraUrl = extraUrl
        }
        ifCollectionNotEmpty(topic.img,
                func = { images -> imageUrl = images[0].url },
                funNull = { imageUrl = "http://picture.example/icon/share_96.png" })
        // QQ, Moments, config type 1 and the WeChat fallback use this as the link; Sina appends it
        // to the text, and copy-link adds a # fragment.
        shareUrl = CommunityHost.getBaseUrl() + "web/byctime?tid=" + SafeParser.nullToEmpty(topic.tid)
        // Example: content "hi" plus voice media gives "hi[语音]", while no content and no media
        // gives "[如题]", so shareText is never empty.
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(topic.content)) {
            sb.append(topic.content)
        }
        if (topic.media != null) {
            sb.append("[语音]")
        }
        if (sb.isEmpty()) {
            sb.append("[如题]")
        }
        shareText = sb.toString()
    }

    /**
     * 按分享配置填充分享内容，无配置或类型未知时返回 false。
     */
    private fun fillShareModelByType(model: ShareModel): Boolean {
        // Type 0 builds a web page share whose link the config's non-blank shareUrl can override;
        // type 1 builds a mini program share from the config's id and scheme. Both set url to the
        // topic title, or to the content truncated by truncateByWidth with 15 when the title is
        // empty.
        if (shareConfig == null) return false
        when (shareConfig.shareType) {
            0 -> {
                model.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    model.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                model.content = shareText
                // A null or blank configured URL, such as "  ", falls back to the topic's own
                // link.
                model.link = shareConfig.shareUrl?.takeIf { it.isNotBlank() } ?: shareUrl
                return true
            }
            1 -> {
                model.thumbnailUrl = shareConfig.miniProgramId
                model.imagePath = shareConfig.miniProgramShareScheme
                model.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    model.url = topic.title
                } else {
                    model.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                model.content = shareText
                model.link = shareUrl
                return true
            }
            else -> return false
        }
    }

    /**
     * Appends to btnModels, so it relies on getButtonModels having just assigned that list from
     * the superclass.
     */
    private fun addDeleteButton() {
        val deleteButtonModel = ShareItem()
        deleteButtonModel.iconResId = R.drawable.clcom_svg_share_delete
        deleteButtonModel.label = "删除"
        deleteButtonModel.type = SharePlatform.TYPE_DELETE
        btnModels.add(deleteButtonModel)
    }

    private fun addEditButton() {
        val editButtonModel = ShareItem()
        editButtonModel.iconResId = R.drawable.clcom_svg_share_edit
        editButtonModel.label = "编辑"
        editButtonModel.type = SharePlatform.TYPE_EDIT
        btnModels.add(editButtonModel)
    }

    private fun addFavoriteButton() {
        val favoriteButtonModel = ShareItem()
        // Icon and label reflect is_favorited from the topic model; getShareModel passes the same
        // value on, so a tap removes a favorite or adds one to match.
        if (topic.is_favorited == 1) {
            favoriteButtonModel.iconResId = R.drawable.clcom_svg_share_collect_s
            favoriteButtonModel.label = "已收藏"
        } else {
            favoriteButtonModel.iconResId = R.drawable.clcom_svg_share_collect
            favoriteButtonModel.label = "收藏"
        }
        favoriteButtonModel.type = SharePlatform.TYPE_FAVORITE
        btnModels.add(favoriteButtonModel)
    }

    private fun addReportButton() {
        val reportButtonModel = ShareItem()
        reportButtonModel.iconResId = R.drawable.clcom_svg_share_report
        reportButtonModel.label = "举报"
        reportButtonModel.type = SharePlatform.TYPE_REPORT
        btnModels.add(reportButtonModel)
    }

    override fun getButtonModels(): List<ShareItem> {
        // Platform buttons come from the superclass; the loop then appends one button per action
        // type, in the order getShareTypes lists them, and skips the five sharing platforms.
        btnModels = super.getButtonModels()
        for (shareType in shareTypes) {
            when (shareType) {
                SharePlatform.TYPE_DELETE -> addDeleteButton()
                SharePlatform.TYPE_EDIT -> addEditButton()
                SharePlatform.TYPE_REPORT -> addReportButton()
                SharePlatform.TYPE_FAVORITE -> addFavoriteButton()
                else -> {
                }
            }
        }
        return btnModels
    }

    override fun getShareTypes(): Array<SharePlatform> {
        val platforms = mutableListOf(
                TYPE_WEIXIN, TYPE_WEIXIN_CIRCLE, TYPE_QQ, TYPE_SINA, TYPE_COPY_LINK
        )
        if (!restricted) {
            // The topic author gets edit then delete, and anyone else gets report then favorite,
            // so the two pairs never appear together.
            if (AccountHelper.getUid(fragment) == topic.uid) {
                platforms.add(TYPE_EDIT)
                platforms.add(TYPE_DELETE)
            } else {
                platforms.add(TYPE_REPORT)
                platforms.add(TYPE_FAVORITE)
            }
        }
        return platforms.toTypedArray()
    }

    fun setRestricted(restricted: Boolean) {
        this.restricted = restricted
    }

    override fun getShareModel(platform: SharePlatform): ShareModel {
        val topicShareModel = ShareModel()
        when (platform) {
            // With no config or an unknown shareType, WeChat falls back to the fixed mini program
            // fields together with the topic's image, title, text and link.
            TYPE_WEIXIN -> if (!fillShareModelByType(topicShareModel)) {
                applyMiniProgramInfo(topicShareModel)
                topicShareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    topicShareModel.url = topic.title
                } else {
                    topicShareModel.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                topicShareModel.content = shareText
                topicShareModel.link = shareUrl
            }
            TYPE_WEIXIN_CIRCLE -> {
                topicShareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    topicShareModel.url = topic.title
                } else {
                    topicShareModel.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                // Moments sends an empty description, while QQ and WeChat send shareText.
                topicShareModel.content = ""
                topicShareModel.link = shareUrl
                topicShareModel.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
                topicShareModel.imagePath = "pages/detail/index?tid=${topic.tid}&from=app"
            }
            TYPE_QQ -> {
                topicShareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    topicShareModel.url = topic.title
                } else {
                    topicShareModel.url = TextFormatter.truncateByWidth(topic.content, 15)
                }
                topicShareModel.content = shareText
                topicShareModel.link = shareUrl
            }
            // Sina gets no link field; the title and link go into content, joined by a space, e.g.
            // title "Hello" gives "Hello " followed by shareUrl.
            TYPE_SINA -> {
                topicShareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    topicShareModel.content = topic.title + " " + shareUrl
                } else {
                    topicShareModel.content = TextFormatter.truncateByWidth(topic.content, 15) + " " + shareUrl
                }
            }
            TYPE_DELETE -> {
            }
            TYPE_EDIT -> {
            }
            // The title becomes a # fragment: a title "Hi" yields shareUrl + "#Hi"; the truncated
            // content is used when the title is empty.
            TYPE_COPY_LINK -> if (!TextUtils.isEmpty(topic.title)) {
                topicShareModel.link = "$shareUrl#${topic.title}"
            } else {
                topicShareModel.link = shareUrl + "#" + TextFormatter.truncateByWidth(topic.content, 15)
            }
            TYPE_REPORT -> topicShareModel.title = topic.tid
            // isThumbnailEnabled carries the favorite state and sourceType is 1;
            // FavoriteShareAction sends both, with the id, in the add or delete request.
            TYPE_FAVORITE -> {
                topicShareModel.isThumbnailEnabled = topic.is_favorited == 1
                topicShareModel.sourceType = 1
                topicShareModel.title = topic.tid
            }
            else -> {
            }
        }
        // Every platform's model ends with title set to the topic id and flags set to 1, replacing
        // any title set inside the when.
        topicShareModel.title = topic.tid
        topicShareModel.flags = 1
        return topicShareModel
    }

    /**
     * A fixed mini program id and a detail page path carrying the topic id, used by the WeChat
     * fallback.
     */
    private fun applyMiniProgramInfo(topicShareModel: ShareModel) {
        topicShareModel.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
        topicShareModel.imagePath = "pages/detail/index?tid=${topic.tid}&from=app"
    }

}
