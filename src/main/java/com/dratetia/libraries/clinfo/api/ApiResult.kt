package com.dratetia.libraries.clinfo.api

/**
 * How a request to the community server ended when it did not succeed: the server refused with a
 * message, answered with no body, or could not be reached.
 */
sealed class ApiResult {
    class Failure(val msg: String?) : ApiResult()
    object Empty : ApiResult()
    object NetworkError : ApiResult()
}
