/*
 * A toolbar header showing an author's avatar, nickname and follow button. It starts hidden. It
 * shares the activity-scoped DetailViewModel2, so any follow or unfollow that succeeds in that
 * activity updates this button. bind fills the views and wires the click handlers from the model's
 * user. A click on the button only asks the view model to act. The button's label and selected
 * state change only when the matching observer gets a SUCCESS result.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.ClInfoEditorTitleModel
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import account.AccountHelper

class UserHeadBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var model: ClInfoEditorTitleModel? = null
    private val headImage: ClHeadImageView
    private val nameView: TextView
    private val attentionButton: TextView
    private val viewModel: DetailViewModel2

    init {
        inflate(context, R.layout.ci_toolbar_head_view, this)
        headImage = findViewById(R.id.head_top)
        nameView = findViewById(R.id.name_top)
        attentionButton = findViewById(R.id.attention_btn_top)
        // The view model is scoped to the hosting activity, so the context must be a
        // FragmentActivity. Other views in the same activity get the same instance and its follow
        // results.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(DetailViewModel2::class.java)
        //关注成功
        viewModel.followStatus.observe(context as LifecycleOwner,
            Observer { loadResult ->
                if (loadResult.status == LoadResult.ResourceStatus.SUCCESS) {
                    // Only SUCCESS changes the button. Any other status leaves the current state
                    // as it is.
                    updateFollowState(true)
                }
            })
        //取关成功！将显示 ”关注“
        viewModel.unFollowStatus.observe(context as LifecycleOwner,
            Observer { loadResult ->
                if (loadResult.status == LoadResult.ResourceStatus.SUCCESS) {
                    updateFollowState(false)
                }
            })
        // The bar starts hidden, and nothing in this class makes it visible again.
        visibility = GONE
    }

    /**
     * The selected flag set here is the only state the button's click handler reads to choose
     * between following and unfollowing.
     */
    private fun updateFollowState(followed: Boolean) {
        if (followed) {
            attentionButton.text = ("已关注")
            attentionButton.isSelected = true
            attentionButton.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // Passing 0 for every side removes the follow icon from the "followed" state.
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            attentionButton.text = ("关注")
            attentionButton.isSelected = false
            attentionButton.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0)
        }
    }

    /**
     * The model is stored even when it is null. A null model, or a model with no user, leaves all
     * views and listeners as they were.
     */
    fun bind(model: ClInfoEditorTitleModel?) {
        this.model = model
        model?.let {
            // This return exits bind itself, not just the let block.
            val user: ClInfoUserInfo = it.user ?: return
            headImage.setHeadImage(user.avatar, true)
            headImage.bindUser(user)

            // A non-blank headUrl is opened directly. Otherwise the user's uid is passed as
            // "extra_uid" to the "user" module's "main" path.
            nameView.setOnClickListener {
                if (!user.headUrl.isNullOrBlank()) {
                    ViewUtils.openUrl(it.context, user.headUrl)
                } else {
                    val mBundle = Bundle().apply {
                        putString("extra_uid", user.uid)
                    }
                    CourierManager.getInstance().navigate(it.context, CourierRequest.Builder().withPath("main")
                        .withModule("user").withExtras(mBundle).build())
                }
            }
            nameView.text = user.nick
            // the follow button is hidden on the current user's own profile
            attentionButton.visibility = if (user.uid == AccountHelper.getUid(context)) GONE else VISIBLE
            // Only the value 1 counts as followed. Any other value, such as 0, shows "关注" with the
            // icon.
            updateFollowState(user.is_following == 1)
            attentionButton.setOnClickListener {
                // For example, a selected button ("已关注") calls unFollow. It flips to "关注" only
                // after the unFollowStatus observer sees SUCCESS.
                if (it.isSelected) {
                    viewModel.unFollow(user.uid)
                } else {
                    viewModel.followUser(user.uid)
                }
            }
        }
    }
}
