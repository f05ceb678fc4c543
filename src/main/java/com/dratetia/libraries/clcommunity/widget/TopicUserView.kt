/*
 * Shows a topic author's avatar, nickname, identity badge and follow control, filled in from a
 * TopicUser. Every constructor inflates the same layout into this view and looks up the child
 * views, so bind and setGroupGravity only work after construction. bind sets each child and
 * attaches a click listener that opens the author's user page; the follow control is shown only
 * for authors other than the signed-in account.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import account.AccountHelper

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.support.courier.Courier
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.clutils.util.DensityUtils

class TopicUserView : LinearLayout {

    /**
     * All four constructors repeat the same setup, so a change made in one must be copied to the
     * others or views built through different paths will differ.
     */
    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER_VERTICAL
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which has to happen before the findViewById lookups below.
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_detail_head, this)
        // Keeps the current left, top and bottom padding and replaces only the right padding with
        // 25dp converted by DensityUtils.
        setPadding(paddingStart, paddingTop, DensityUtils.dp2px(25.0f), paddingBottom)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        headImageView = findViewById(R.id.uImg)
        attentionView = findViewById(R.id.attention)
        nameLayout = findViewById(R.id.clcom_name_layout)
        // Must come after nameLayout is assigned, because reading an unassigned lateinit property
        // throws.
        setGroupGravity(Gravity.CENTER_HORIZONTAL)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_detail_head, this)
        setPadding(paddingStart, paddingTop, DensityUtils.dp2px(25.0f), paddingBottom)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        headImageView = findViewById(R.id.uImg)
        attentionView = findViewById(R.id.attention)
        nameLayout = findViewById(R.id.clcom_name_layout)
        setGroupGravity(Gravity.CENTER_HORIZONTAL)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_detail_head, this)
        setPadding(paddingStart, paddingTop, DensityUtils.dp2px(25.0f), paddingBottom)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        headImageView = findViewById(R.id.uImg)
        attentionView = findViewById(R.id.attention)
        nameLayout = findViewById(R.id.clcom_name_layout)
        setGroupGravity(Gravity.CENTER_HORIZONTAL)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_detail_head, this)
        setPadding(paddingStart, paddingTop, DensityUtils.dp2px(25.0f), paddingBottom)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.uIdentity)
        headImageView = findViewById(R.id.uImg)
        attentionView = findViewById(R.id.attention)
        nameLayout = findViewById(R.id.clcom_name_layout)
        setGroupGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * Filled only by the constructors' lookups, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameView: TextView
    private lateinit var identityView: View
    private lateinit var headImageView: PersonHeadImageView
    private lateinit var nameLayout: LinearLayout
    internal lateinit var attentionView: UserAttentionView

    fun bind(userInfo: TopicUser?, fragment: Fragment) {
        // A null user returns early and leaves the views showing whatever an earlier bind set.
        if (userInfo == null) return

        nameView.text = userInfo.nick
        // The identity badge shows only when big_player is exactly 1; any other value removes it
        // from the layout.
        identityView.visibility = if (userInfo.big_player == 1) View.VISIBLE else View.GONE
        headImageView.loadAvatar(userInfo.avatar, false)
        // vip is compared as a string, so only the text 1 turns the VIP mark on, and a null vip
        // counts as unequal.
        if (TextUtils.equals(userInfo.vip, "1")) {
            headImageView.setVipImgVisible(true)
        } else {
            headImageView.setVipImgVisible(false)
        }

        // Each bind replaces the previous listener, so a click always opens the most recently
        // bound user.
        headImageView.setOnClickListener(UserClickListener(userInfo))
        // The follow button is hidden on the current user's own topics
        attentionView.visibility = if (userInfo.uid != null && userInfo.uid != AccountHelper.getUid(context)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The user is passed to the follow control even when the control is hidden.
        attentionView.setUser(userInfo)
    }

    /**
     * Because it takes a UserInfo, a TopicUser can be passed in, and uid is read only at click
     * time.
     */
    private class UserClickListener(private val info: UserInfo) : View.OnClickListener {
        override fun onClick(v: View) {
            val extra = Bundle()
            extra.putString("extra_uid", info.uid)
            // Routes through Courier to the user page of the main module, carrying the uid under
            // extra_uid.
            Courier.getInstance().startActivity(v.context, CourierRequest.Builder().module("main").page("user").extras(extra).build())
        }
    }

    /**
     * Changes the gravity of the inner name layout only; this view's own gravity stays
     * CENTER_VERTICAL.
     */
    fun setGroupGravity(gravity: Int) {
        nameLayout.gravity = gravity
    }
}
