/*
 * Routes ReplyMeModelWrapper items to one of two binders by whether the wrapped reply has a quote.
 * ForumDefaultModel and ForumEmptyModel serve here only as class keys that link onFlattenClass to
 * the registrations.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.newenergycar.model.forum.ForumDefaultModel
import cn.branonex.newenergycar.model.forum.ForumEmptyModel
import cn.branonex.newenergycar.model.forum.ReplyMeModelWrapper as ReplyMeWrapper
import cn.branonex.newenergycar.ui.user.reply2.QuotedReplyAdapter
import cn.branonex.newenergycar.ui.user.reply2.TopicQuoteAdapter
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

/**
 * 混合类型的
 */
class MixedForumAdapter : HeaderFooterAdapter<Any>() {
    init {
        this.register(ForumDefaultModel::class.java, TopicQuoteAdapter())
        this.register(ForumEmptyModel::class.java, QuotedReplyAdapter())
    }

    override fun onFlattenClass(item: Any): Class<*> {
        item.run {
            if (item is ReplyMeWrapper) {
                // A reply with no quote goes to TopicQuoteAdapter and one with any quote goes to
                // QuotedReplyAdapter; other item types fall back to the base lookup.
                return if (item.replyMe.quote == null) {
                    ForumDefaultModel::class.java
                } else {
                ForumEmptyModel::class.java
                }
            }

        }
        return super.onFlattenClass(item)
    }
}
