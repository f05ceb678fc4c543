/*
 * Immutable load status; only the companion factories build one. LOADING and SUCCESS carry an
 * empty message and no error, while FAILED carries the caller's message and an optional throwable.
 */
package com.branonex.libries.topic.api

class LoadState private constructor(val state: Status, val message: String, private val error: Throwable?) {

    enum class Status {
        LOADING,
        SUCCESS,
        FAILED,
    }

    companion object {
        fun loading(): LoadState = LoadState(Status.LOADING, "", null)

        fun success(): LoadState = LoadState(Status.SUCCESS, "", null)

        fun failed(message: String, error: Throwable?): LoadState = LoadState(Status.FAILED, message, error)
    }
}
