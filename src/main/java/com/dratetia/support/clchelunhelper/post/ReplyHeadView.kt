/*
 * Shows the header row of a reply: avatar, name, optional badge, time and city, and then either a
 * like-style toggle or an adopt control. The constructors inflate a fixed layout into this
 * horizontal row and cache its child views. bind fills those views from a user, a reply model and
 * a view model, and chooses the controls from the permission type that the view model resolves.
 * Clicks call back into the view model, and toggleAdmire flips the model's admired flag in place.
 * The model object is therefore shared state between this view and its owner.
 */
package com.dratetia.support.clchelunhelper.post

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.utils.LoginGuard
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.post.vm.BaseReplyViewModel
import com.dratetia.support.courier.Router
import com.dratetia.support.courier.route.RouteBuilder
import com.dratetia.support.common.utils.TimeUtils
import com.dratetia.support.common.utils.NumberUtils

class ReplyHeadView : LinearLayout {
    /**
     * Each of these is assigned in every constructor from the inflated layout, and bind relies on
     * all of them being present.
     */
    private var avatarView: PersonHeadImageView
    private var nameView: RichTextView
    private var bigTitleView: BigTitleView
    private var timeView: TextView
    private var admireView: TextView
    private var adoptLayout: LinearLayout
    private var adoptNumView: TextView
    private var adoptValueView: TextView

    constructor(context: Context) : super(context) {
        // Inflating with this view as the root attaches the layout's children directly to the row
        // before the ids below are looked up.
        View.inflate(context, R.layout.ch_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        bigTitleView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
        adoptLayout = findViewById(R.id.llAdopt)
        adoptNumView = findViewById(R.id.tvAdoptNum)
        adoptValueView = findViewById(R.id.tvAdoptValue)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.ch_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        bigTitleView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
        adoptLayout = findViewById(R.id.llAdopt)
        adoptNumView = findViewById(R.id.tvAdoptNum)
        adoptValueView = findViewById(R.id.tvAdoptValue)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.ch_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        bigTitleView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
        adoptLayout = findViewById(R.id.llAdopt)
        adoptNumView = findViewById(R.id.tvAdoptNum)
        adoptValueView = findViewById(R.id.tvAdoptValue)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.ch_reply_head_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.uImg)
        nameView = findViewById(R.id.uName)
        bigTitleView = findViewById(R.id.uIdentity)
        timeView = findViewById(R.id.ctime)
        admireView = findViewById(R.id.admire)
        adoptLayout = findViewById(R.id.llAdopt)
        adoptNumView = findViewById(R.id.tvAdoptNum)
        adoptValueView = findViewById(R.id.tvAdoptValue)
    }

    fun bind(user: UserProfile?, model: ReplyToMeModel, viewModel: BaseReplyViewModel)
    {
        // With a null user, the avatar, name and badge keep whatever content they had before.
        user?.let {
            avatarView.loadAvatar(it.avatar, false)
            // vip is compared as the string "1". TextUtils.equals gives false for a null vip, so
            // the VIP mark is hidden.
            if (TextUtils.equals(it.vip, "1")) {
                avatarView.setVipImgVisible(true)
            } else {
                avatarView.setVipImgVisible(false)
            }
            avatarView.setOnClickListener(UserProfileClickListener(it))
            nameView.text = it.nick
            bigTitleView.visibility = if (it.big_player == 1) View.VISIBLE else View.GONE
        }
        // This is the default adopt click: after the login check it toggles admired. Branch 2
        // replaces this listener, branch 3 keeps it, and the other branches hide the layout.
        adoptLayout.setOnClickListener {
            LoginGuard.ensureLogin(context) {
                toggleAdmire(model, viewModel)
            }
        }
        // Type 1 hides both controls, 2 shows adopt driven by good_answer, and 3 shows adopt
        // labelled from admired. Any other value shows only the admire toggle.
        val type = viewModel.resolvePermission(model).type
        admireView.visibility = View.GONE
        when(type) {
            1 -> {
                adoptLayout.visibility = View.GONE
            }
            2 -> {
                if (model.good_answer == 1) {
                    adoptValueView.text = "已采纳"
                    adoptValueView.isSelected = true
                } else {
                    adoptValueView.text = "采纳"
                    adoptValueView.isSelected = false
                }
                adoptLayout.visibility = View.VISIBLE
                adoptLayout.setOnClickListener {
                    // Only a reply whose good_answer is not 1 calls editReply, so clicking an
                    // already adopted reply does nothing.
                    if (model.good_answer !=  1) {
                        viewModel.editReply(model.tid, model.pid)
                    }
                }
                updateAdoptState(model)
            }
            // The label is first chosen from admired, and then updateAdoptState sets the count and
            // label again from good_answer.
            3 -> {
                if (model.admired == 1) {
                    adoptValueView.text = "已采纳"
                    adoptValueView.isSelected = true
                } else {
                    adoptValueView.text = "采纳"
                    adoptValueView.isSelected = false
                }
                adoptLayout.visibility = View.VISIBLE
                updateAdoptState(model)
            }
            else -> {
                updateAdmireState(model)
                adoptLayout.visibility = View.GONE
                admireView.visibility = View.VISIBLE
            }
        }

        // ctime is parsed to a long before formatting. A null city_name yields the time followed
        // by a single space.
        timeView.text = String.format("%s %s", TimeUtils.formatTime(NumberUtils.toLong(model.ctime)), model.city_name ?: "")
        // Login is checked before every toggle, and the toggle runs only inside the callback
        // passed to ensureLogin.
        admireView.setOnClickListener {
            LoginGuard.ensureLogin(context) {
                toggleAdmire(model, viewModel)
            }
        }
    }

    /**
     * Sends or deletes according to the current admired value, then flips it locally before any
     * result returns. 1 - admired turns 0 into 1 and 1 into 0. The admires count text is not
     * changed here.
     */
    private fun toggleAdmire(model: ReplyToMeModel, viewModel: BaseReplyViewModel) {
        if (model.admired == 0) {
            viewModel.sendReply(model.tid, model.pid)
        } else {
            viewModel.deleteReply(model.tid, model.pid)
        }
        model.admired = 1 - model.admired
        updateAdmireState(model)
    }

    /**
     * Writes the count and selected state into both the admire view and the adopt views, so the
     * adopt label follows admired whichever control is visible.
     */
    fun updateAdmireState(model: ReplyToMeModel) {
        admireView.text = model.admires
        admireView.isSelected = model.admired == 1
        adoptNumView.text = model.admires
        adoptValueView.text =  if (model.admired == 1) "已采纳" else "采纳"
        adoptValueView.isSelected = model.admired == 1
    }

    /**
     * Adopt counterpart of updateAdmireState: the count comes from admires, while the label and
     * selection come from good_answer.
     */
    fun updateAdoptState(model: ReplyToMeModel) {
        adoptNumView.text = model.admires
        adoptValueView.text =  if (model.good_answer == 1) "已采纳" else "采纳"
        adoptValueView.isSelected = model.good_answer == 1
    }

    /**
     * Holds the profile captured at bind time and opens page "user" of module "main", passing uid
     * under "extra_uid".
     */
    private class UserProfileClickListener(
        private val user: UserProfile
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("extra_uid", user.uid)
            Router.getInstance()
                .navigate(
                    v.context,
                    RouteBuilder().module("main").page("user")
                        .extras(bundle).build()
                )
        }
    }
}
