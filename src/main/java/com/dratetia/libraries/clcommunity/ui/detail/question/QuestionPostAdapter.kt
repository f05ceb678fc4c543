/*
 * Binds one ReplyItem into a question-detail row showing the author header, the text, the answer
 * tag icons, a background that marks the viewer's own quoted reply, and an optional first image
 * sized from its URL. onCreateViewHolder2 inflates the row, and QuestionPostViewHolder looks up
 * its views once. onBindViewHolder2 then sets every view's state on each bind, covering both the
 * shown and the hidden branch, so a recycled holder keeps nothing from its previous item. Tapping
 * the row passes a login check first, then either shows a deleted notice or opens the reply
 * composer quoting this post.
 */
package com.dratetia.libraries.clcommunity.ui.detail.question

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.util.SizeLimiter as ImageSizeLimiter
import com.dratetia.libraries.clcommunity.util.ImageUrls as ImageUrlParser
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

class QuestionPostAdapter : ItemViewBinder<ReplyItem, QuestionPostAdapter.QuestionPostViewHolder>() {

    /**
     * Looked up once per adapter instance. It may be null, and then image taps do nothing.
     */
    val courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): QuestionPostViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_question_post, parent, false)
        return QuestionPostViewHolder(inflate)
    }

    override fun onBindViewHolder2(holder: QuestionPostViewHolder, model: ReplyItem) {
        model.user?.let {
            holder.userHeadView.visibility = View.VISIBLE
            holder.userHeadView.bind(it, model.model, model.isAuth)
        } ?: run {
            holder.userHeadView.visibility = View.GONE
        }

        // TextUtils.isEmpty covers both null and "", so either case shows the fixed
        // unsupported-type text instead of leaving the previous item's text in place.
        holder.contentView.text = if (TextUtils.isEmpty(model.model.content)) {
            "不支持的展示类型"
        } else {
            model.model.content
        }
        // Selected state marks type "1" posts, the same type that the click handler treats as
        // deleted.
        holder.contentView.isSelected = model.model.type == "1"
        holder.itemView.setOnClickListener {
            // The reply flow runs only as the success callback of the login check.
            LoginUtils.loginWithSuccess(it.context) {
                if (model.model.type == "1") {
                    TipsUtils.show(it.context, "此评论已被删除")
                } else {
                    // When showIfAllowed returns true, the blocked dialog has been shown, so the
                    // composer opens only when it returns false.
                    if (!BlockedDialogFragment.showIfAllowed(it.context, (it.context as FragmentActivity).supportFragmentManager)) {
                        val tid = model.model.tid
                        val pid = model.model.pid
                        // Quotes this post's pid within thread tid. With no user, the tip is just
                        // the reply prefix with an empty nick.
                        SendTopicDialogActivity.launch(it.context as FragmentActivity,
                                tid, quoteId = pid,
                                tipsMsg = "回复" + (model.user?.nick ?: ""), clickType = 0, sendTopicType = 2)
                    }
                }
            }
        }
        // isMyQuote switches the row background between the quote highlight and white on every
        // bind.
        holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(if (model.isMyQuote) R.color.clcom_quote_bg else R.color.clcom_white))

        val item = model.model
        // Each tag icon shows only when its flag is exactly 1. Any other value, such as 0 or 2,
        // hides it.
        if (item.good_answer == 1) {
            holder.tagGoodIcon.visibility = View.VISIBLE
        } else {
            holder.tagGoodIcon.visibility = View.GONE
        }
        if (item.public_answer == 1) {
            holder.tagPublicIcon.visibility = View.VISIBLE
        } else {
            holder.tagPublicIcon.visibility = View.GONE
        }
        if (item.official_answer == 1) {
            holder.tagRecommendIcon.visibility = View.VISIBLE
        } else {
            holder.tagRecommendIcon.visibility = View.GONE
        }

        // Only the first image is displayed. url is null when img is null or empty, which takes
        // the hide branch.
        val url = item.img?.getOrNull(0)?.url
        NullSafeUtils.ifNotEmpty(url, {
            // The width and height are parsed from the URL and clamped by limitSize into a (width,
            // height) pair. They are applied to the layout params before loading, so the view
            // takes its final size first.
            val realSize = ImageUrlParser.parseSize(it)
            val last = ImageSizeLimiter.limitSize(realSize.width.toDouble(), realSize.height.toDouble())
            val imageView = holder.contentImage
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = last.first.toInt()
            layoutParams.height = last.second.toInt()
            imageView.layoutParams = layoutParams
            imageView.setImageURI(it)
            imageView.visibility = View.VISIBLE
            imageView.setOnClickListener {
                // The whole img list is serialized to JSON and the viewer opens at index 0,
                // matching the first image shown here.
                courierClient?.enterForumShowPhotoActivity(it.context, Gson().toJson(item.img), 0)
            }
        }, {
            holder.contentImage.visibility = View.GONE
        })
    }

    /**
     * Caches the row's child views so binding does no repeated findViewById lookups.
     */
    class QuestionPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagGoodIcon: ImageView = itemView.findViewById(R.id.ivTagGood)
        val tagPublicIcon: ImageView = itemView.findViewById(R.id.ivTagPublic)
        val tagRecommendIcon: ImageView = itemView.findViewById(R.id.ivTagRecommend)
        val contentView: RichTextView = itemView.findViewById(R.id.content)
        val contentImage: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.ivContent)
        val userHeadView: ReplyUserHeadView = itemView.findViewById<ReplyUserHeadView>(R.id.replyUserHead)
    }
}
