/*
 * Maps each ListState to a numeric code and fixed text and passes both to the supplied action, so
 * callers can branch on the code alone.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import com.dratetia.libraries.clcommunity.extra.ListState

internal class LikeStateObserver(private val action: (code: Int, message: String) -> Unit) : (ListState) -> Unit {

    override fun invoke(state: ListState) {
        handleAction(state)
    }

    private fun handleAction(state: ListState) {
        when (state) {
            ListState.Finished -> {
                action.invoke(1, "暂无网络")
            }

            ListState.Idle -> {
                action.invoke(2, "正在加赞")
            }

            ListState.Loading -> {
                action.invoke(3, "加赞成功")
            }
            is ListState.Error -> {
                // Code 4 carries the server or fallback message, and a null message becomes an
                // empty string.
                action.invoke(4, state.message ?: "")
            }
            ListState.Empty -> {
            }
        }
    }
}
