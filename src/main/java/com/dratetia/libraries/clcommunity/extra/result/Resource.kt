/*
 * Mutable holder pairing a ViewState.Status with a message and optional data. The factories fix
 * the status, and the alias methods delegate to loading, failure or successWithMessage.
 */
package com.dratetia.libraries.clcommunity.extra.result

class Resource<T> private constructor(
        var status: ViewState.Status, var message: String?,
        var data: T?
) {
    companion object factory {
        fun <T> loading(): Resource<T> {
            // Loading and plain success use an empty message rather than null; failure and loading
            // always carry null data.
            return Resource(ViewState.Status.LOADING, "", null)
        }

        fun <T> failure(message: String?): Resource<T> {
            return Resource(ViewState.Status.FAILED, message, null)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(ViewState.Status.SUCCESS, "", data)
        }

        fun <T> successWithMessage(data: T?, message: String?): Resource<T> {
            return Resource(ViewState.Status.SUCCESS, message, data)
        }

        /** The same as failure. */
        fun <T> error(message: String?): Resource<T> = failure(message)

        /** An empty resource (loading) that the caller fills in. */
        fun <T> create(): Resource<T> = loading()

        /**
         * Overload of success; this two-argument form keeps the supplied message.
         */
        fun <T> success(data: T?, message: String?): Resource<T> = successWithMessage(data, message)
    }
}
