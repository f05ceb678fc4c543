/*
 * Reply list header that, after the base binding, hides the admire view and refreshes its state
 * only when the view model's pairLiveData currently holds a value.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class CIReplyListHeadView(
    context: Context?,
    attrs: AttributeSet?
) :
    ReplyHeadView(context, attrs) {
    override fun bind(
        userProfile: UserProfile?,
        model: ReplyToMeModel,
        viewModelCI: PostDetailViewModel
    ) {
        super.bind(userProfile, model, viewModelCI)
        // With a null value the admire view keeps whatever visibility and state the base bind
        // left.
        if (viewModelCI.pairLiveData.value != null) {
            admire.visibility = GONE
            //赞的更新
            refreshAdmire(model)
        }
    }
}
