/*
 * Pairs a ListState with optional data. The private constructor means every instance comes from
 * the companion's factories. The alias methods all funnel into three kinds of result: success,
 * failure, or a state-only result whose data is null.
 */
package com.dratetia.libraries.clcommunity.extra

class ListResult<T> private constructor(
    val state: ListState,
    val data: T?
) {
    companion object factory {
        fun <T> idle(): ListResult<T> {
            return ListResult(ListState.Idle, null)
        }

        fun <T> success(data: T?): ListResult<T> {
            // A null payload becomes an Empty result that carries no data.
            if (data == null) {
                return ListResult(ListState.Empty, data)
            }
            return ListResult(ListState.Loading, data)
        }

        fun <T> failure(message: String?): ListResult<T> {
            return ListResult(ListState.Error(message), null)
        }

        fun <T> withState(state: ListState): ListResult<T> {
            return ListResult(state, null)
        }

        /** A result carrying only a state (loading, an error, finished). */
        fun <T> state(state: ListState): ListResult<T> {
            return ListResult(state, null)
        }

        /**
         * A ListState argument selects this overload over create(data), because ListState is more
         * specific than the generic T?.
         */
        fun <T> create(state: ListState): ListResult<T> = state(state)

        /** The same as success: null data reads as Empty. */
        fun <T> create(data: T?): ListResult<T> = success(data)

        /**
         * Accepts any state, not only ListState.Error, and always drops data.
         */
        fun <T> error(state: ListState): ListResult<T> = state(state)

        fun <T> error(message: String?): ListResult<T> = failure(message)

        fun <T> loading(): ListResult<T> = state(ListState.Loading)
    }
}
