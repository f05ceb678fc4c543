/*
 * Copies the non-empty fields of a ShareModel into a ShareInformation and hands it to shareWith
 * with the Weixin circle platform.
 */
package com.dratetia.clshare.share.target

import android.app.Activity
import android.text.TextUtils
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

class WeixinCircleTarget(private val activity: Activity) : ShareTarget() {

    /**
     * Held for the target's lifetime, so fields set by one call persist into later calls that
     * leave them empty.
     */
    private val info = ShareInformation()

    override fun share(model: ShareModel) {
        if (!TextUtils.isEmpty(model.url)) {
            info.url = model.url
        }
        if (!TextUtils.isEmpty(model.content)) {
            info.setContent(model.content)
        }
        if (!TextUtils.isEmpty(model.link)) {
            info.setLink(model.link)
        }
        // A positive imageResId takes precedence; imageUrl is used only when imageResId is 0 or
        // less and the url is non-empty.
        if (model.imageResId > 0) {
            info.setImageResId(model.imageResId)
        } else if (!TextUtils.isEmpty(model.imageUrl)) {
            info.setImageUrl(model.imageUrl)
        }
        shareWith(activity, SharePlatform.TYPE_WEIXIN_CIRCLE, 8, info)
    }
}
