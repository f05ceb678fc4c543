/*
 * Extends the base reply row so the topic line shows the quoted comment: the prefix 原评论:, an @nick
 * mention when the wrapper has a user, the text, and a [图片] marker when images exist. With a user
 * the mention is wrapped in UserLinkSpan and the view gets link movement; without one the line is
 * plain text.
 */
package cn.branonex.newenergycar.ui.user.reply2

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.ReplyMeModelWrapper as ReplyMeWrapper
import com.dratetia.libraries.clcommunity.util.color as colorOf

class QuotedReplyAdapter : ReplyAdapter() {
    inner class UserLinkSpan(private val context: Context, private val uid: String) : ClickableSpan(){
        override fun onClick(widget: View) {
        }

        /**
         * Keeps the base span drawing, then recolors the mention with color_4c99ff and drops the
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context.colorOf(R.color.color_4c99ff)
            ds.isUnderlineText = false
        }

    }

    override fun onBindViewHolder2(holder: ReplyHolder, wrapper: ReplyMeWrapper) {
        super.onBindViewHolder2(holder, wrapper)
        //主题内容
        wrapper.replyMe.quote?.apply {
            val sb = StringBuilder()
            sb.append("原评论:")
            wrapper.user?.run {
                sb.append("@${nick}")
                if (content != null) {
                    sb.append(" $content")
                }

                if (img != null && img.isNotEmpty()) {
                    sb.append("[图片]")
                }
                val spanString = SpannableString(sb.toString())
                // The prefix 原评论: is four characters, so the mention starts at index 4 and covers
                // the @ plus the nick: for nick Tom the range is 4 to 8, which is @Tom.
                spanString.setSpan(UserLinkSpan(holder.itemView.context, uid), 4, 4 + nick.length + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.topicContent.text = spanString
                holder.topicContent.movementMethod = LinkMovementMethod.getInstance()
            } ?: run {
                content?.apply {
                    sb.append(content)
                }
                if (img != null && img.isNotEmpty()) {
                    sb.append("[图片]")
                }
                holder.topicContent.text = sb.toString()
            }
        }
    }
}
