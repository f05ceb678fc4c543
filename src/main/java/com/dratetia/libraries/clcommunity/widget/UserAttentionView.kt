/*
 * A follow/unfollow text button for a TopicUser that is its own LifecycleOwner, so it can observe
 * app-wide follow events only while attached. setUser must come first: it gets the activity's
 * FollowViewModel, which needs a FragmentActivity context, and installs the click listener.
 * Attaching marks STARTED and subscribes to CommunityEvents uid events; detaching marks DESTROYED,
 * which drops that observer. A click calls follow or unfollow inside LoginHelper.loginThen, chosen
 * by isSelected, and the request status shows in a TipsDialog. Label, icon and selection come from
 * updateFollowState.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.CommunityEvents
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.FollowViewModel
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class UserAttentionView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs), LifecycleOwner {

    /**
     * Drives the observer added in observeFollowEvents; its state changes only on attach and
     * detach.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private lateinit var userViewModel: FollowViewModel

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private lateinit var user: TopicUser
    /**
     * One dialog per view, reused for both the loading and the failure display.
     */
    private var tipsView = TipsDialog(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        lifecycleRegistry.markState(Lifecycle.State.STARTED)

        observeFollowEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    /**
     * 外界获取此View的点击事件
     * 点击事件不对外开放，如果有不同的点击事件，通过[setClickInterceptor]
     */
    @Deprecated("use doClick", ReplaceWith("throw  IllegalArgumentException()"))
    final override fun setOnClickListener(listener: OnClickListener?) {
        // Outside click listeners are rejected with IllegalArgumentException; custom handling goes
        // through setClickInterceptor, and bindUser installs the real listener through
        // super.setOnClickListener.
        throw IllegalArgumentException()
    }

    /**
     * @param: user 需要绑定关注意图的用户对象
     * @param: label 关注点击事件的标签
     */
    fun setUser(user: TopicUser, label: String? = null) {
        // Scoped to the activity, so every attention view in one activity shares one
        // FollowViewModel and its result LiveData; the cast throws ClassCastException for a
        // non-FragmentActivity context.
        if (!::userViewModel.isInitialized) {
            userViewModel = ViewModelProviders.of(context as FragmentActivity).get(FollowViewModel::class.java)
        }

        bindUser(user, label)

        // Assigned after bindUser; observeFollowEvents ignores events until this field is set.
        this.user = user
    }

    private fun bindUser(user: TopicUser, label: String?) {
        updateFollowState(user.is_following)
        super.setOnClickListener(AttentionClickListener(label, user))
    }

    private fun observeResult() {
        // Clears every observer the activity holds on the shared result before adding this one, so
        // only the last-clicked view's dialog reacts.
        userViewModel.result.removeObservers(context as FragmentActivity)
        userViewModel.result.observe(context as FragmentActivity, object : Observer<Resource<Pair<String, Int>>> {
            override fun onChanged(resource: Resource<Pair<String, Int>>?) {
                if (resource != null) {
                    when (resource.status) {
                        ViewState.Status.LOADING -> tipsView.showLoading("")
                        ViewState.Status.SUCCESS -> tipsView.dismiss()
                        // A null message shows empty failure text; any other status is ignored.
                        ViewState.Status.FAILED -> tipsView.showFailure(resource.message.orEmpty())
                        else -> {
                        }
                    }
                }
            }
        })
    }

    fun setClickInterceptor(interceptor: ClickInterceptor?) {
        this.clickInterceptor = interceptor
    }

    /**
     * Only 1 counts as followed: it shows "已关注" in normal weight with no icon and sets isSelected.
     * Null, 0 or any other value shows "关注" in bold with the attention icon.
     */
    fun updateFollowState(isFollow: Int?) {
        text = if (isFollow != null && isFollow == 1) "已关注" else "关注"
        isSelected = isFollow != null && isFollow == 1
        typeface = if (isFollow != null && isFollow == 1) {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            Typeface.defaultFromStyle(Typeface.BOLD)
        }
        setCompoundDrawablesWithIntrinsicBounds(if (isFollow != null && isFollow == 1) 0 else R.drawable.clcom_svg_attention_icon_wrapper,
            0,
            0,
            0)
    }

    private fun observeFollowEvents() {
        // Each event pairs a uid with its new follow value; a match updates both the user object
        // and the button, so a follow done elsewhere in the app shows here too.
        CommunityEvents.getUidEvents().observe(this, object : Observer<kotlin.Pair<String, Int>> {
            override fun onChanged(event: kotlin.Pair<String, Int>?) {
                if (event != null && this@UserAttentionView::user.isInitialized && event.first == user.uid) {
                    user.is_following = event.second
                    updateFollowState(event.second)
                }
            }
        })
    }

    /**
     * Null means every click is tracked.
     */
    private var clickInterceptor: ClickInterceptor? = null

    abstract class ClickInterceptor {
        abstract fun intercept(view: View): Boolean
    }

    inner class AttentionClickListener(private val label: String?, private val user: TopicUser) :
        OnClickListener {

        override fun onClick(v: View) {
            // An interceptor returning true only skips the tracking event; the follow or unfollow
            // below runs either way.
            if (clickInterceptor != null && clickInterceptor!!.intercept(v)) {
            } else {
                if (label != null) {
                    EventTracker.logEvent(
                        context, label, "关注按钮"
                    )
                }
            }

            LoginHelper.loginThen(context) {
                // Rebinds the shared result to this view's dialog on every click; a null uid sends
                // no request.
                observeResult()
                val uid = user.uid
                uid?.let {
                    // isSelected reflects the last updateFollowState, so is_following 1 leads to
                    // unfollowUser(uid).
                    if (isSelected) {
                        userViewModel.unfollowUser(it)
                    } else {
                        userViewModel.followUser(it)
                    }
                }
            }
        }

    }
}
