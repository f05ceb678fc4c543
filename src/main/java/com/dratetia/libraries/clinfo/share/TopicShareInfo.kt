/*
 * Builds the share sheet content for an information item and its forum topic, including a favorite
 * button. The init block computes the image, the page link and the share text once, and every
 * platform branch reuses them. For WeChat friends, getShareModel first applies the optional server
 * ShareConfigurationModel through fillTopicShare. When that returns false, it fills a mini-program
 * path from ConfigManager and the default web fields instead. getButtonModels extends the
 * inherited btnModels with a favorite button whose icon and label follow topic.is_favorited.
 */
package com.dratetia.libraries.clinfo.share

import android.text.TextUtils
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.*
import com.dratetia.clshare.share.model.ShareItem
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.api.HostUrls
import com.dratetia.libraries.clinfo.model.InfoItem
import com.dratetia.libraries.clinfo.model.ShareConfigurationModel
import com.dratetia.libraries.clinfo.utils.TextWidthTruncator
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import com.dratetia.support.config.ConfigManager

class TopicShareInfo(private val mClInfoModel: InfoItem, val topic: TopicModel, private val shareInfo: ShareConfigurationModel?) : ShareProvider() {

    private val imageUrl: String
    private var shareText: String? = null
    private val shareUrl: String

    init {
        if (mClInfoModel.imgs != null && mClInfoModel.imgs!!.isNotEmpty()) {
            // Only the first image is used, resized through getSizedUrl with size code 5.
            this.imageUrl = ImageUrlUtils.getSizedUrl(5, mClInfoModel.imgs!![0])
        } else {
            this.imageUrl = "http://picture.appsite.example/app/icon/Icon-60@2x.png"
        }
        // The info_tid fills the first %s and the app identity the second.
        this.shareUrl = String.format(webUrlFormat, mClInfoModel.info_tid, ScreenUtils.getApplicationIdentity(ClInfoConfig.appContext))
        // The first lambda stores the title and link as shareText. The second lambda falls back to
        // the placeholder text.
        NullSafeUtils.ifNotEmpty(mClInfoModel.title + " " + shareUrl,
                { shareText = it },
                { shareText = "[如题]" })
    }

    /**
     * 填充分享内容
     */
    private fun fillTopicShare(shareModel: ShareModel): Boolean {
        // Without server config, this returns false so the caller uses its default WeChat path.
        val shareInfo = this.shareInfo ?: return false

        // 0：网页分享，1：小程序分享
        when (shareInfo.shareType) {
            0 -> {
                shareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.url = topic.title
                } else {
                    // With no topic title, the content is cut to a width of 15 to serve as the
                    // title.
                    shareModel.url = TextWidthTruncator.truncateToWidth(topic.content, 15)
                }
                shareModel.content = shareText
                // A blank or null configured URL falls back to the link built in init.
                shareModel.link = shareInfo.shareUrl?.takeIf { it.isNotBlank() } ?: shareUrl
            }
            1 -> {
                // In mini-program mode, thumbnailUrl carries the mini-program id and imagePath
                // carries the share scheme.
                shareModel.thumbnailUrl = shareInfo.miniProgramId
                shareModel.imagePath = shareInfo.miniProgramShareScheme
                shareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.url = topic.title
                } else {
                    shareModel.url = TextWidthTruncator.truncateToWidth(topic.content, 15)
                }
                shareModel.content = shareText
                shareModel.link = shareUrl
            }
            else -> {
                // Share types other than 0 and 1 also send the caller to its default path.
                return false
            }
        }
        return true
    }

    private fun fillMiniProgram(shareModel: ShareModel) {
        // If the config key is empty, no mini program is set.
        NullSafeUtils.ifNotEmpty(ConfigManager.getInstance().getString("cl_news_share_path"),
                { url ->
                    shareModel.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
                    // For a config value "p?", tid "12" and info_tid "34", the path is
                    // "p?tid=12&info_tid=34&from=app".
                    shareModel.imagePath = url + "tid=" + topic.tid + "&info_tid=" + mClInfoModel.info_tid + "&from=app"
                })
    }

    override fun getButtonModels(): List<ShareItem> {
        // btnModels must be set from the parent before addFavoriteButton, which appends to that
        // same list.
        btnModels = super.getButtonModels()

        for (type in shareTypes) {
            when (type) {
                TYPE_FAVORITE -> addFavoriteButton()
                else -> {}
            }
        }
        return btnModels
    }

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(
                TYPE_WEIXIN,
                TYPE_WEIXIN_CIRCLE,
                TYPE_QQ,
                TYPE_SINA,
                TYPE_SMS,
                TYPE_COPY_LINK,
                TYPE_FAVORITE)
    }

    private fun addFavoriteButton() {
        val shareItem = ShareItem()
        // Only the value 1 counts as favorited; any other value shows the add-to-favorites icon
        // and label.
        if (topic.is_favorited == 1) {
            shareItem.iconResId = R.drawable.ci_svg_share_collect_s
            shareItem.label = "已收藏"
        } else {
            shareItem.iconResId = R.drawable.ci_svg_share_collect
            shareItem.label = "收藏"
        }
        shareItem.type = TYPE_FAVORITE

        btnModels.add(shareItem)
    }

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val shareModel = ShareModel()
        when (viewType) {
            // The fallback runs only when fillTopicShare did not fill the model from server
            // config.
            TYPE_WEIXIN -> if (false == fillTopicShare(shareModel)) {
                fillMiniProgram(shareModel)
                shareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.url = topic.title
                } else {
                    shareModel.url = TextWidthTruncator.truncateToWidth(topic.content, 15)
                }
                shareModel.content = shareText
                shareModel.link = shareUrl
            }
            TYPE_WEIXIN_CIRCLE -> {
                shareModel.imageUrl = imageUrl
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.url = topic.title
                } else {
                    shareModel.url = TextWidthTruncator.truncateToWidth(topic.content, 15)
                }
                // If both the topic title and the truncated content are empty, the item's own
                // title is used.
                if (TextUtils.isEmpty(shareModel.url)) shareModel.url = mClInfoModel.title
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
            TYPE_QQ -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = mClInfoModel.title
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
            TYPE_SINA -> {
                shareModel.imageUrl = imageUrl
                shareModel.content = shareText
            }
            TYPE_SMS -> shareModel.content = mClInfoModel.title + " " + shareUrl
            TYPE_COPY_LINK -> {
                shareModel.link = shareUrl + "#" + mClInfoModel.title
            }

            TYPE_FAVORITE -> {
                // For favorites, isThumbnailEnabled carries the current favorited state and title
                // carries the topic tid.
                shareModel.isThumbnailEnabled = topic.is_favorited == 1
                shareModel.sourceType = 1
                shareModel.title = topic.tid
            }
            else -> {}
        }
        return shareModel
    }

    companion object {

        /**
         * TidShareInfo shares this format too. The first %s takes the item tid and the second the
         * app identity.
         */
        val webUrlFormat: String = HostUrls.baseUrl + "web/information?info_tid=%s&app=%s"
    }
}
