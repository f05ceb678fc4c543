/*
 * Builds share payloads that carry only an image, with no link or text. For each platform in
 * getShareTypes, getShareModel returns a new ShareModel holding the given image URL, or a fixed
 * icon URL when none was given, with its text fields set blank. Any other platform gets an empty
 * model.
 */
package com.dratetia.libraries.clinfo.share

import android.text.TextUtils
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.*
import com.dratetia.clshare.share.model.ShareModel

class EmptyShareInfo(private var imageUrl: String?) : ShareProvider() {

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val shareModel = ShareModel()
        // The fallback overwrites the imageUrl field itself, so every later call reuses the icon
        // URL without checking again.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://picture.appsite.example/app/icon/Icon-60@2x.png"
        }
        when (viewType) {
            TYPE_WEIXIN -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = ""
                shareModel.content = ""
            }
            TYPE_WEIXIN_CIRCLE -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = ""
                shareModel.content = ""
            }
            TYPE_QQ -> {
                shareModel.imageUrl = imageUrl
                shareModel.url = ""
                shareModel.content = ""
            }
            // Sina sets no url field, only the image and a blank content.
            TYPE_SINA -> {
                shareModel.imageUrl = imageUrl
                shareModel.content = ""
            }
            else -> {}
        }

        return shareModel
    }

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(
                TYPE_WEIXIN,
                TYPE_WEIXIN_CIRCLE,
                TYPE_QQ,
                TYPE_SINA)
    }
}
