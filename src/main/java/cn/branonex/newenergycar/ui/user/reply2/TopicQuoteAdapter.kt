/*
 * Extends the base reply row to fill the topic line with the original post: 原帖：, then the title,
 * or the content passed through DateParser when the title is empty, then [图片] when images exist.
 */
package cn.branonex.newenergycar.ui.user.reply2

import cn.branonex.newenergycar.model.forum.ReplyMeModelWrapper as ReplyMeWrapper
import cn.branonex.newenergycar.utils.DateParser
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty

class TopicQuoteAdapter : ReplyAdapter() {
    override fun onBindViewHolder2(holder: ReplyHolder, wrapper: ReplyMeWrapper) {
        super.onBindViewHolder2(holder, wrapper)
        wrapper.replyMe.topic?.apply {
            val sb = StringBuilder()
            sb.append("原帖：")
            ifCharSequenceNotEmpty(title, {
                sb.append(it)
            }, {
                sb.append(DateParser.parse(content))
            })

            if (img != null && img.isNotEmpty()) {
                sb.append("[图片]")
            }
            holder.topicContent.text = sb.toString()
        }
    }
}
