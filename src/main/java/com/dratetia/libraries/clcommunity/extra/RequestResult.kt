package com.dratetia.libraries.clcommunity.extra

/**
 * Outcome of a request as a list screen reports it: only Error and NetworkError are shown to the
 * user.
 */
sealed class RequestResult {
    object Success : RequestResult()

    /** The server or the request failed; message is what the user is told. */
    class Error(val message: String?) : RequestResult()

    /** The connection itself failed. */
    object NetworkError : RequestResult()
}
