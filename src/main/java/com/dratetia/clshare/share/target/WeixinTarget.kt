/*
 * Copies the non-empty fields of a ShareModel, plus thumbnail settings, into a ShareInformation
 * and hands it to shareWith with the Weixin platform.
 */
package com.dratetia.clshare.share.target

import android.app.Activity
import android.text.TextUtils
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

/**
 * 微信分享
 */
class WeixinTarget(private val activity: Activity) : ShareTarget() {

    /**
     * Reused on every share call, so thumbnail, link and image values from an earlier model stay
     * when a later model omits them.
     */
    private val info = ShareInformation()

    override fun share(model: ShareModel) {
        // The thumbnail is switched on only when thumbnailUrl is non-empty, and then imagePath is
        // copied even if it is null.
        if (!TextUtils.isEmpty(model.thumbnailUrl)) {
            info.thumbnailEnabled = true
            info.thumbnailUrl = model.thumbnailUrl
            info.imagePath = model.imagePath
        }
        if (!TextUtils.isEmpty(model.url)) {
            info.url = model.url
        }
        if (!TextUtils.isEmpty(model.content)) {
            info.setContent(model.content)
        }
        if (!TextUtils.isEmpty(model.link)) {
            info.setLink(model.link)
        }
        // A resource id above zero wins; otherwise a non-empty imageUrl is used, and with neither
        // the image fields stay as before.
        if (model.imageResId > 0) {
            info.setImageResId(model.imageResId)
        } else if (!TextUtils.isEmpty(model.imageUrl)) {
            info.setImageUrl(model.imageUrl)
        }

        shareWith(activity, SharePlatform.TYPE_WEIXIN, 4, info)
    }
}
