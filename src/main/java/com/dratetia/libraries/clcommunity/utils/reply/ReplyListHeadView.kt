/*
 * Binds the shared reply header for list rows and shows admire only when the thread's forumType
 * lacks bit 0x100, the same test ReplyHeadView uses for adopt mode.
 */
package com.dratetia.libraries.clcommunity.utils.reply

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.detail.vm.BaseReplyViewModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyListHeadView : BaseReplyHeadView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun bind(info: UserInfo?, model: ReplyToMeModel, viewModel: BaseReplyViewModel) {
        super.bind(info, model, viewModel)
        val forumModel = viewModel.replyData.value
        // While replyData has no value, admire keeps whatever visibility it had before this bind.
        if (forumModel != null) {
            //当采纳模式下则隐藏
            if ((forumModel.forumType and 0x100) > 0) {
                admire.visibility = View.GONE
            } else {
                admire.visibility = View.VISIBLE
                showAdmireState(model)
            }
        }
    }
}
