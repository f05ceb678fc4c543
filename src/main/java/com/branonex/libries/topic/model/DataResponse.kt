/*
 * Adds a typed, nullable data payload to the shared code and message envelope.
 */
package com.branonex.libries.topic.model

class DataResponse<T: Any> : BaseResponse() {

    var data: T? = null

}
