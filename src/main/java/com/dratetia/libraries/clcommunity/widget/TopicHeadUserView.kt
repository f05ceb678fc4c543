/*
 * Shows the author row of a topic header with nickname, identity badge, level, avatar with VIP
 * mark and a follow button for a `TopicUser`. `bind` fills these from the user; with a null user
 * nothing changes. The avatar opens the user's `headUrl` in a browser when one is set, and
 * otherwise navigates to the user module's main page with the uid. The follow button is hidden for
 * the signed-in account and for users without a uid.
 */
package com.dratetia.libraries.clcommunity.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.util.UserRoleChecker
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import account.AccountHelper

class TopicHeadUserView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val normalColor = resources.getColor(R.color.cl_333_color)
    private val vipColor = resources.getColor(R.color.cl_333_color)

    /**
     * This `init` block must stay above the `findViewById` properties below: Kotlin runs
     * initializers in declaration order, so the lookups would find nothing before inflation.
     */
    init {
        LayoutInflater.from(this.context).inflate(R.layout.clcom_topic_user_view, this)
    }

    private val nameView: TextView = findViewById(R.id.uName)
    private val identityView: PersonalIdentityView = findViewById(R.id.personalIdentity)
    private val avatarView: PersonHeadImageView = findViewById(R.id.uImg)
    /**
     * Public so that callers can reach the follow button directly.
     */
    val attentionView: UserAttentionView = findViewById(R.id.uAttention)
    private val levelView: TextView = findViewById(R.id.user_level)

    @SuppressLint("SetTextI18n")
    fun bind(user: TopicUser?, fragment: Fragment) {
        bindUserInfo(user)
        user?.run {
            // The follow view receives the user only when one is given; the tag passed is the same
            // string used for the avatar click event.
            attentionView.setUser(user, "390_ContentDetail")
        }
    }

    private fun bindUserInfo(user: TopicUser?) {
        user?.let {
            nameView.text = it.nick
            // Both role checks take only the context, so whether the badge and level show does not
            // depend on the bound user.
            if (UserRoleChecker.isAdmin(context)) {
                identityView.visibility = View.VISIBLE
                identityView.setIdentity(it.userIdentity)
            } else {
                identityView.visibility = View.GONE
            }

            if (UserRoleChecker.isModerator(context)) {
                // For example, a level of 5 shows "5级". In this branch the visibility is left as
                // it was.
                levelView.text = "${it.level}级"
            } else {
                levelView.visibility = View.GONE
            }
            avatarView.setHeadImage(it.avatar, false)

            // Only the exact string "1" counts as VIP; null or any other value takes the normal
            // branch.
            if (TextUtils.equals(it.vip, "1")) {
                nameView.setTextColor(vipColor)
                avatarView.setVipImgVisible(true)
                avatarView.setVipImageUrl(it.vipLogo)
            } else {
                nameView.setTextColor(normalColor)
                avatarView.setVipImgVisible(false)
            }
            avatarView.setOnClickListener { view ->
                EventTracker.logEvent(
                    view.context,
                    "390_ContentDetail",
                    "点击用户头像"
                )
                // A non-blank `headUrl` takes priority over the in-app profile page, which is
                // reached through the courier with the uid under "extra_uid".
                if (!it.headUrl.isNullOrBlank()) {
                    openBrowser(view.context, it.headUrl)
                } else {
                    val bundle = Bundle()
                    bundle.putString("extra_uid", it.uid)
                    CourierManager.getInstance()
                        .navigate(
                            view.context,
                            CourierRequest.Builder().apply {
                                withPath("main")
                                withModule("user")
                                withExtras(bundle)
                            }.build()
                        )
                }
            }
            attentionView.updateFollowState(it.is_following)
            // Hidden when the uid is null or equals the signed-in uid from `AccountHelper`; shown
            // otherwise.
            attentionView.visibility = if (it.uid == null || it.uid == AccountHelper.getUid(context)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Changes only the displayed name; a later `bind` overwrites it with the user's `nick`.
     */
    fun setNickname(nick: String) {
        nameView.text = nick
    }
}
