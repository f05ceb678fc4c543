/*
 * Builds share payloads for a photo page identified by mTid and titled mTitle. Each call to
 * getShareModel formats a page link from the app identity and the tid. It then fills a new
 * ShareModel differently per platform: card platforms get image, title and link, while text
 * platforms get the title and link joined into one string. getShareTypes names the platforms this
 * provider offers.
 */
package com.dratetia.libraries.clinfo.share

import android.text.TextUtils
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.*
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.support.clutils.util.ScreenUtils

class PhotoShareInfo(private var imageUrl: String?,
                     private val mTid: String,
                     private val mTitle: String) : ShareProvider() {

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val webUrlFmat = "https://h5.appsite.example/2017/photobrowser/?app=%s&tid=%s"

        // In this format the app identity fills the first %s and the tid the second. For example,
        // app "x" and tid "42" give "...?app=x&tid=42".
        val shareUrl = String.format(webUrlFmat, ScreenUtils.getApplicationIdentity(ClInfoConfig.appContext), mTid)
        val shareModel = ShareModel()
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://picture.appsite.example/app/icon/Icon-60@2x.png"
        }
        when (viewType) {
            TYPE_WEIXIN -> {
                shareModel.imageUrl = imageUrl
                // On these card platforms the url field holds the title, while the page address
                // goes in link.
                shareModel.url = mTitle
                shareModel.content = "[如题]"
                shareModel.link = shareUrl
            }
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
                // Sina has no link field here, so the title and page address are sent together as
                // text.
                shareModel.content = "$mTitle $shareUrl"
            }
            TYPE_SMS -> shareModel.content = "$mTitle $shareUrl"
            // For a title "T", the copied text is the page address followed by "#T".
            TYPE_COPY_LINK -> shareModel.link = "$shareUrl#$mTitle"
            else -> {}
        }

        return shareModel
    }

    /**
     * It offers only these four platforms, although getShareModel also fills QQ and Sina.
     */
    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(
                TYPE_WEIXIN,
                TYPE_WEIXIN_CIRCLE,
                TYPE_SMS,
                TYPE_COPY_LINK
        )
    }
}
