/*
 * A live comment record with nick, id and comment text, each defaulting to an empty string.
 */
package cn.branonex.newenergycar.model.live

data class LiveCommentModel(
    val nick: String = "",
    val id: String = "",
    val comment: String = ""
)
