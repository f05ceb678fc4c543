/*
 * Validates a share request in steps that each return this checker on success or null after
 * reporting one error to the listener, so calls chain with ?. and stop at the first failure. With
 * no listener, a failure just returns null.
 */
package com.dratetia.clshare.utils

import android.app.Activity
import com.dratetia.clshare.auth.ShareConfig
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.information.ShareInformation

class ShareChecker(private val config: ShareConfig?, private val listener: ShareListener?) {

    fun checkActivity(activity: Activity?): ShareChecker? {
        return if (activity == null) {
            listener?.onError(ShareError.NoActivity.code, ShareError.NoActivity.toString())
            null
        } else {
            this
        }
    }

    fun checkType(type: Int): ShareChecker? {
        // A null config skips the type check, so every type passes.
        return if (config != null && !config.isTypeSupported(type)) {
            listener?.onError(ShareError.TypeUnsupported.code, ShareError.TypeUnsupported.toString())
            null
        } else {
            this
        }
    }

    fun checkInfo(info: ShareInformation?): ShareChecker? {
        // Null info fails the same way as info whose isValid is false.
        return if (info != null && info.isValid) {
            this
        } else {
            listener?.onError(ShareError.InfoInvalid.code, ShareError.InfoInvalid.toString())
            null
        }
    }
}
