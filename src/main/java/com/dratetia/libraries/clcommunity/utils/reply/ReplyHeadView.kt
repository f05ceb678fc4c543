/*
 * Extends the shared reply header by choosing between the adopt view and the admire view after the
 * base bind. When the thread's forumType has bit 0x100 set, adopt takes over and admire is hidden.
 * Otherwise admire is shown and adopt is hidden.
 */
package com.dratetia.libraries.clcommunity.utils.reply

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.detail.vm.BaseReplyViewModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyHeadView : BaseReplyHeadView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun bind(info: UserInfo?, model: ReplyToMeModel, viewModel: BaseReplyViewModel) {
        super.bind(info, model, viewModel)
        bindAdoptOrAdmire(model, viewModel)
    }

    private fun bindAdoptOrAdmire(model: ReplyToMeModel, viewModel: BaseReplyViewModel?) {
        // For example, forumType 0x101 masks to 0x100 and keeps the value. 0x001 masks to 0, so
        // replyModel is null and the admire branch runs, as it also does while replyData has no
        // value.
        val replyModel = viewModel?.replyData?.value?.takeIf { it.forumType and 0x100 > 0 }
        if (replyModel != null && viewModel != null) {
            adopt.bind(model, replyModel, viewModel)
            admire.visibility = View.GONE
        } else {
            showAdmireState(model)
            admire.visibility = View.VISIBLE
            adopt.visibility = View.GONE
        }
    }

    fun refreshAdopt(model: ReplyToMeModel) {
        adopt.refreshState(model)
    }

    /**
     * Picks by what is on screen, not by adoptMode. When admire is hidden, adopt redraws its
     * admire state even if it was bound in adopt mode.
     */
    fun refreshByVisibility(model: ReplyToMeModel) {
        if (admire.visibility == View.VISIBLE) {
            showAdmireState(model)
        } else {
            adopt.showAdmireState(model)
        }
    }
}
