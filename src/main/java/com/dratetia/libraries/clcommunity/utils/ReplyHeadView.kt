/*
 * Renders a reply's header row: an avatar with a VIP mark, the nickname, an optional badge, a
 * time-and-city line and a like toggle. Each constructor inflates the same layout into this
 * horizontal, vertically centred row and caches the child views. bind() fills them from a user and
 * a reply. The like view's listener then sends a like or unlike through the view-model, flips the
 * reply's flag and redraws through updateAdmire.
 */
package com.dratetia.libraries.clcommunity.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel
import com.dratetia.libraries.clcommunity.widget.BigTitleView
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.base.utils.NumberUtils
import com.dratetia.support.base.utils.TimeUtils
import com.dratetia.support.clchelunhelper.model.ReplyToMeModel

class ReplyHeadView : LinearLayout {

    private lateinit var avatarView: PersonHeadImageView
    private lateinit var nameView: RichTextView
    private lateinit var identityView: BigTitleView
    private lateinit var timeView: TextView
    private lateinit var admireView: TextView

    constructor(context: Context) : super(context) {
        // Inflation must come before the lookups below, which search this view's new children.
        // Gravity and orientation are set after super, so they override any given in XML
        // attributes.
        View.inflate(context, R.layout.clcom_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.clcom_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.clcom_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.clcom_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
    }

    fun bind(userInfo: UserInfo?, reply: ReplyToMeModel, viewModel: ReplyViewModel) {
        // With a null user the avatar, name and badge views are not touched, so they keep whatever
        // an earlier bind put there.
        userInfo?.run {
            avatarView.loadAvatar(avatar, false)
            // Only the exact string "1" shows the VIP mark; null or any other value hides it.
            if (TextUtils.equals(vip, "1")) {
                avatarView.setVipImgVisible(true)
            } else {
                avatarView.setVipImgVisible(false)
            }
            avatarView.setOnClickListener(
                UserClickListener(
                    this
                )
            )
            nameView.text = nick
            identityView.visibility = if (big_player == 1) View.VISIBLE else View.GONE

        }
        // A null city becomes empty, so the line reads as the formatted time followed by a single
        // trailing space.
        val area = reply.city_name ?: ""
        timeView.text = java.lang.String.format(
            "%s %s",
            TimeUtils.formatTime(NumberUtils.parseLong(reply.ctime)),
            area
        )
        updateAdmire(reply)
        admireView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The request is chosen from the flag before the flip: 0 sends admire, and any
                // other value sends cancelAdmire.
                if (reply.admired == 0) {
                    viewModel.admire(reply.tid, reply.pid)
                } else {
                    viewModel.cancelAdmire(reply.tid, reply.pid)
                }
                // Flips 0 to 1 and 1 to 0 locally without checking any result from the view-model,
                // so the highlight changes at once. The count text is not adjusted here.
                reply.admired = 1 - reply.admired
                updateAdmire(reply)
            }
        })
    }

    /**
     * Shows the stored admires text as it is and selects the view only when admired is 1. bind
     * calls it first, and the click handler calls it again after each flip.
     */
    fun updateAdmire(reply: ReplyToMeModel) {
        admireView.text = reply.admires
        admireView.isSelected = reply.admired == 1
    }

}
