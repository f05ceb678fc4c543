/*
 * Shows a reply's counter and adopt label and handles taps on it. bind picks a mode: when the
 * current user owns the thread (forumUid), taps adopt the reply as the good answer, and for anyone
 * else taps toggle their admire. adoptMode records that choice so refreshState later redraws the
 * matching state. bind must run before refreshState or any click.
 */
package com.dratetia.libraries.clcommunity.utils.reply

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import account.AccountHelper

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.ForumReplyModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.BaseReplyViewModel
import com.dratetia.support.clchelunhelper.utils.ActionHelper
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyAdoptView : LinearLayout {
    /**
     * Set by bind. True makes refreshState use showAdoptState, and false makes it use
     * showAdmireState.
     */
    private var adoptMode = true
    /**
     * Assigned in each of the three constructors right after the layout is inflated. Every show
     * method relies on them.
     */
    private lateinit var adoptValueText: TextView
    private lateinit var adoptNumText: TextView

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.clcom_reply_adopt_layout, this)
        adoptValueText = findViewById(R.id.tvAdoptValue)
        adoptNumText = findViewById(R.id.tvAdoptNum)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.clcom_reply_adopt_layout, this)
        adoptValueText = findViewById(R.id.tvAdoptValue)
        adoptNumText = findViewById(R.id.tvAdoptNum)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.clcom_reply_adopt_layout, this)
        adoptValueText = findViewById(R.id.tvAdoptValue)
        adoptNumText = findViewById(R.id.tvAdoptNum)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bind(model: ReplyToMeModel, replyModel: ForumReplyModel, viewModel: BaseReplyViewModel) {
        //鉴定我发布的帖子 评论
        if (replyModel.forumUid == AccountHelper.getUid(context)) {
            // Hidden when the current user also wrote the reply being shown.
            if (model.uid == AccountHelper.getUid(context)) {
                //不能鉴定自己的回复
                visibility = View.GONE
                return
            }
            // Hidden once another reply holds the good answer. The reply whose good_answer is 1
            // stays visible and shows the adopted label.
            if (replyModel.isGoodAnswer && model.good_answer != 1) {
                //已设置最佳回复
                visibility = View.GONE
                return
            }
            adoptMode = true
            visibility = View.VISIBLE
            bindAdoptClick(model, viewModel)
        } else {
            adoptMode = false
            visibility = View.VISIBLE
            bindAdmireClick(model, viewModel)
        }
    }

    /**
     * Adopting is one-way: taps are ignored once good_answer is 1. The model is changed in place,
     * so a later refreshState shows the adopted label without reloading.
     */
    private fun bindAdoptClick(model: ReplyToMeModel, viewModel: BaseReplyViewModel) {
        showAdoptState(model)
        setOnClickListener {
            ActionHelper.runAction(context) {
                if (model.good_answer != 1) {
                    viewModel.deleteReply(model.tid, model.pid)
                    model.good_answer = 1
                    showAdoptState(model)
                }
            }
        }
    }

    private fun bindAdmireClick(model: ReplyToMeModel, viewModel: BaseReplyViewModel) {
        showAdmireState(model)
        setOnClickListener {
            ActionHelper.runAction(context) {
                // The request depends on the state before the tap: 0 calls loadReplies and 1 calls
                // loadMoreReplies.
                if (model.admired == 0) {
                    viewModel.loadReplies(model.tid, model.pid)
                } else {
                    viewModel.loadMoreReplies(model.tid, model.pid)
                }
                // Flips 0 to 1 and 1 to 0, then redraws from the updated model.
                model.admired = 1 - model.admired
                showAdmireState(model)
            }
        }
    }

    /**
     * Public so owners can redraw the admire state directly, bypassing adoptMode. The label and
     * selection follow admired == 1.
     */
    fun showAdmireState(model: ReplyToMeModel) {
        adoptNumText.text = model.admires
        adoptValueText.text = if (model.admired == 1) "已采纳" else "采纳"
        adoptValueText.isSelected = model.admired == 1
    }

    fun refreshState(model: ReplyToMeModel) {
        if (adoptMode) {
            showAdoptState(model)
        } else {
            showAdmireState(model)
        }
    }

    /**
     * Uses the same counter as showAdmireState, but the label and selection follow good_answer
     * instead of admired.
     */
    private fun showAdoptState(model: ReplyToMeModel) {
        adoptNumText.text = model.admires
        adoptValueText.text = if (model.good_answer == 1) "已采纳" else "采纳"
        adoptValueText.isSelected = model.good_answer == 1
    }
}
