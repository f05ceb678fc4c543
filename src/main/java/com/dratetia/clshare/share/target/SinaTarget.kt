/*
 * Copies the non-empty fields of a ShareModel into a ShareInformation and hands it to shareWith
 * with the Sina platform.
 */
package com.dratetia.clshare.share.target

import android.app.Activity
import android.text.TextUtils
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

class SinaTarget(private val activity: Activity) : ShareTarget() {

    /**
     * Reused across share calls, so values from an earlier model remain when a later model leaves
     * that field empty.
     */
    private val info = ShareInformation()

    override fun share(model: ShareModel) {
        if (!TextUtils.isEmpty(model.url)) {
            info.url = model.url
        }
        if (!TextUtils.isEmpty(model.content)) {
            // Unlike the other targets, the model's content is stored as the title here.
            info.setTitle(model.content)
        }
        if (!TextUtils.isEmpty(model.link)) {
            info.setLink(model.link)
        }
        if (model.imageResId > 0) {
            info.setImageResId(model.imageResId)
        } else if (!TextUtils.isEmpty(model.imageUrl)) {
            info.setImageUrl(model.imageUrl)
        }
        shareWith(activity, SharePlatform.TYPE_SINA, 2, info)
    }
}
