/*
 * Posts the first reply of a list to the default EventBus as an AddReplyEvent with an empty second
 * argument.
 */
package cn.branonex.newenergycar.ui.feature

import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import org.greenrobot.eventbus.EventBus

/**
 * 回复事件处理
 */
object ReplyEventPoster : (List<ReplyToMeModel>) -> Unit {
    override fun invoke(postList: List<ReplyToMeModel>) {
        // Only index 0 is read, and an empty list makes this access throw.
        postList[0]?.also {
            EventBus.getDefault().post(AddReplyEvent(it, ""))
        }
    }
}
