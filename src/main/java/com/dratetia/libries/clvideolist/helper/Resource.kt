/*
 * Wraps loaded data with its LoadState and an error message. The private constructor forces use of
 * the factory methods, which set data only on success.
 */
package com.dratetia.libries.clvideolist.helper

class Resource<T> private constructor(var state: LoadState, var message: String?, var data: T?) {

    companion object Factory {
        fun <T> loading() : Resource<T> {
            return Resource(LoadState.LOADING, "", null)
        }
        fun <T> success(data: T?) : Resource<T> {
            return Resource(LoadState.SUCCESS, "", data)
        }
        fun <T> failed(message: String?) : Resource<T> {
            return Resource(LoadState.FAILED, message, null)
        }
    }
}
