/*
 * One entry of the share grid; a null type makes its click do nothing.
 */
package com.dratetia.clshare.share.model

import com.dratetia.clshare.share.SharePlatform

class ShareItem {
    var iconResId: Int = 0
    var label: String? = null
    var type: SharePlatform? = null
}
