package com.dratetia.architecture.repo.retrofit

/**
 * The plain JSON answer of a posted request: a code and its message; code stays 0 when the JSON
 * omits it.
 */
open class JsonBaseResult {
    var code: Int = 0
    var msg: String? = null
}
