/*
 * Renders a reply as a single TextView inside a list: plain text for type "1", or a spannable
 * string with clickable user mentions followed by the reply content. The binder's create and bind
 * hooks delegate to the companion's bindMainReply, which other callers can also use along with
 * bindSubReply. Each bind attaches a click listener that requires login, then opens the reply
 * composer quoting that reply. Tapping a mention span routes through CourierManager to the user
 * module with the mentioned uid.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyWithUsers
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.span.MentionSpan
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class TopicReplyProvider : ItemViewBinder<PostReply, AnnotatedViewHolder>() {

    init {
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    override fun onCreateViewHolder2(layoutInflater: LayoutInflater, parent: ViewGroup): AnnotatedViewHolder {
        // The layout root is later cast to TextView in every bind, so this layout must have a
        // TextView as its root view.
        return AnnotatedViewHolder(layoutInflater.inflate(R.layout.clinfo_topic_reply_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: AnnotatedViewHolder, item: PostReply) {
        bindMainReply(holder, holder.itemView as TextView, item)
    }

    override fun onBindViewHolderWithPayloads(holder: AnnotatedViewHolder, item: PostReply, payloads: MutableList<Any>) {
        // Only the first payload is examined; a "del" payload rebinds the whole reply, and any
        // other value leaves the view unchanged.
        when (payloads[0]) {
            "del" -> bindMainReply(holder, holder.itemView as TextView, item)
        }
    }

    companion object ReplyBinder {

        fun bindMainReply(holder: AnnotatedViewHolder, content: TextView, c: PostReply) {
            // Type "1" skips all spans and shows the raw content, even when it is empty.
            if (c.model.type == "1") {
                content.text = c.model.content
            } else {
                if (TextUtils.isEmpty(c.model.content)) {
                    content.text = "不支持的展示类型"
                } else {
                    val builder = SpannableStringBuilder()
                    // With no author, the text starts directly with the mention or the content.
                    c.user?.apply {
                        appendUserSpan(builder, this.uid, this.nick, "${this.nick} : ")
                    }
                    appendToUserAndContent(c, builder, content)
                }
            }
            holder.itemView.setOnClickListener(MainReplyClickListener(c))
        }

        fun bindSubReply(holder: AnnotatedViewHolder, content: TextView, c: ReplyWithUsers) {
            val builder = SpannableStringBuilder()
            if (c.model.type == "1") {
                content.text = c.model.content
            } else {
                if (TextUtils.isEmpty(c.model.content)) {
                    content.text = "不支持的展示类型"
                } else {
                    appendToUserAndContent(c, builder, content)
                }
            }
            holder.itemView.setOnClickListener(SubReplyClickListener(c))
        }

        private fun appendToUserAndContent(
            c: ReplyWithUsers,
            builder: SpannableStringBuilder,
            view: TextView
        ) {
            c.toUser?.apply {
                appendUserSpan(builder, this.uid, this.nick, "@${this.nick}")
            }
            builder.append(c.model.content)
            view.text = builder
        }

        /**
         * Each span covers exactly the text it adds, starting at the builder's current end, so
         * calls can be chained in order.
         */
        private fun appendUserSpan(builder: SpannableStringBuilder, uid: String, nick: String, text: String) {
            val start = builder.length
            builder.append(text)
            val span = MentionSpan(0xFF348FFF.toInt())
            span.setUserId(uid)
            span.setDisplayText(text)
            span.setName(nick)
            span.setClickListener(UserSpanClickListener(uid))
            // The end equals start plus the text's length because the display text was just set to
            // text; EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
            builder.setSpan(span, start, span.getDisplayText().length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private class MainReplyClickListener(private val reply: PostReply) : View.OnClickListener {
            override fun onClick(v: View) {
                // The reply action runs only after login succeeds.
                LoginUtils.loginWithSuccess(v.context) {
                    if (reply.model.type == "1") {
                        TipsUtils.show(v.context, "此回复已被删除")
                    } else {
                        // The view's context must be a FragmentActivity, both here and for
                        // launching the composer. When the blocked dialog is shown, the return
                        // leaves only this lambda and nothing is launched.
                        if (CommunityBlockedDialog.showIfBlocked(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                            return@loginWithSuccess
                        }
                        // The composer receives the thread id and quotes this reply's pid, and the
                        // hint is built from the author's nick, or from an empty name if the
                        // author is missing.
                        SendTopicDialogActivity.launch(
                            v.context as FragmentActivity,
                            reply.model.tid,
                            quoteId = reply.model.pid,
                            tipsMsg = "回复${reply.user?.nick ?: ""}",
                            sendTopicType = 7
                        )
                    }
                }
            }

        }

        private class SubReplyClickListener(private val reply: ReplyWithUsers) : View.OnClickListener {

            override fun onClick(v: View) {
                // Same flow as the main reply listener, keyed on the sub-reply's own model and
                // author.
                LoginUtils.loginWithSuccess(v.context) {
                    if (reply.model.type == "1") {
                        TipsUtils.show(v.context, "此回复已被删除")
                    } else {
                        if (CommunityBlockedDialog.showIfBlocked(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                            return@loginWithSuccess
                        }
                        SendTopicDialogActivity.launch(
                            v.context as FragmentActivity,
                            reply.model.tid,
                            quoteId = reply.model.pid,
                            tipsMsg = "回复${reply.user?.nick ?: ""}",
                            sendTopicType = 7
                        )
                    }
                }
            }
        }

        private class UserSpanClickListener(private val uid: String) : SpanClickListener {

            override fun onClick(view: View, text: String) {
                val extras = Bundle()
                extras.putString("extra_uid", uid)
                // The request targets the "main" path of the "user" module and carries the
                // mentioned uid under "extra_uid".
                val courierRequest = CourierRequest.Builder().run {
                    withPath("main")
                    withModule("user")
                    withExtras(extras)
                    build()
                }
                CourierManager.getInstance().navigate(view.context, courierRequest)
            }
        }
    }

}
