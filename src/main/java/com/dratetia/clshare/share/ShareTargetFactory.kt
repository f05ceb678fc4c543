/*
 * Turns a SharePlatform value into the target that performs that kind of share, so callers get a
 * ready target for an activity from one entry point.
 */
package com.dratetia.clshare.share

import android.app.Activity
import com.dratetia.clshare.share.target.CopyLinkTarget
import com.dratetia.clshare.share.target.QqTarget
import com.dratetia.clshare.share.target.SinaTarget
import com.dratetia.clshare.share.target.SmsTarget
import com.dratetia.clshare.share.target.WeixinCircleTarget
import com.dratetia.clshare.share.target.WeixinTarget

object ShareTargetFactory {

    /**
     * Each call builds a new target, so nothing a target holds carries over between calls; any
     * platform value not listed yields null, which callers must check.
     */
    @JvmStatic
    fun createTarget(context: Activity, type: SharePlatform): ShareTarget? {
        return when (type) {
            SharePlatform.TYPE_WEIXIN -> WeixinTarget(context)
            SharePlatform.TYPE_WEIXIN_CIRCLE -> WeixinCircleTarget(context)
            SharePlatform.TYPE_QQ -> QqTarget(context)
            SharePlatform.TYPE_SINA -> SinaTarget(context)
            SharePlatform.TYPE_SMS -> SmsTarget(context)
            SharePlatform.TYPE_COPY_LINK -> CopyLinkTarget(context)
            else -> null
        }
    }
}
