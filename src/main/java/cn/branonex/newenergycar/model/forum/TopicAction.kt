/*
 * Pairs a topic id with a ViewState; both properties are module-internal.
 */
package cn.branonex.newenergycar.model.forum

import cn.branonex.newenergycar.extra.state.ViewState

data class TopicAction(internal val tid: String,
                       internal val networkState: ViewState)
