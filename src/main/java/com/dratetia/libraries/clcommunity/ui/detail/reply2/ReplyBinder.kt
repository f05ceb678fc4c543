/*
 * Fills a ReplyViewHolder from a ReplyItem and makes the whole row a reply target. bind sets the
 * user header and the content. It shows placeholder text when the content is empty and marks the
 * content selected for type "1". It also shows the sofa icon only for a sofa item whose oid is
 * "1", and sets the quote background. A tap first requires login. Then a type "1" reply shows a
 * tip, and any other type opens SendTopicDialogActivity to reply to that pid, unless a blocked
 * dialog is shown instead.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply2

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

object ReplyBinder {
    fun bind(holder: ReplyViewHolder, c: ReplyItem) {
        holder.userHead.bind(c.user, c.model, c.isAuth)
        holder.content.text = if (TextUtils.isEmpty(c.model.content)) "不支持的展示类型" else c.model.content
        // This same type value is what makes a tap show a tip instead of opening the reply screen.
        holder.content.isSelected = c.model.type == "1"
        holder.sofaIcon.visibility = if (c.isSofaTie && "1" == c.model.oid) View.VISIBLE else View.GONE
        // A new listener is created on each bind so that a recycled row always acts on the current
        // item.
        holder.itemView.setOnClickListener(ReplyBinder.ReplyClickListener(c))
        holder.itemView.setBackgroundColor(holder.itemView.context.resources
                .getColor(
                        if (c.isMyQuote) {
                            R.color.clcom_quote_bg
                        }
                        else {
                            R.color.clcom_white
                        }
                ))
    }

    class ReplyClickListener (private val c: ReplyItem) : View.OnClickListener {
        override fun onClick(v: View) {
            LoginUtils.loginWithSuccess(v.context) {
                if (c.model.type == "1") {
                    TipsUtils.show(v.context, "此评论已被删除")
                }
                else {
                    // Requires the row's context to be a FragmentActivity, otherwise the cast
                    // throws. The reply screen opens only when showIfAllowed returns false.
                    if (!BlockedDialogFragment.showIfAllowed(v.context, (v.context as FragmentActivity)
                                    .supportFragmentManager)) {
                        // A missing user or nick leaves just the fixed prefix as the hint text.
                        SendTopicDialogActivity.launch(v.context as FragmentActivity,
                                c.model.tid, null, null, c.model.pid, "回复" + (c.user?.nick ?: ""), 0, 2)
                    }
                }
            }
        }
    }
}
