/*
 * Shows a floating post button that either acts at once or opens a panel of post choices
 * (question, video, topic) over a dimming mask. The small icon and the panel share one spot. After
 * the first layout, a posted task records both measured sizes, pins the panel's pivot at its top
 * centre and shrinks the panel to the icon's size. The expand and reduce animations then scale
 * between those two sizes, and the mask's visibility serves as the expanded flag that the public
 * collapse methods check. Each post action first asks for login, then runs a blocked-user check,
 * then takes forum id and name from the config if one is set, or else from the fields.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.navigation.AppNavigator
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.support.clutils.util.ScreenUtils
import com.branonex.libries.topic.RecordActivity
import com.branonex.libries.topic.model.Pubish
import com.google.gson.Gson

@SuppressLint("ViewConstructor")
class FloatingIssueView(c: Context) : FrameLayout(c) {

    /**
     * These views come from the inflated layout in init, so they are set before any other member
     * runs.
     */
    var mReduceView: ImageView
    var mExpandView: View
    var mContainer: RelativeLayout
    var mClose: View
    var mMaskView: RelativeLayout
    /**
     * fid and fName are only fallbacks: they are used where config is null or lacks the matching
     * value.
     */
    var fid: String? = null
    var fName: String? = null
    /**
     * These flags are only passed on to the topic and question send screens.
     */
    var shouldOpenForumAfterSendTopic = false
    var shouldOpenQuestionHomeAfterSendQuestion = false
    var expandedWidth: Int = 0
    var expandHeight: Int = 0
    var reduceTheWidth: Int = 0
    var reduceTheHeight: Int = 0
    /**
     * The field's initial value does not run this setter, so the starting ISSUE state keeps
     * whatever icon the layout sets. NO hides the whole view, not just the icon. ISSUE reaches the
     * else branch and shows the main issue icon.
     */
    var smallViewType = SmallViewType.ISSUE
        set(value) {
            field = value
            when (value) {
                SmallViewType.QUIZ -> {
                    mReduceView.setImageResource(R.drawable.ic_quiz)
                    visibility = View.VISIBLE
                }
                SmallViewType.VOIDE -> {
                    mReduceView.setImageResource(R.drawable.ic_small_video)
                    visibility = View.VISIBLE
                }
                SmallViewType.TOPIC -> {
                    mReduceView.setImageResource(R.drawable.ic_post_topic)
                    visibility = View.VISIBLE
                }
                SmallViewType.NO -> {
                    visibility = View.GONE
                }
                else -> {
                    mReduceView.setImageResource(R.drawable.ic_main_issue)
                    visibility = View.VISIBLE
                }
            }
        }
    /**
     * If set, config overrides fid and fName and also supplies the feature id and tag. The video
     * path serializes it whole.
     */
    private var config: Pubish? = null

    fun setConfig(publish: Pubish?) {
        config = publish
    }

    init {
        View.inflate(c, R.layout.layout_issued, this)
        mContainer = findViewById(R.id.rl_content)
        mExpandView = this.findViewById(R.id.cn_issue_big_)

        mReduceView = this.findViewById(R.id.iv_main_post)


        mClose = this.findViewById(R.id.iv_close)
        mMaskView = this.findViewById(R.id.rl_mask)
        //defaults to reduceTheView.
        post(ResetExpandedViewTask())
        // Giving the container a listener makes it clickable, so taps on the panel body are
        // consumed there instead of reaching views beneath it.
        mContainer.setOnClickListener(NoOpClickListener)
        findViewById<View>(R.id.tv_pose).setOnClickListener(QuizClickListener())
        findViewById<View>(R.id.tv_video).setOnClickListener(VideoClickListener())
        findViewById<View>(R.id.tv_topic).setOnClickListener(TopicClickListener())
        mReduceView.setOnClickListener(SmallViewClickListener())
        mClose.setOnClickListener(CollapseClickListener())
        mMaskView.setOnClickListener(DismissClickListener())

    }

    /**
     * Sizes are read again on every layout, so the scale ratios follow any size change.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        expandedWidth = mExpandView.measuredWidth
        expandHeight = mExpandView.measuredHeight
        reduceTheWidth = mReduceView.measuredWidth
        reduceTheHeight = mReduceView.measuredHeight
    }

    /**
     * This is the instant form of animateToReduced. For example, with a 300 px wide panel and a 60
     * px icon, scaleX becomes 60/300 = 0.2.
     */
    internal fun collapseToReduced() {
        mExpandView.scaleX = reduceTheWidth.toFloat() / expandedWidth
        mExpandView.scaleY = reduceTheHeight.toFloat() / expandHeight

        mExpandView.alpha = 0f
        mExpandView.visibility = View.GONE

        mReduceView.visibility = View.VISIBLE
        mMaskView.visibility = View.GONE
    }

    /**
     * Runs for 250 ms back to full scale and alpha. Showing the mask in the start action marks the
     * view as expanded at once.
     */
    internal fun animateToExpanded() {
        ViewCompat.animate(mExpandView)
                .scaleX(1f).scaleY(1f)
                .alpha(1f)
                .setDuration(250)
                .withStartAction {
                    mReduceView.visibility = View.INVISIBLE
                    mMaskView.visibility = View.VISIBLE
                    mExpandView.visibility = View.VISIBLE
                }
                .start()
    }

    /**
     * Visibility is set only when the fade ends, so a fade-in from alpha 0 keeps the icon VISIBLE
     * throughout.
     */
    private fun animateReduceAlpha(destAlpha: Float) {
        ViewCompat.animate(mReduceView)
                .alpha(destAlpha)
                .setDuration(500)
                .withEndAction {
                    if (destAlpha == 1f) {
                        mReduceView.visibility = View.VISIBLE
                    } else {
                        mReduceView.visibility = View.INVISIBLE
                    }
                }
                .start()
    }

    /**
     * No duration is set, so the animator's default applies. The mask is hidden in the start
     * action, which means the expanded checks report collapsed as soon as the animation begins,
     * while the icon fades in over 500 ms alongside it.
     */
    internal fun animateToReduced() {
        ViewCompat.animate(mExpandView)
                .scaleX(reduceTheWidth.toFloat() / expandedWidth)
                .scaleY(reduceTheHeight.toFloat() / expandHeight)
                .alpha(0f)
                .withStartAction {
                    mReduceView.alpha = 0f
                    mReduceView.visibility = View.VISIBLE
                    mMaskView.visibility = View.GONE
                    animateReduceAlpha(1f)
                }
                .withEndAction { mExpandView.visibility = View.GONE }
                .start()
    }

    /**
     * Returns true only if the panel was expanded and a collapse was started. Returns false if the
     * panel was already collapsed.
     */
    fun dismissIfExpanded(): Boolean {
        if (mMaskView.visibility == View.VISIBLE) {
            animateToReduced()
            return true
        }
        return false
    }

    fun collapseIfExpanded(): Boolean {
        if (mMaskView.visibility == View.VISIBLE) {
            animateToReduced()
            return true
        }
        return false
    }

    fun setFidAndFName(fid: String?, fName: String?) {
        this.fid = fid
        this.fName = fName
    }

    private object NoOpClickListener : OnClickListener {
        override fun onClick(v: View) {
            //do nothing
        }

    }

    private inner class CollapseClickListener : OnClickListener {
        override fun onClick(v: View) {
            animateToReduced()
        }
    }

    private inner class QuizClickListener : OnClickListener {
        override fun onClick(v: View) {
            openQuestionPage(v)
        }
    }

    private inner class VideoClickListener : OnClickListener {
        override fun onClick(v: View) {
            openRecordPage(v)
        }
    }

    private inner class TopicClickListener : OnClickListener {
        override fun onClick(v: View) {
            openForumPost(v)
        }
    }

    /**
     * For ISSUE the icon expands the panel. QUIZ, VOIDE and TOPIC open their screens directly
     * without expanding. NO does nothing.
     */
    private inner class SmallViewClickListener : OnClickListener {
        override fun onClick(v: View) {
            when (smallViewType) {
                SmallViewType.QUIZ -> openQuestionPage(v)
                SmallViewType.ISSUE -> animateToExpanded()
                SmallViewType.VOIDE -> openRecordPage(v)
                SmallViewType.TOPIC -> openForumPost(v)
                else -> {
                }
            }
        }

    }

    private inner class DismissClickListener : OnClickListener {
        override fun onClick(v: View) {
            animateToReduced()
        }
    }

    private inner class ResetExpandedViewTask : Runnable {
        override fun run() {
            expandHeight = mExpandView.measuredHeight
            expandedWidth = mExpandView.measuredWidth

            reduceTheHeight = mReduceView.measuredHeight
            reduceTheWidth = mReduceView.measuredWidth
            mReduceView.visibility = View.VISIBLE
            mExpandView.pivotX = expandedWidth / 2f
            // A pivot at the top centre makes the panel shrink toward its top edge, and it stays
            // centred horizontally.
            mExpandView.pivotY = 0.toFloat()
            collapseToReduced()
        }

    }

    /**
     * The event is logged right away, whether or not login succeeds. Navigation happens only if
     * showIfAllowed returns false, and the cast requires the view's context to be a
     * FragmentActivity.
     */
    internal fun openForumPost(view: View) {
        LoginHelper.login(context, object : LoginHelper.LoginCallback {
            override fun onSuccess() {

                if (!BlockedDialogFragment.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    // Config values win field by field. A config whose fid is null still falls
                    // back to this view's fid.
                    val fid = config?.fid ?: fid
                    val plateName = config?.plate_name ?: fName
                    val featureId = config?.feature_id
                    AppNavigator.openTopicSend(context, fid, plateName, featureId, config?.tag, shouldOpenForumAfterSendTopic)
                }
            }
        })
        EventTracker.logEvent(view.context, "340_chelunhui_detail", "发帖-帖子")
    }

    internal fun openQuestionPage(view: View) {
        LoginHelper.login(context, object : LoginHelper.LoginCallback {
            override fun onSuccess() {

                if (!BlockedDialogFragment.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    val fid = config?.fid ?: fid
                    val plateName = config?.plate_name ?: fName
                    val featureId = config?.feature_id
                    AppNavigator.openQuestionSend(context, fid, plateName, featureId, config?.tag, shouldOpenQuestionHomeAfterSendQuestion)
                }
            }
        })
        EventTracker.logEvent(view.context, "340_chelunhui_detail", "发帖-问答")
    }

    /**
     * Unlike the other two actions, this one logs no event. It passes the record screen a JSON
     * string of the config, or of a new Pubish holding only fid and plate name.
     */
    internal fun openRecordPage(view: View) {
        LoginHelper.login(context, object : LoginHelper.LoginCallback {
            override fun onSuccess() {

                if (!BlockedDialogFragment.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {

                    val gson = Gson()
                    val pubish = config ?: Pubish().apply {
                        fid = this@FloatingIssueView.fid
                        plate_name = this@FloatingIssueView.fName
                    }
                    val string = gson.toJson(pubish)
                    RecordActivity.launch(view.context, string)
                }
            }
        })
    }

    enum class SmallViewType {
        QUIZ,
        VOIDE,
        ISSUE,
        TOPIC,
        NO
    }

    /**
     * Posting to the anchor means its window location is read after it is laid out. The margin is
     * the gap below the anchor's bottom edge: for example, a screen 1920 px high with the anchor
     * at y 1700 and 120 px tall gives 1920 - 1700 - 120 = 100.
     */
    tailrec fun alignContainerAbove(view: View) {

        view.post {
            val location = IntArray(2)
            view.getLocationInWindow(location)

            val lp = mContainer.layoutParams as RelativeLayout.LayoutParams
            lp.bottomMargin = ScreenUtils.getScreenHeight(context) - location[1] - view.measuredHeight
            mContainer.layoutParams = lp
        }

    }


}
