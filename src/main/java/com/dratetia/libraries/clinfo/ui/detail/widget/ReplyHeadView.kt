/*
 * Renders the header row of a reply: the author's avatar, name and identity labels, a relative
 * time and an admire toggle. bind fills these from a UserProfile and a ReplyToMeModel. It also
 * wires the admire click, after login, to handleAdmire, which asks the PostDetailViewModel to
 * change the admire and flips the model's flag locally. refreshAdmire redraws only the admire text
 * and state from a model.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.DateFormatter
import com.dratetia.libraries.clinfo.utils.PersonalIdentityBinder
import com.dratetia.libraries.clinfo.widget.PersonalIdentityView
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

open class ReplyHeadView : LinearLayout {

    private lateinit var avatarView: PersonHeadImageView
    private lateinit var nameView: RichTextView
    private lateinit var identityView: PersonalIdentityView
    private lateinit var timeView: TextView
    /**
     * Protected so that subclasses of this open view can reach the admire control.
     */
    protected lateinit var admire: TextView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.clinfo_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById<RichTextView>(R.id.uName)
        identityView = findViewById<PersonalIdentityView>(R.id.personalIdentity)
        timeView = findViewById(R.id.ctime)
        admire = findViewById(R.id.admire)
    }

    open fun bind(user: UserProfile?, model: ReplyToMeModel, viewModelCI: PostDetailViewModel) {

        // A null user hides the avatar, name and identity views, but the time and the admire
        // control are still bound.
        if (user != null) {
            avatarView.setHeadImage(user.avatar, false)
            if (TextUtils.equals(user.vip, "1")) {
                avatarView.setVipImgVisible(true)
                avatarView.setVipImageUrl(user.vipLogo)
            } else {
                avatarView.setVipImgVisible(false)
            }
            // Opens the user module's main page through the courier, passing the author's uid
            // under extra_uid.
            avatarView.setOnClickListener {
                val extras = Bundle()
                extras.putString("extra_uid", user.uid)
                val builder = CourierRequest.Builder()
                builder.withPath("main")
                builder.withModule("user")
                builder.withExtras(extras)
                CourierManager.getInstance().navigate(it.context, builder.build())
            }

            nameView.text = user.nick
            PersonalIdentityBinder.bindIdentities(user.label_identity, identityView)

            avatarView.visibility = View.VISIBLE
            nameView.visibility = View.VISIBLE
            identityView.visibility = View.VISIBLE
        } else {
            avatarView.visibility = View.GONE
            nameView.visibility = View.GONE
            identityView.visibility = View.GONE
        }

        // A non-numeric ctime is formatted as timestamp 0.
        timeView.text = DateFormatter.formatRelative(model.ctime.toLongOrNull() ?: 0L)

        admire.setOnClickListener {
            LoginUtils.loginWithSuccess(context) {
                handleAdmire(model, viewModelCI)
            }
        }
    }

    private fun handleAdmire(model: ReplyToMeModel, viewModel: PostDetailViewModel) {
        // An admired value of 0 calls loadPost, and any other value calls updatePost. The flag is
        // then flipped with 1 - admired, so 0 becomes 1 and 1 becomes 0.
        if (model.admired == 0) {
            viewModel.loadPost(model.tid, model.pid)
        } else {
            viewModel.updatePost(model.tid, model.pid)
        }
        model.admired = 1 - model.admired
        // The count text comes from model.admires as it stands, since this method does not change
        // that count.
        admire.text = CountFormatter.formatCountString(model.admires)
        admire.isSelected = model.admired == 1
    }

    /**
     * Redraws the same two admire fields that handleAdmire sets, without calling the view model.
     */
    fun refreshAdmire(model: ReplyToMeModel) {
        admire.text = CountFormatter.formatCountString(model.admires)
        admire.isSelected = model.admired == 1
    }
}
