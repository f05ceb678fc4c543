/*
 * Builds share payloads for an information page identified by mTid. The page link comes from
 * TopicShareInfo.webUrlFormat, so it matches the links that TopicShareInfo makes. getShareModel
 * fills a new ShareModel per platform. Card platforms get image, title and link. SMS and Sina get
 * the title and link as text. Copy-link gets the address with "#title" appended. Download gets
 * only the image.
 */
package com.dratetia.libraries.clinfo.share

import android.text.TextUtils
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.*
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.support.clutils.util.ScreenUtils

class TidShareInfo(private var imageUrl: String?,
                   private val mTid: String,
                   private val mTitle: String) : ShareProvider() {

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        // Unlike PhotoShareInfo, the tid fills the first %s and the app identity the second,
        // following the order of the shared format.
        val shareUrl = String.format(TopicShareInfo.webUrlFormat, mTid, ScreenUtils.getApplicationIdentity(ClInfoConfig.appContext))
        val shareModel = ShareModel()
        // The fallback icon replaces the field, so later calls skip this check.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://picture.appsite.example/app/icon/Icon-60@2x.png"
        }

        when (viewType) {
            TYPE_WEIXIN -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = mTitle
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
            //微信朋友圈
            TYPE_WEIXIN_CIRCLE -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = mTitle
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
            TYPE_QQ -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = mTitle
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
            TYPE_SINA -> {
                shareModel.imageUrl = imageUrl
                shareModel.content = "$mTitle $shareUrl"
            }
            TYPE_SMS -> shareModel.content = "$mTitle $shareUrl"
            TYPE_COPY_LINK -> shareModel.link = "$shareUrl#$mTitle"
            // Download needs only the image, so no title or link is set.
            TYPE_DOWNLOAD -> shareModel.imageUrl = imageUrl
            else -> {}
        }
        return shareModel
    }

    /**
     * Download, QQ and Sina are not in this list.
     */
    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf<SharePlatform>(TYPE_WEIXIN, TYPE_WEIXIN_CIRCLE, TYPE_SMS, TYPE_COPY_LINK)
    }

}
