/*
 * Copies the non-empty fields of a ShareModel into a ShareInformation and hands it to shareWith
 * with the QQ platform.
 */
package com.dratetia.clshare.share.target

import android.app.Activity
import android.text.TextUtils
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

class QqTarget(private val activity: Activity) : ShareTarget() {

    /**
     * Lives as long as the target, so a field set by one share call stays set on a later call
     * whose model leaves it empty.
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
        // A resource id above zero wins over imageUrl; with imageResId 0 and an imageUrl given,
        // the url is used.
        if (model.imageResId > 0) {
            info.setImageResId(model.imageResId)
        } else if (!TextUtils.isEmpty(model.imageUrl)) {
            info.setImageUrl(model.imageUrl)
        }
        shareWith(activity, SharePlatform.TYPE_QQ, 1, info)
    }
}
