/*
 * Binds one reply-to-me row: the reply text, the replier header, and a click that opens the
 * reply's target. Subclasses call this binding first and then fill the topic line, so whatever
 * they set on topicContent is what shows. openReplyTarget uses the topic's type bits to choose
 * between a deleted-topic tip, the info detail and the forum post at the reply.
 */
package cn.branonex.newenergycar.ui.user.reply2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.courier.community.CommunityCourier
import cn.branonex.newenergycar.model.dratetia.PostDraft
import cn.branonex.newenergycar.model.forum.ReplyMeModelWrapper as ReplyMeWrapper
import com.dratetia.libraries.clcommunity.util.InfoRouter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.tips.TipsUtils

open class ReplyAdapter : ItemViewBinder<ReplyMeWrapper, ReplyAdapter.ReplyHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyHolder {
        return ReplyHolder(inflater.inflate(R.layout.item_reply_list, parent, false))
    }

    /**
     * A missing post and a post of type "1" both show the deleted text. Otherwise the row shows
     * the content, or an empty string so that a recycled row drops its old text.
     */
    override fun onBindViewHolder2(holder: ReplyHolder, wrapper: ReplyMeWrapper) {
        //回复内容
        wrapper.replyMe.post?.apply {
            if ("1" == type) {
                holder.replyContent.text = "此回复已被删除"
            } else {
                ifCharSequenceNotEmpty(content, {
                    holder.replyContent.text = it
                }, {
                    holder.replyContent.text = ""
                })
            }
        } ?: run {
            holder.replyContent.text = "此回复已被删除"
        }

        //头部
        wrapper.replyMe.post?.apply {
            val post = wrapper.replyUser // 回复人
            val user = wrapper.user // 评论拥有者
            val forum = wrapper.forum
            // The flag is true when the comment owner's uid equals the forum's uid. Kotlin treats
            // two nulls as equal, so it is also true when both user and forum are missing.
            holder.userHead.bind(
                post,
                this,
                user?.uid == forum?.uid
            )
        }

        // Reassigned on every bind, so a click always uses the wrapper of the row now shown.
        holder.itemView.setOnClickListener {
            openReplyTarget(wrapper.replyMe, holder.contextOf())
        }
    }

    /**
     * A missing topic, or a topic type with bit 4 set, shows the deleted-topic tip. With bit 1024
     * set, the info detail opens by tid. Otherwise the forum post opens only when a post exists,
     * and nothing happens without one.
     */
    private fun openReplyTarget(postDraft: PostDraft, context: Context) {
        if (postDraft.topic != null && postDraft.topic!!.type and 4 != 4) {
            if (postDraft.topic!!.type and 1024 > 0) {
                if (postDraft.post != null) {
                    val oid = postDraft.post?.oid
                    val pid = postDraft.post?.pid
                }
                InfoRouter.openInfoDetailWithTid(context, null, postDraft.topic!!.tid)
            } else {
                if (postDraft.post != null) {
                    val post = postDraft.post
                    // When quote_pid is "0" the post's own pid is used, otherwise quote_pid: pid
                    // 88 with quote_pid "0" gives 88, and with quote_pid "42" gives 42.
                    val reportPostId = if (TextUtils.equals(post!!.quote_pid, "0")) {
                        post.pid
                    } else {
                        post.quote_pid
                    }
                    CommunityCourier.openForumPostWithReply(
                        context,
                        post.tid,
                        postDraft.topic?.fid,
                        post.oid,
                        post.pid,
                        reportPostId
                    )
                }
            }
        } else {
            TipsUtils.show(context, "该话题已被删除")
        }
    }


    /**
     * These lateinit views must be assigned before onBindViewHolder2 reads them, because reading
     * one unassigned throws UninitializedPropertyAccessException.
     */
    class ReplyHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("tvTopicContent")
        lateinit var topicContent: TextView

        @ResourceName("tvReplyContent")
        lateinit var replyContent: TextView

        //个人信息
        @ResourceName("userHead")
        lateinit var userHead: ReplyUserHeadView
    }
}
