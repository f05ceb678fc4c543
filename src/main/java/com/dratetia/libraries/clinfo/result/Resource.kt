/*
 * Pairs a State with optional data. The private constructor forces creation through the factories,
 * and both error and fromState leave data null.
 */
package com.dratetia.libraries.clinfo.result

class Resource<out T> private constructor(val state: State, val data: T?) {

    companion object {
        fun <T> success(data: T?): Resource<T> {
            // A null payload maps to Empty, not Success: success(null) has state Empty.
            return if (data != null) Resource(State.Success, data) else Resource(State.Empty, data)
        }

        fun <T> error(message: String?): Resource<T> {
            return Resource(State.Failure(message), null)
        }

        fun <T> fromState(state: State): Resource<T> {
            return Resource(state, null)
        }
    }

}
