/*
 * Opens a topic's detail screen when its row is tapped. Topics flagged isInforType are routed
 * through InfoRouter with their tid. All others start ForumSingleActivity with the tid under the
 * "tid" extra.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.content.Intent
import android.view.View
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.InfoRouter

/**
 * 点击Item进入详情
 */
internal class TopicClickListener(private val model: ForumTopicModel) : View.OnClickListener {

    override fun onClick(view: View) {
        if (model.isInforType) {
            InfoRouter.openInfoDetailWithTid(view.context, null, model.tid)
        } else {
            val context = view.context
            val intent = Intent(context, ForumSingleActivity::class.java)
            intent.putExtra("tid", model.tid)
            view.context.startActivity(intent)
        }
    }
}
