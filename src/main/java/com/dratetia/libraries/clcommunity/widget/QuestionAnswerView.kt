/*
 * Styles a rounded blue button as either a grab-answer prompt or a reply prompt, and makes a click
 * open the reply editor for a forum topic. bindTopic picks the label and icon, then attaches a
 * listener that holds the topic, push source and flag. On click, the work runs inside
 * LoginUtils.loginWithSuccess, and the blocked-dialog check can end it before the editor launches.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

class QuestionAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CenterDrawableText(context, attrs) {

    fun bindTopic(grabAnswer: Boolean, model: ForumTopicModel?, flag: Boolean, pushFrom: String?) {
        if (grabAnswer) {
            background = ContextCompat.getDrawable(context, R.drawable.cc_shape_blue_round_48)
            text = "抢答"
            setDrawable(ContextCompat.getDrawable(context, R.drawable.cc_question_answer))
        } else {
            showReplyPrompt()
        }

        // The listener is set in both branches, so a view bound with a null model still takes
        // clicks but opens nothing.
        setOnClickListener(ReplyClickListener(model, pushFrom, flag))
    }

    fun showReplyPrompt() {
        background = ContextCompat.getDrawable(context, R.drawable.cc_shape_blue_round_48)
        text = "我来回答"
        setDrawable(ContextCompat.getDrawable(context, R.drawable.cc_question_edit))
    }

    private inner class ReplyClickListener(
            private val model: ForumTopicModel?,
            private val pushFrom: String?,
            private val flag: Boolean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            LoginUtils.loginWithSuccess(context) {
                // The view must live in a FragmentActivity context, or this cast throws.
                val activity = context as FragmentActivity
                // A true result ends the click here, so the editor is not opened.
                if (BlockedDialogFragment.showIfAllowed(context, activity.supportFragmentManager)) {
                    return@loginWithSuccess
                }

                // 打开写回复界面
                model?.run {
                    SendTopicDialogActivity.launchFull(
                        activity,
                        tid, null, forum_name, null, null, 0,
                        2, 10001, pushFrom ?: "",
                        if (ForumTopicModel.isPkType(type)) {"不服啊来辩啊"} else {if (type and 0x100 > 0) "写评论..." else "写回答..."},
                        type, flag
                    )
                }
            }
        }
    }

}
