/*
 * Shows a newbie hint that bobs up and down and, when clicked, opens the send screen with a guide
 * fragment for the current topic or forum. When the context is a FragmentActivity, ON_RESUME sets
 * visibility through TipsHelper.shouldShowTips and starts the animation. ON_PAUSE hides a tip that
 * is on screen and records it in ForumPrefs. A ForumEmptyEvent from EventBus hides the tip without
 * recording it, so a later resume can show it again.
 */
package com.dratetia.libraries.clcommunity.widget

import android.animation.ObjectAnimator
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.ForumEmptyEvent
import com.dratetia.libraries.clcommunity.prefs.ForumPrefs
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.ui.activity.tag.NewbieGuideFragment
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.topic.SendActivity
import account.AccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewSendTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The keyframes are 2dp, -2dp, 2dp, so each cycle ends where it starts and a RESTART repeat
     * has no jump; the timing and repeat settings are applied in startAnimation.
     */
    private val animator: ObjectAnimator = ObjectAnimator.ofFloat(
        this@NewSendTipsView, "translationY",
        DensityUtils.dp2pxFloat(2f), DensityUtils.dp2pxFloat(-2f), DensityUtils.dp2pxFloat(2f)
    )

    init {
        inflate(context, R.layout.cc_view_send_tips, this)
        // Unregistered when detached from the window and registered again on attach; also
        // unregistered on ON_DESTROY when the context is a FragmentActivity.
        EventBus.getDefault().register(this)
        // topicName and forumId are read at click time, so setData must run before the click to
        // pass them on, and both may be null. The pref is saved and the view hidden before
        // launchSend runs.
        setOnClickListener {
            if (topicName != null) {
                trackEvent(context, "800_Community", "新手引导-示例会")
            } else {
                trackEvent(context, "800_Community", "新手引导-车友圈")
            }
            ForumPrefs.saveSendTip()
            visibility = View.GONE
            TipsHelper.launchSend(context, topicName, forumId)

        }

        (context as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                visibility = if (TipsHelper.shouldShowTips(context)) {
                    startAnimation()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                // isShown is false if this view or any ancestor is not visible or the view is
                // detached, so a tip that was never on screen is not recorded as seen.
                if (isShown) {
                    animator.cancel()
                    visibility = View.GONE
                    ForumPrefs.saveSendTip()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                if (EventBus.getDefault().isRegistered(this@NewSendTipsView)) {
                    EventBus.getDefault().unregister(this@NewSendTipsView)
                }
            }
        })
    }

    /**
     * These are set only through setData; init runs before these declarations, but the listener
     * reads them only when clicked, so that order has no effect.
     */
    private var topicName: String? = null
    private var forumId: String? = null

    private fun startAnimation() {
        val animator = animator
        animator.duration = 2000L
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * The animator repeats forever, so it is cancelled here as well as hidden; a GONE view would
     * otherwise keep it running.
     */
    @Subscribe
    fun onEvent(event: ForumEmptyEvent) {
        visibility = View.GONE
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    fun setData(topicName: String?, forumId: String?, life: LifecycleOwner) {
        this.topicName = topicName
        this.forumId = forumId
    }

    companion object TipsHelper {

        /**
         * Returns true only when the user is logged in, the "posts" user pref equals exactly "0"
         * and ForumPrefs.containsSendTip() is false; a missing pref compares unequal to "0" and
         * gives false.
         */
        fun shouldShowTips(context: Context): Boolean {
            return AccountHelper.isLogin(context)
                    && UserInfoPrefs.getPref(context, "posts") == "0"
                    && ForumPrefs.containsSendTip().not()
        }

        fun launchSend(context: Context, topicName: String?, forumId: String?) {

            // A null topic or forum id is stored as a null value under its key.
            val bundle = Bundle().apply {
                putString("tag_forum_id", forumId)
                putString("tag_topic_name", topicName)
            }
            SendActivity.start(context, NewbieGuideFragment::class.java, bundle)
        }
    }

}
