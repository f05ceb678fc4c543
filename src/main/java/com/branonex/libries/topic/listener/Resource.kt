/*
 * A generic load result built only through three factories. Loading and success set an empty
 * message, success keeps its data, and failed keeps the given message with null data.
 */
package com.branonex.libries.topic.listener

import com.branonex.libries.topic.api.LoadState

class Resource<T> private constructor(
        var status: LoadState.Status,
        var message:String?,
        var data: T?
) {

    companion object {

        fun <T> loading(): Resource<T> {
            return Resource(LoadState.Status.LOADING,"", null)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(LoadState.Status.SUCCESS,"", data)
        }

        fun <T> failed(msg:String?):Resource<T> {
            return Resource(LoadState.Status.FAILED,msg,null)
        }
    }
}
