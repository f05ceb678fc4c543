/*
 * Common response envelope with a nullable status code and message.
 */
package com.branonex.libries.topic.model

open class BaseResponse {

    var code: Int? = null
    var msg: String? = null

}
