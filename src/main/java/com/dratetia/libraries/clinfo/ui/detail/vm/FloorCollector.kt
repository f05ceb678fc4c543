/*
 * Builds the rows for one ordinary floor: the floor item, its reply entries and an action row.
 * When index is 0 it first adds the all-replies header, but only while the view model's pos is
 * still null. After the action it adds an ad footer, whatever the pos.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import cn.branonex.common.account.util.LoginHelper
import com.dratetia.libraries.clinfo.utils.PermissionHelper
import com.dratetia.libraries.clinfo.model.infodetail.FooterItem
import com.dratetia.libraries.clinfo.model.infodetail.post.AllRepliesSort
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyAction
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyFloor
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHeader
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPageData
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class FloorCollector(
        private val index: Int,
        private val floor: ReplyFloor,
        private val page: ReplyPageData,
        private val model: CITopicReplyViewModel,
        private val replies: MutableList<Any>
) : (ReplyToMeModel, Map<String, UserProfile>, Map<String, ReplyToMeModel>) -> Unit {
    override fun invoke(reply: ReplyToMeModel, user: Map<String, UserProfile>, post: Map<String, ReplyToMeModel>) {
        if (index == 0 && model.pos == null) {
            val topic = model.replyTopic.value
            if (topic != null) {
                // 0x100 marks a question-and-answer forum
                if ((topic.forumType and 0x100) > 0) {
                    replies.add(ReplyHeader("全部回答", "${topic.posts}条回答", AllRepliesSort))
                } else {
                    replies.add(ReplyHeader("全部回复", "${topic.posts}条回复", AllRepliesSort))
                }
            } else {
                // Without a topic the header keeps an empty subtitle. With one, the subtitle shows
                // topic.posts, so 12 posts gives "12条回答" or "12条回复".
                replies.add(ReplyHeader("全部回复", "", AllRepliesSort))
            }
        }
        val item = model.createFloorItem(user, reply, floor)
        replies.add(item)
        model.addFloorReplies(floor, user, post, replies, item)
        // The action starts as code 3 with an empty name, and replies whose type is "1" keep it.
        // Otherwise the current user's own reply becomes code 2. An admin gets code 1, and because
        // that check runs last it wins when both hold.
        val action = ReplyAction(reply.tid, reply.pid, "", 3, reply.uid)
        if (reply.type != 1.toString()) {
            if (reply.uid == LoginHelper.currentUid(model.getApplication<Application>())) {
                action.name = "删除"
                action.action = 2
            }
            if (PermissionHelper.isAdmin(model.getApplication<Application>())) {
                action.name = "管理"
                action.action = 1
            }
        }
        replies.add(action)
        if (index == 0) {
            replies.add(FooterItem(AdHelper.footerText()))
        }
    }
}
