/*
 * Shared response code and message, inherited by response types such as JsonAdInfo.
 */
package com.dratetia.support.ad.model

open class BaseResponse {
    var code: Int? = null
        private set
    var msg: String? = null
        private set
}
