/*
 * Abstract entry point of the share SDK. getInstance hands out one ShareManagerImpl, created on
 * first use under a lock and then shared by every caller. A config must be set before startShare
 * or shareWithData, because the implementation throws without one. Callers then forward
 * onActivityResult and end the share with reset or scheduleCancel.
 */
package com.dratetia.clshare.auth

import android.app.Activity
import android.content.Intent
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.sdk.ShareSdk

abstract class ShareManager {

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * In the implementation this only authorizes; it does not share any content.
     */
    @Deprecated(message = "use doAuth()", replaceWith = ReplaceWith(expression = "doAuth()"), level = DeprecationLevel.WARNING)
    abstract fun startShare(activity: Activity?, type: Int, listener: ShareListener?)

    abstract fun shareWithData(activity: Activity?, type: Int, information: ShareInformation, listener: ShareListener?)

    abstract fun reset()

    abstract fun setConfig(config: ShareConfig)

    abstract fun getConfig(): ShareConfig

    abstract fun getShareImpl(): ShareSdk?

    abstract fun getListener(): ShareListener?

    abstract fun scheduleCancel()

    companion object {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareManagerImpl()
        }

        @JvmStatic
        fun getInstance(): ShareManager {
            return instanceLazy.value
        }
    }
}
