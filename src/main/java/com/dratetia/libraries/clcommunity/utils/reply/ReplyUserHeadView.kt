/*
 * Shows the author header of a reply: the avatar with an optional VIP mark, the nickname, and then
 * either a PK side badge or the auth icon and identity labels. The constructor inflates the layout
 * and finds the child views once, so bind can run many times on the same view. Each bind with
 * non-null info sets the visibility of every toggled view in both branches. A reused header
 * therefore shows or hides its badge, icon and labels to match the current reply only.
 */
package com.dratetia.libraries.clcommunity.utils.reply

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.util.UserRoleChecker
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.widget.PersonalIdentityView
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class ReplyUserHeadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both colours are fixed in init. bind picks between them for the nickname by the user's vip
     * flag.
     */
    private val normalTextColor: Int
    private val vipTextColor: Int

    private lateinit var avatarView: PersonHeadImageView
    private lateinit var nameView: RichTextView
    private lateinit var identityView: PersonalIdentityView
    private lateinit var authIconView: View
    private lateinit var pkTypeView: TextView

    init {
        normalTextColor = Color.parseColor("#333333")
        vipTextColor = Color.parseColor("#333333")
        View.inflate(context, R.layout.clcom_reply_user_head_layout, this)
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        identityView = findViewById(R.id.personalIdentity)
        authIconView = findViewById(R.id.is_auth_icon)
        pkTypeView = findViewById(R.id.pk_type)
    }

    @SuppressLint("SetTextI18n")
    fun bind(info: UserInfo?, replyToMe: ReplyToMeModel?, respectAuthIcon: Boolean) {
        // Returns before touching any child view, so a null info keeps whatever the previous bind
        // showed.
        if (info == null)
            return

        avatarView.setHeadImage(info.avatar, false)
        // TextUtils.equals accepts null, so a null vip and any value other than exactly "1" both
        // take the normal branch.
        if (TextUtils.equals(info.vip, "1")) {
            avatarView.setVipImgVisible(true)
            avatarView.setVipImageUrl(info.vipLogo)
            nameView.setTextColor(vipTextColor)
        } else {
            avatarView.setVipImgVisible(false)
            nameView.setTextColor(normalTextColor)
        }

        // A non-blank headUrl wins and opens in a browser. Otherwise the click routes through
        // CourierManager to the user module's main path with the uid in extra_uid. The listener
        // captures this bind's info, so each bind replaces the previous target.
        avatarView.setOnClickListener {
            if (!info.headUrl.isNullOrBlank()) {
                openBrowser(it.context, info.headUrl!!)
            } else {
                val bundle = Bundle()
                bundle.putString("extra_uid", info.uid)
                CourierManager.getInstance().navigate(
                        it.context,
                        CourierRequest.Builder()
                                .withPath("main")
                                .withModule("user")
                                .withExtras(bundle)
                                .build()
                )
            }
        }
        nameView.text = info.nick

        // The PK badge excludes the other two: a PK reply hides both the auth icon and the
        // identity labels. A vote_big other than 0, 1 or 2 makes the badge visible without
        // changing its background or text.
        if (replyToMe != null && replyToMe.is_pk == 1) {
            pkTypeView.visibility = View.VISIBLE
            when (replyToMe.vote_big) {
                0 -> {
                    pkTypeView.setBackgroundResource(R.drawable.clcom_shape_ccc_rounded_100corner)
                    pkTypeView.text = "吃瓜群众"
                }
                1 -> {
                    pkTypeView.setBackgroundResource(R.drawable.clcom_shape_blue_rounded_100corner)
                    // good_answer equal to 1 marks the best answer on that side and picks the
                    // longer label. The same rule applies to the other side below.
                    pkTypeView.text = if (replyToMe.good_answer == 1) "蓝方最佳" else "蓝方"
                }
                2 -> {
                    pkTypeView.setBackgroundResource(R.drawable.clcom_shape_orange_100corner)
                    pkTypeView.text = if (replyToMe.good_answer == 1) "红方最佳" else "红方"
                }
            }
            authIconView.visibility = View.GONE
            identityView.visibility = View.GONE
        } else {
            pkTypeView.visibility = View.GONE
            // respectAuthIcon decides the icon only for non-PK replies. In the PK branch it is
            // ignored.
            if (respectAuthIcon) {
                authIconView.visibility = View.VISIBLE
            } else {
                authIconView.visibility = View.GONE
            }
            // Whether labels show depends on the viewer's role, checked through UserRoleChecker
            // with this view's context. It does not depend on the user being displayed.
            if (UserRoleChecker.isAdmin(context)) {
                identityView.visibility = View.VISIBLE
                identityView.setIdentities(info.label_identity)
            } else {
                identityView.visibility = View.GONE
            }
        }
    }
}
