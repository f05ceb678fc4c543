/*
 * A horizontal, vertically centred row holding an avatar, a nickname and an auth icon from
 * cl_video_reply_user_head_layout, all looked up once in init. bindUser fills all three and wires
 * the avatar tap, while bindNick only updates the name. A tap opens the user's headUrl in a
 * browser when present, and otherwise routes to the user module with the uid.
 */
package com.dratetia.libries.clvideolist.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class ReplyUserHeadView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var avatarView: PersonHeadImageView
    private var nickView: RichTextView
    private var authIcon: View

    init {
        View.inflate(getContext(), R.layout.cl_video_reply_user_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nickView = findViewById(R.id.uName)
        authIcon = findViewById(R.id.is_auth_icon)
    }

    @SuppressLint("SetTextI18n")
    fun bindUser(userInfo: UserInfo?, replyToMeModel: ReplyToMeModel?, isReply: Boolean) {
        // A null user leaves every view as it was, including any earlier click listener.
        if (userInfo != null) {
            avatarView.setHeadImage(userInfo.avatar, false)
            avatarView.setOnClickListener(HeadClickListener(userInfo))
            // isReply alone controls the auth icon.
            authIcon.visibility = if (isReply) View.VISIBLE else View.GONE
            nickView.text = userInfo.nick
        }
    }

    /**
     * Touches only the nickname, leaving the avatar, icon and click listener from an earlier
     * bindUser.
     */
    fun bindNick(userInfo: UserInfo?) {
        if (userInfo != null) {
            nickView.text = userInfo.nick
        }
    }

    /**
     * Nested rather than inner, so it holds only the UserInfo and no reference to the view.
     */
    private class HeadClickListener(private val info: UserInfo) : View.OnClickListener {
        override fun onClick(v: View) {
            // 有头像链接时打开链接，否则进入用户主页
            val headUrl = info.headUrl
            // Null, empty or whitespace-only links fall through to the profile route.
            if (!headUrl.isNullOrBlank()) {
                openBrowser(v.context, headUrl)
            } else {
                CourierManager.getInstance().navigate(
                        v.context,
                        CourierRequest.Builder()
                                .withPath("main")
                                .withModule("user")
                                .withExtras(
                                        Bundle().apply {
                                            // The uid travels under the extra_uid key.
                                            putString("extra_uid", info.uid)
                                        }
                                )
                                .build()
                )
            }
        }
    }
}
