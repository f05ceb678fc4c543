/*
 * Topic detail screen built on BaseTopicFragment with a DetailDelegate adapter. It observes the
 * base class's topicInfoLiveData. Each delivered value clears the adapter, hands the reply summary
 * and the topic to base-class setters, sets forum info, and updates the author row when a user is
 * present. newInstance passes the topic and post ids in the arguments.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.os.Bundle
import android.view.View
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.reply.DetailDelegate

class TopicDetailFragment : BaseTopicFragment<DetailDelegate>() {

    /**
     * Calling super first keeps the base class's own observers registered next to this one.
     */
    override fun observeViewModels() {
        super.observeViewModels()
        viewModel.topicInfoLiveData
                .observe(this, ChangeObserver { topicInfo ->
                    showTopic(topicInfo.model)
                    setForumInfo(topicInfo.forum)
                    // When the info carries no user, showUser is not called, and the author row
                    // keeps whatever state it had before.
                    topicInfo.user?.let { showUser(it) }
                })
    }

    override fun createAdapter(): DetailDelegate {
        return DetailDelegate(this)
    }

    /**
     * 显示Topic的内容
     */
    private fun showTopic(model: ForumTopicModel) {
        // Clearing first means a re-delivered topic replaces the adapter's content instead of
        // appending to it.
        tieAdapter.clearItems()
        // Only the value 1 counts as a best answer; 0 or any other value gives false.
        val isGoodAnswer = model.good_answer == 1 // 标记是否存在最优回答
        val uid = model.uid
        val type = model.type
        val tid = model.tid
        val posts = model.posts // reply数目
        setReplyForum(ReplyForumModel(tid, isGoodAnswer, uid, type, posts))
        setTopic(model)
    }

    private fun showUser(user: TopicUser?) {
        // A null topic or type is passed to isPkType as type 0.
        val isPKType = ForumTopicModel.isPkType(topic?.type ?: 0)
        if (isPKType) {
            headView.userView.visibility = View.GONE
        } else {
            // The row is shown only when a user exists and hasTopicPermissionHelper() returns
            // true; in every other case it is hidden, as it is for PK topics.
            if (user != null && hasTopicPermissionHelper()) {
                headView.userView.visibility = View.VISIBLE
                headView.userView.bind(user, this)
                mTopicPermissionHelper.userInfo = user
            } else {
                headView.userView.visibility = View.GONE
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(tid: String, pid: String?): TopicDetailFragment {
            val fragment = TopicDetailFragment()
            val args = Bundle()
            args.putString("tid", tid)
            args.putString("pid", pid)
            fragment.arguments = args
            return fragment
        }
    }
}
