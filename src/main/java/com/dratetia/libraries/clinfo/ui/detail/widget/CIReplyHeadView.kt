/*
 * Reply header whose bind refreshes the admire state but then hides the admire view;
 * refreshIfAdmireVisible refreshes only while that view is visible, so after a bind it does
 * nothing until admire is made visible elsewhere.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class CIReplyHeadView(
    context: Context?,
    attrs: AttributeSet?
) : ReplyHeadView(context, attrs) {

    private fun bindAndHideAdmire(model: ReplyToMeModel) {
        // Refresh runs before hiding, so the admire state is current when the view is shown again.
        refreshAdmire(model)
        admire.visibility = GONE
    }

    override fun bind(
        userProfile: UserProfile?,
        model: ReplyToMeModel,
        viewModelCI: PostDetailViewModel
    ) {
        super.bind(userProfile, model, viewModelCI)
        bindAndHideAdmire(model)
    }

    /**
     * 只有在显示出赞状态时才去刷新
     */
    fun refreshIfAdmireVisible(model: ReplyToMeModel) {
        if (admire.visibility == View.VISIBLE) {
            refreshAdmire(model)
        }
    }
}
