/*
 * Bundles a PostDraft with an optional user, replyUser and forum; only replyMe is required, and
 * the rest default to null.
 */
package cn.branonex.newenergycar.model.forum

import com.dratetia.libraries.clcommunity.model.UserInfo
import cn.branonex.newenergycar.model.dratetia.PostDraft

data class ReplyMeModelWrapper(val replyMe: PostDraft,
                               val user: UserInfo? = null,
                               val replyUser: UserInfo? = null,
                               val forum: ForumModel? = null)
