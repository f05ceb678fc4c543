/*
 * Pairs a topic list with a position string; both default to null.
 */
package cn.branonex.newenergycar.model.forum

data class ForumTopicWrapper(var topic: List<ForumTopicModel>? = null,
                             var pos: String? = null)
