/*
 * Builds the rows for one answer floor of a first page and files them into a section by the
 * reply's flags. The floor item, its entries and an action row go into that floor's own replies
 * buffer. The whole buffer is then copied into at most one of the three section lists.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import cn.branonex.common.account.util.LoginHelper
import com.dratetia.libraries.clinfo.utils.PermissionHelper
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyAction
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyFloor
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPageData
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyCollector(
        private val floor: ReplyFloor,
        private val replies: MutableList<Any>,
        private val publicAnswers: MutableList<Any>,
        private val officialAnswers: MutableList<Any>,
        private val goodAnswers: MutableList<Any>,
        private val page: ReplyPageData,
        private val model: CITopicReplyViewModel,
        private val outer: MutableList<Any>
) : (ReplyToMeModel, Map<String, UserProfile>, Map<String, ReplyToMeModel>) -> Any {
    override fun invoke(reply: ReplyToMeModel, user: Map<String, UserProfile>, post: Map<String, ReplyToMeModel>): Any {
        val item = model.createFloorItem(user, reply, floor)
        replies.add(item)
        model.addFloorReplies(floor, user, post, replies, item)
        // Same rule as FloorCollector: type "1" keeps code 3, the author's own reply gets code 2,
        // and an admin gets code 1, which overrides code 2.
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
        // The flags are checked in order, so a reply marked both public and official lands only in
        // publicAnswers. A reply with none of the flags is built but copied nowhere.
        return when {
            reply.public_answer == 1 -> publicAnswers.addAll(replies)
            reply.official_answer == 1 -> officialAnswers.addAll(replies)
            reply.good_answer == 1 -> goodAnswers.addAll(replies)
            else -> Unit
        }
    }
}
