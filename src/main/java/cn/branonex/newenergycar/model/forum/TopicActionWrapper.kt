/*
 * Wraps a TopicAction with a type string and a module-internal message.
 */
package cn.branonex.newenergycar.model.forum

data class TopicActionWrapper(val action: TopicAction,
                              val type: String,
                              internal val msg: String)
