/*
 * Shows a forum topic's detail screen on top of BaseTopicFragment, with AnswerDelegate as the list
 * adapter. Topic data arrives through the inherited viewModel's topicInfoLiveData. Each change
 * clears the list, sets the topic and reply target, fills in the forum info and author header, and
 * may open the invitation dialog. EventBus events reload the topic after an adoption, or open the
 * invitation dialog with a given InvitationModel. replyViewModel is lateinit, so initViews must
 * assign it before observeViewModels reads it.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.reply.AnswerDelegate
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel
import com.dratetia.libraries.clui.tips.TipsUtils
import org.greenrobot.eventbus.Subscribe

class TopicDetailFragment2 :BaseTopicFragment<AnswerDelegate>(){

    private lateinit var replyViewModel:PostDetailViewModel

    /**
     * The topic observer and the InvitationModel handler share this lateinit dialog, and both
     * check isInitialized so they reuse one instance.
     */
    private lateinit var driverFragment: MailInviteDialog

    companion object{
        @JvmStatic
        fun newInstance(tid:String,pid:String?):TopicDetailFragment2{
            val bundle = Bundle()
            bundle.putString("tid", tid)
            bundle.putString("pid", pid)
            val fragment = TopicDetailFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Subscribe
    fun onEvent(event: AdoptTopicEvent) {
         // Reloads the current topic when an AdoptTopicEvent is posted, so the new value runs
         // through the topicInfoLiveData observer again.
         viewModel.loadTopic(tid, null)
    }

    override fun initViews() {
        super.initViews()
        replyViewModel = ViewModelProviders.of(this).get(PostDetailViewModel::class.java)
    }

    override fun observeViewModels() {
        super.observeViewModels()
        viewModel.topicInfoLiveData.observe(this, ChangeObserver {
            replyToTopic(it.model)
            setForumInfo(it.forum)
            it.user?.let { user -> showTopicUser(user) }
            // The invitation dialog is only created and shown once
            it.exInfo?.invitation_old_driver?.let { _ ->
                if (!::driverFragment.isInitialized){
                    driverFragment = MailInviteDialog()
                    driverFragment.show(childFragmentManager, "driver")
                }
            }
        })
        replyViewModel.commentList.observe(this, ChangeObserver {
            when (it) {
                is ListState.Finished -> {
                    TipsUtils.show(context, "网络连接失败")
                }
                is ListState.Error -> {
                    TipsUtils.show(context, it.message)
                }
                is ListState.Idle -> {
                    tipDialog.showLoading("正在采纳中")
                }
                is ListState.Loading -> {
                    tipDialog.hide()
                }
                else -> {
                }
            }
        })
    }

    private fun replyToTopic(topicModel: ForumTopicModel) {
        tieAdapter.clearItems()
        setTopic(topicModel)

        // isBest is true only when good_answer is exactly 1, so 0 or 2 give false.
        val isBest = topicModel.good_answer == 1
        val topicUid: String = topicModel.uid
        val topicType: Int = topicModel.type
        val topicId: String = topicModel.tid
        val topicFid: String? = topicModel.posts
        setReplyForum(ReplyForumModel(topicId, isBest, topicUid, topicType, topicFid))
    }

    override fun createAdapter(): AnswerDelegate {
        return  AnswerDelegate(this)
    }

    @Subscribe
    fun onEvent(mail: InvitationModel) {
        // This handler shows the dialog on every event, reusing the instance made earlier if there
        // is one.
        if (!::driverFragment.isInitialized){
            driverFragment = MailInviteDialog()
        }
        driverFragment.setForumModel(mail)
        driverFragment.show(childFragmentManager, "driver")
    }

    private fun showTopicUser(user: TopicUser?) {
        // The header is hidden when there is no user or hasTopicPermissionHelper returns false,
        // and userInfo is assigned only on the visible path.
        if (user == null || !hasTopicPermissionHelper()) {
            headView.userView.visibility = View.GONE
            return
        }
        headView.userView.visibility = View.VISIBLE
        headView.userView.bind(user, this)
        mTopicPermissionHelper.userInfo = user
    }
}
