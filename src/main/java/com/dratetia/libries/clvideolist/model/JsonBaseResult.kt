package com.dratetia.libries.clvideolist.model

import android.text.TextUtils

/**
 * code, error_code and message keep 0 and null when the JSON omits them.
 */
open class JsonBaseResult {
    var code: Int = 0
    var error_code: Int = 0
    var message: String? = null

    // falls back to message when msg is empty
    var msg: String? = null
        get() = if (TextUtils.isEmpty(field)) message else field
}
