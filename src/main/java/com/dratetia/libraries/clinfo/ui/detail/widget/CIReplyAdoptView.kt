/*
 * Shows an adopt or admire toggle with a count for one reply, choosing the mode and visibility in
 * bind from the current account, the thread owner and the reply author. bind must run before
 * bindReply, since it installs the click handler and sets the adoptable flag that bindReply reads
 * to redraw in the same mode. Clicks pass through LoginHelper.checkLogin, call the reply view
 * model, then change the model field locally and rebind the labels without waiting for any result.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.CIForumReplyModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseReplyViewModel
import com.dratetia.support.clchelunhelper.utils.LoginHelper
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import account.AccountHelper

class CIReplyAdoptView : LinearLayout {

    private lateinit var adoptValueView: TextView
    private lateinit var adoptNumView: TextView

    /**
     * True selects adopt mode and false selects admire mode; bind sets it to false for admire
     * mode.
     */
    private var adoptable: Boolean = true

    constructor(context: Context) : super(context) {
        inflate(context)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context)
    }

    constructor(context: Context, attr: AttributeSet?, int: Int) : super(context, attr, int) {
        inflate(context)
    }

    private fun inflate(context: Context) {
        inflate(getContext(), R.layout.clinfo_reply_adopt_layout, this)
        adoptValueView = findViewById(R.id.tvAdoptValue)
        adoptNumView = findViewById(R.id.tvAdoptNum)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bind(model: ReplyToMeModel, replyModel: CIForumReplyModel, replyViewModel: CIBaseReplyViewModel) {
        // When the viewer owns the thread, the control is hidden on the viewer's own reply. It is
        // also hidden on any other reply once a different reply is already the good answer.
        // Otherwise adopt mode is offered.
        if (replyModel.forumUid == AccountHelper.getUid(context)) {
            if (model.uid == AccountHelper.getUid(context)) {
                visibility = View.GONE
            } else {
                if (replyModel.isGoodAnswer && model.good_answer != 1) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setAdoptClick(model, replyViewModel)
                }
            }
        } else {
            adoptable = false
            visibility = View.VISIBLE
            setAdmireClick(model, replyViewModel)
        }
    }

    private fun setAdoptClick(model: ReplyToMeModel, replyViewModel: CIBaseReplyViewModel) {
        bindAdopt(model)
        setOnClickListener {
            LoginHelper.checkLogin(context) {
                // Adopting only goes one way: once a reply is marked as the good answer, further
                // clicks do nothing.
                if (model.good_answer != 1) {
                    replyViewModel.refreshReplies(model.tid, model.pid)
                    // 添加切换效果
                    model.good_answer = 1
                    bindAdopt(model)
                }
            }
        }
    }

    private fun setAdmireClick(model: ReplyToMeModel, replyViewModel: CIBaseReplyViewModel) {
        bindAdmire(model)
        setOnClickListener {
            LoginHelper.checkLogin(context) {
                // admired is treated as 0 or 1. From 0 the click calls loadReplies and flips to 1;
                // from 1 it calls submitReply and flips to 0. The admires count text is not
                // changed here.
                if (model.admired == 0) {
                    replyViewModel.loadReplies(model.tid, model.pid)
                } else {
                    replyViewModel.submitReply(model.tid, model.pid)
                }
                // 添加切换效果
                model.admired = 1 - model.admired
                bindAdmire(model)
            }
        }
    }

    fun bindAdmire(model: ReplyToMeModel) {
        adoptNumView.text = model.admires
        adoptValueView.text = if (model.admired == 1) "已采纳" else "采纳"
        adoptValueView.isSelected = model.admired == 1
    }

    /**
     * Redraws the labels in whichever mode the last bind chose, leaving visibility and the click
     * handler untouched.
     */
    fun bindReply(model: ReplyToMeModel) {
        if (adoptable) {
            bindAdopt(model)
        } else {
            bindAdmire(model)
        }
    }
    private fun bindAdopt(model: ReplyToMeModel) {
        adoptNumView.text = model.admires
        adoptValueView.text = if (model.good_answer == 1) "已采纳" else "采纳"
        adoptValueView.isSelected = model.good_answer == 1
    }
}
