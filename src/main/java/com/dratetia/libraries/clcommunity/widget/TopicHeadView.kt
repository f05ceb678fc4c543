/*
 * Header row for a topic detail page showing the author's avatar, nickname, an identity badge and
 * a follow button. The init blocks and property initializers run in declaration order, so the
 * layout is inflated before findViewById fills the view fields, and the second init runs only once
 * nameLayout exists. bind fills every view from a TopicUser. It also wires avatar taps either to a
 * web page or to the user page through CourierManager.
 */
package com.dratetia.libraries.clcommunity.widget

import account.AccountHelper
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.util.UserRoleChecker
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

/**
 * 话题详情头部
 */
class TopicHeadView(context: Context?) : LinearLayout(context) {

    /**
     * Must stay above the view fields: if it ran after them, findViewById would return null for
     * non-null properties and construction would fail.
     */
    init {
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_topic_detail_head, this)
        // Keeps the existing start, top and bottom padding and sets the right padding to 16 dp
        // converted to pixels.
        setPadding(
            paddingStart, paddingTop,
            DensityUtils.dp2px(16f), paddingBottom
        )
    }

    private val normalNameColor = Color.parseColor("#333333")
    private val vipNameColor = Color.parseColor("#333333")

    private val nameView: TextView = findViewById(R.id.uName)
    private val identityView: PersonalIdentityView = findViewById(R.id.personalIdentity)
    private val avatarView: PersonHeadImageView = findViewById(R.id.uImg)
    private val attentionView: UserAttentionView = findViewById(R.id.uAttention)
    private var nameLayout: LinearLayout = findViewById(R.id.clcom_name_layout)

    init {
        setGroupGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * A null user leaves every view as it was, so earlier content stays on screen.
     */
    fun bind(user: TopicUser?) {
        user?.let {
            nameView.text = it.nick

            // The badge shows only when UserRoleChecker.isAdmin is true for this context;
            // otherwise it is GONE and takes no space.
            if (UserRoleChecker.isAdmin(context)) {
                identityView.visibility = View.VISIBLE
                identityView.setIdentity(it.userIdentity)
            } else {
                identityView.visibility = View.GONE
            }

            avatarView.setHeadImage(it.avatar, false)

            // vip is compared as the string "1"; any other value, null included, takes the else
            // branch and hides the VIP image.
            if (TextUtils.equals(it.vip, "1")) {
                avatarView.setVipImgVisible(true)
                avatarView.setVipImageUrl(it.vipLogo)
                nameView.setTextColor(vipNameColor)
            } else {
                nameView.setTextColor(normalNameColor)
                avatarView.setVipImgVisible(false)
            }

            // Each bind installs a new listener holding this user, so rebinding replaces the
            // earlier click target.
            avatarView.setOnClickListener(AvatarClickListener(it))

            // Hidden when uid is null or equals the uid AccountHelper returns for this context;
            // setUser still runs, so the button stays bound while hidden.
            attentionView.visibility = if (it.uid != null && it.uid != AccountHelper.getUid(context)) View.VISIBLE else View.GONE
            attentionView.setUser(it, "390_ContentDetail")
        }
    }

    fun setGroupGravity(gravity: Int) {
        nameLayout.gravity = gravity
    }

    fun setNickname(nick: String) {
        nameView.setText(nick)
    }

    /**
     * Logs the tap, then opens headUrl in a browser when it has non-blank text; otherwise it
     * navigates to module "user", path "main", with extra_uid set to the user's uid, which may be
     * null.
     */
    private class AvatarClickListener(private val user: TopicUser) : OnClickListener {
        override fun onClick(v: View) {
            EventTracker.logEvent(v.context, "390_ContentDetail", "点击用户头像")

            val url = user.headUrl
            if (url.isNullOrBlank()) {
                val bundle = Bundle()
                bundle.putString("extra_uid", user.uid)
                val builder = CourierRequest.Builder()
                builder.withPath("main")
                builder.withModule("user")
                builder.withExtras(bundle)
                CourierManager.getInstance().navigate(v.context, builder.build())
            } else {
                openBrowser(v.context, url)
            }
        }
    }

}
