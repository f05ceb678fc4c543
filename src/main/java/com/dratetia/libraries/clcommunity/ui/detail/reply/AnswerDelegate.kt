/*
 * Sets up a ReplyListAdapter with item binders for ReplyItem, PostStatus, UidModel and
 * QuestionReplyTitle rows. It also reacts to adoption results from the fragment's
 * PostDetailViewModel. A result with code 1 marks each matching reply in the list as the good
 * answer, broadcasts an AdoptTopicEvent and rebinds that row. Any other code shows a dialog with
 * the result's message, which may offer a button that calls loadComment with the same tid and pid
 * after login.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.model.response.UidModel
import com.dratetia.libraries.clcommunity.ui.ad.QuestionNoPostAdapter
import com.dratetia.libraries.clcommunity.ui.detail.reply2.AdmireAdapter
import com.dratetia.libraries.clcommunity.ui.detail.question.QuestionPostAdapter
import com.dratetia.libraries.clcommunity.ui.detail.question.QuestionReplyTitleAdapter
import com.dratetia.libraries.clcommunity.ui.detail.repository.AdoptResult
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clui.dialog.DialogFactory
import org.greenrobot.eventbus.EventBus

class AnswerDelegate(val fragment: Fragment) : ReplyListAdapter(fragment) {
    /**
     * Taken from the fragment's ViewModel store, so it is the same PostDetailViewModel instance
     * that other code gets from this fragment.
     */
    private val adoptViewModel = ViewModelProviders.of(fragment).get(PostDetailViewModel::class.java)

    init {
        register(ReplyItem::class.java, QuestionPostAdapter())
        // Passes 1 here, where DetailDelegate passes 0 to the same AdmireAdapter.
        register(PostStatus::class.java, AdmireAdapter(fragment, 1))
        register(UidModel::class.java, QuestionNoPostAdapter())
        register(QuestionReplyTitle::class.java, QuestionReplyTitleAdapter(fragment))
        adoptViewModel.extraInfo.observe(fragment, ChangeObserver<AdoptResult> { adoptResult ->
            if (adoptResult.code == 1) {
                // A reply matches only when both pid and tid are equal; every matching ReplyItem
                // in items is updated.
                items.forEach {
                    if (it is ReplyItem
                            && it.model.pid == adoptResult.pid
                            && it.model.tid == adoptResult.tid) {
                        // Stores the result code itself, which is always 1 in this branch.
                        it.model.good_answer = adoptResult.code
                        EventBus.getDefault()
                                .post(AdoptTopicEvent(it.model.tid, it.model.good_answer, it.model.admires))
                        // Only the changed row is rebound, not the whole list.
                        notifyItemChanged(getPosition(it))
                    }
                }
            } else {
                val alertBuilder = DialogFactory.createBuilder(fragment.context)
                        .setMessage(adoptResult.msg)
                        .setNegativeButton("取消", null)
                // The accept button appears only when the result carries data with if_continue ==
                // 1. Pressing it requires login before loadComment runs.
                if (adoptResult.data != null && adoptResult.data.if_continue == 1) {
                    alertBuilder.setPositiveButton("采纳", DialogInterface.OnClickListener { _, _ ->
                        fragment.context?.run {
                            LoginHelper.loginThen(this) {
                                adoptViewModel.loadComment(adoptResult.tid, adoptResult.pid)
                            }
                        }
                    })
                } else {
                    // This button has a null listener, so pressing it runs no follow-up action.
                    alertBuilder.setNegativeButton("确定", null)
                }
                alertBuilder.show()
            }
        })
    }
}
