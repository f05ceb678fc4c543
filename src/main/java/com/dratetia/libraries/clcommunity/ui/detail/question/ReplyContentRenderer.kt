/*
 * Builds the visible text and the row click for reply and comment items in a question detail list.
 * Both bind methods branch on the model type: type "1" shows the raw content, empty content shows
 * a fixed placeholder, and anything else goes through appendContent, which uses appendUserLink to
 * put clickable mention spans before the body text. Each row click runs inside a LoginHelper
 * callback and then either shows a deleted tip or opens SendTopicDialogActivity quoting the row's
 * pid. Only bindReply adds the author prefix, the author tag and the quote background.
 */
package com.dratetia.libraries.clcommunity.ui.detail.question

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.text.span.MentionSpan
import com.dratetia.libraries.clui.text.span.TagSpan
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

object ReplyContentRenderer {
    fun bindReply(
        holder: AnnotatedViewHolder,
        content: RichTextView,
        reply: ReplyUser,
    ) {
        // Type "1" rows get plain text with no mention spans, and the click handler below treats
        // the same type as a deleted reply.
        if (reply.model.type == "1") {
            content.text = reply.model.content
        } else {
            if (TextUtils.isEmpty(reply.model.content)) {
                content.text = "不支持的展示类型"
            } else {
                // The builder is assigned to the view only inside appendContent, so the "nick : "
                // prefix and tag appear only when the content is non-empty.
                val sb = SpannableStringBuilder()
                reply.user?.run {
                    appendUserLink(sb, uid, nick, "${nick} : ")
                    if (reply.isAuth) {
                        // The builder held nothing before the prefix, so the match is at 0. For
                        // nick "Ann" the builder holds "Ann : ", position is 0 + 3 + 1 = 4, and
                        // the inserted text lands just before the colon.
                        val position = sb.indexOf(nick) + nick.length + 1
                        val text = " 作者"
                        val radius = DensityUtils.dp2px(3f)
                        val padding = DensityUtils.dp2px(2f)
                        sb.insert(position, text)
                        // Uses the view's resources, or the system resources if the view has no
                        // context.
                        val resources = content.context?.run {
                            resources
                        } ?: Resources.getSystem()
                        val backgroundColor = Color.parseColor("#FFD500")
                        val textColor = Color.parseColor("#333333")
                        val textSize =
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
                        val span =
                            TagSpan(backgroundColor, textColor)
                        // The tag span covers exactly the inserted characters, from position to
                        // position + 3.
                        sb.setSpan(span, position, position + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                appendContent(reply, sb, content)
            }
        }
        // The listener is set on every bind, so a reused item view always acts on the current
        // reply.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LoginHelper.loginThen(view.context) {
                    if (reply.model.type == "1") {
                        TipsUtils.show(view.context, "此回复已被删除")
                    } else {
                        // The composer opens only when showIfAllowed returns false. The cast
                        // requires the view's context to be a FragmentActivity, or it throws
                        // ClassCastException.
                        if (!BlockedDialogFragment.showIfAllowed(
                                view.context,
                                (view.context as FragmentActivity).supportFragmentManager
                            )
                        ) {
                            // The hint falls back to the bare prefix when the reply has no user.
                            SendTopicDialogActivity.launch(
                                view.context as FragmentActivity,
                                reply.model.tid,
                                quoteId = reply.model.pid,
                                tipsMsg = "回复${reply.user?.nick ?: ""}",
                                clickType = 0,
                                sendTopicType = 2
                            )
                        }
                    }
                }
            }
        })
        // Both branches set a colour, so a reused item view never keeps the quote background from
        // an earlier row. A row that is not a ReplyToMeItem always gets white.
        if ((reply as? ReplyToMeItem)?.isMyQuote == true) {
            holder.itemView.setBackgroundColor(
                holder.itemView.context.run {
                    resources.getColor(R.color.clcom_quote_bg)
                }
            )
        } else {
            holder.itemView.setBackgroundColor(
                holder.itemView.context.run {
                    resources.getColor(R.color.clcom_white)
                }
            )
        }

    }

    /**
     * Works like bindReply but adds no author prefix or tag, leaves the background unchanged, and
     * passes a LoginCallback object whose onSuccess holds the click action.
     */
    fun bindComment(
        holder: AnnotatedViewHolder,
        content: TextView,
        comment: ReplyUser,
    ) {
        val sb = SpannableStringBuilder()
        if (comment.model.type == "1") {
            content.text = comment.model.content
        } else {
            if (TextUtils.isEmpty(comment.model.content)) {
                content.text = "不支持的展示类型"
            } else {
                appendContent(comment, sb, content)
            }
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LoginHelper.login(view.context, object : LoginHelper.LoginCallback {
                    override fun onSuccess() {
                        if (comment.model.type == "1") {
                            TipsUtils.show(view.context, "此回复已被删除")
                        } else {
                            if (!BlockedDialogFragment.showIfAllowed(
                                    view.context,
                                    (view.context as FragmentActivity).supportFragmentManager
                                )
                            ) {
                                SendTopicDialogActivity.launch(
                                    view.context as FragmentActivity,
                                    comment.model.tid,
                                    quoteId = comment.model.pid,
                                    tipsMsg = "回复${comment.user?.nick ?: ""}",
                                    clickType = 0,
                                    sendTopicType = 2
                                )
                            }
                        }
                    }
                })
            }
        })
    }

    private fun appendContent(comment: ReplyUser, sb: SpannableStringBuilder, content: TextView) {
        comment.toUser?.let {
            appendUserLink(sb, it.uid, it.nick, "@${it.nick} ")
        }
        sb.append(comment.model.content)
        content.text = sb
    }

    /**
     * The span starts at the builder length recorded before the append, so it covers only the
     * newly appended text and not what came before it.
     */
    private fun appendUserLink(sb: SpannableStringBuilder, uid: String, nick: String, text: String) {
        val len = sb.length
        sb.append(text)
        val span = MentionSpan(0xFF348FFF.toInt())
        span.userId = uid
        span.displayText = text
        span.name = nick
        // opens the user's profile page
        span.clickListener = SpanClickListener { view, text ->
            val bundle = Bundle()
            bundle.putString("extra_uid", uid)
            CourierManager.getInstance().navigate(view.context,
                CourierRequest.Builder()
                    .withPath("main")
                    .withModule("user")
                    .withExtras(bundle)
                    .build()
            )
        }
        // displayText was set to text above, so the span ends exactly at the end of the appended
        // text.
        sb.setSpan(span, len, len + span.displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
