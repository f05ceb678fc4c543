/*
 * Shared top-level bind functions used by every topic row binder. The header fills the user block,
 * chooses the title or content text with an optional tag prefix, and sets the whole-row click. The
 * footer fills the admire and comment counts and the forum link, and sets their clicks. Both take
 * a TopicRowHolder and a tracking key, and clicks send tracking events only when the key is
 * non-empty. Neither function relies on the other having run first.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.text.Html
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.parseInt
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.util.trimForPreview
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.text.model.RichLinkModel

/**
 * 公共部分：用户信息、标题或正文，以及整条的点击跳转。
 */
@SuppressLint("SetTextI18n")
fun bindTopicHeader(
    holder: TopicRowHolder,
    mainTopicModel: MainTopicModel,
    user: TopicUser?,
    key: String?,
    contextFilter: ContextFilter? = null
) {
    with(holder) {
        userLayout.setDisplayFlags(31)
        userLayout.bindUser(user, key)
        userLayout.setFollowedText("")
        // A non-empty title always wins, and the content shows only when there is no title. Both
        // views are hidden when neither has text, since a recycled holder may still show old text.
        if (mainTopicModel.title?.isNotEmpty() == true) {
            // The prefix is built into the same view that receives the text, because
            // buildTagPrefix also sets that view's link model.
            titleView.text = buildTagPrefix(titleView, mainTopicModel.tags)
                .append(mainTopicModel.title?.trimForPreview())
            titleView.visibility = View.VISIBLE
            contentView.visibility = View.GONE
        } else {
            titleView.visibility = View.GONE
            if (mainTopicModel.content?.isNotEmpty() == true) {
                contentView.text = buildTagPrefix(contentView, mainTopicModel.tags)
                    .append(mainTopicModel.content?.trimForPreview())
                contentView.visibility = View.VISIBLE
            } else {
                contentView.visibility = View.GONE
            }
        }
        itemView.setOnClickListener {
            // 被拦截时只跳过统计，仍然打开帖子
            if (contextFilter?.accept(it.context) != true) {
                key?.takeIf { id -> id.isNotEmpty() }
                    ?.let { id -> trackEvent(holder.contextOf(), id, "帖子点击量") }
            }
            openBrowser(it.context, mainTopicModel.finalLink)
        }
    }
}

/**
 * Returns a builder holding the first tag's name and two spaces, ready for the caller to append
 * text, and sets that tag as the view's only link model. Tags after the first are ignored. A null
 * list, an empty list or a blank first name returns an empty builder and leaves the view
 * untouched. For example, a first tag named "SUV" with title "Hi" gives "SUV  Hi".
 */
fun buildTagPrefix(
    richTextView: RichTextView,
    tags: List<TagWrapper>?
): StringBuilder {
    val buffer = StringBuilder()
    tags?.firstOrNull()?.takeIf { !it.name.isNullOrBlank() }?.let {
        val tagModel = RichLinkModel().apply {
            name = it.name
            link = it.link
        }
        richTextView.setLinkModel(mutableListOf(tagModel))
        buffer.append(it.name)
        buffer.append("  ")
    }
    return buffer
}

/**
 * 底部：点赞数、评论数及所属车轮会入口。
 */
fun bindTopicFooter(
    holder: TopicRowHolder,
    mainTopicModel: MainTopicModel,
    key: String?,
    contextFilter: ContextFilter?,
    activity: FragmentActivity?
) {
    with(holder) {
        // A count that parses to a negative value shows two spaces in place of a number. The
        // comment count below follows the same rule.
        mainTopicModel.admires.parseInt().takeIf { it >= 0 }?.let {
            admireView.text = NumberFormatter.formatCount(it)
        } ?: Unit.also { admireView.text = "  " }
        mainTopicModel.posts.parseInt().takeIf { it >= 0 }?.let {
            commentView.text = NumberFormatter.formatCount(it)
        } ?: Unit.also { commentView.text = "  " }
        // When the key is set, a comment tap always sends the comment event. It then sends the
        // post-click event under the same filter rule as the whole-row click.
        commentView.setOnClickListener {
            key?.takeIf { id -> id.isNotEmpty() }
                ?.let { id -> trackEvent(holder.contextOf(), id, "评论") }
            if (contextFilter?.accept(it.context) != true) {
                key?.takeIf { id -> id.isNotEmpty() }
                    ?.let { id -> trackEvent(holder.contextOf(), id, "帖子点击量") }
            }
            val context = holder.itemView.context
            // When showIfAllowed returns true, the link opens at once and the zero-comment check
            // below is skipped.
            if (BlockedDialogFragment.showIfAllowed(context, (holder.itemView.context as FragmentActivity).supportFragmentManager)) {
                openBrowser(it.context, mainTopicModel.finalLink)
                return@setOnClickListener
            }
            // With no comments yet, the topic opens in ForumSingleActivity by tid. Any other
            // parsed count, including a negative one, opens the final link.
            if (mainTopicModel.posts.parseInt() == 0) {
                ForumSingleActivity.launch(holder.itemView.context, mainTopicModel.tid)
            } else {
                openBrowser(it.context, mainTopicModel.finalLink)
            }
        }
        // The admire view is marked selected only when is_admire is exactly 1.
        admireView.isSelected = mainTopicModel.is_admire == 1
        ifCharSequenceNotEmpty(mainTopicModel.tag_txt) {
            forumView.text = Html.fromHtml(mainTopicModel.tag_txt)
        }
        // Visibility depends only on tag_txt being non-blank, separately from the text step above,
        // so blank text stays hidden.
        forumView.visibility =
            if (mainTopicModel.tag_txt?.isNotBlank() == true) View.VISIBLE else View.GONE
        forumView.setOnClickListener {
            key?.takeIf { id -> id.isNotEmpty() }
                ?.let { id -> trackEvent(holder.contextOf(), id, "帖子所属的车轮会") }
            // This click opens tag_url, while the row and comment clicks open finalLink.
            openBrowser(holder.contextOf(), mainTopicModel.tag_url)
        }
    }
}
