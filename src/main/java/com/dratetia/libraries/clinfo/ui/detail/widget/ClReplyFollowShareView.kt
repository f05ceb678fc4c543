/*
 * Shows a bottom bar with reply, admire and share buttons for one topic, and keeps its admire
 * state and count in step with a PostActionViewModel. setModel stores the topic and draws its
 * admire state, its count badge and its reply badge. setViewModel must run before any admire
 * click, because onAdmireClick uses the lateinit viewModel. A click sends showPost or hidePost and
 * updates the topic locally at once. The toggleState observer later feeds the answer back through
 * updateAdmire, which posts a StateRecord; the observer also posts an AdmireTopicEvent over
 * EventBus.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.TopicShareHelper
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.event.AdmireTopicEvent
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.util.StateRecord

import org.greenrobot.eventbus.EventBus

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class ClReplyFollowShareView : FrameLayout, View.OnClickListener {
    // 分享按钮
    lateinit var ivShare: ImageView
    // 回复按钮
    lateinit var mReplyLayout: View

    private lateinit var admireBottom: ImageView

    private var topic: TopicModel? = null

    /**
     * Created on first use by setAdmireNum and reused after that, so a single badge stays bound to
     * the admire button.
     */
    private var admireBadge: Badge? = null

    private lateinit var viewModel: PostActionViewModel

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun setAdmireNum(nums: Int) {
        if (admireBadge == null) {
            admireBadge = QBadgeView(context)
            admireBadge!!.bindTarget(admireBottom)
            admireBadge!!.setBadgeTextSize(8f, true)
        }
        admireBadge!!.setBadgeNumber(nums)
    }

    private fun setZanImageResource(admire: Int) {
        admireBottom.isSelected = admire == 1
    }

    /**
     * Only the admire button is registered with this listener, in initViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.zan_icon_iv -> {
                EventTracker.track(v.context, "804_flashnews_detail", "点赞")
                onAdmireClick(v)
            }
        }
    }

    fun setModel(topic: TopicModel) {
        this.topic = topic
        refreshAdmire()
    }

    fun setViewModel(fragment: Fragment) {
        viewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)
        val replyViewModel: ReplyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
        val detailViewModel: DetailViewModel2 = ViewModelProviders.of(fragment).get(DetailViewModel2::class.java)
        // Each non-null state is applied before the event is posted, so the AdmireTopicEvent
        // carries the topic's count as it stands after updateAdmire.
        viewModel.toggleState.observe(fragment, Observer { state ->
            state?.let {
                updateAdmire(it)
                topic?.let { model ->
                    EventBus.getDefault().post(AdmireTopicEvent(model.tid, it, model.admires))
                }
            }
        })
        fragment.activity?.apply {
            val shareHelper = TopicShareHelper(this)
        }
    }

    fun setViewModel(fragment: FragmentActivity) {
        viewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)
        val replyViewModel: ReplyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
        val detailViewModel: DetailViewModel2 = ViewModelProviders.of(fragment).get(DetailViewModel2::class.java)
        viewModel.toggleState.observe(fragment, Observer { state ->
            state?.let {
                updateAdmire(it)
                topic?.let { model ->
                    EventBus.getDefault().post(AdmireTopicEvent(model.tid, it, model.admires))
                }
            }
        })
        val shareHelper = TopicShareHelper(fragment)
    }

    private fun showReplyBadge(num: Int) {
        val badge = QBadgeView(context)
        badge.bindTarget(mReplyLayout)
        badge.setBadgeTextSize(8f, true)
        badge.setBadgeNumber(num)
    }

    private fun initViews() {
        val view = View.inflate(context, R.layout.clinfo_view_reply_follow_share, this)
        mReplyLayout = view.findViewById(R.id.comment_icon_iv)
        admireBottom = view.findViewById(R.id.zan_icon_iv)
        ivShare = view.findViewById(R.id.ivShare)
        admireBottom.setOnClickListener(this)
    }

    private fun updateAdmire(admire: Int) {
        // Re-enables the button that onAdmireClick disabled, also on the observer's echo.
        admireBottom.isEnabled = true
        // Skips a state equal to the topic's current one, so the observer's echo of a click that
        // onAdmireClick already applied is not counted twice. Example: admires is "5" and
        // is_admire is 0; a click calls updateAdmire(1), giving "6" and is_admire 1; the later
        // state 1 then returns here.
        if (topic != null && admire == topic!!.is_admire) {
            return
        }
        var lastAdmire = ValueUtils.parseIntOrZero(topic?.admires)
        lastAdmire += if (admire == 1) 1 else -1
        // Keeps the count from going below zero when a topic with a count of 0 is un-admired.
        if (lastAdmire < 0) {
            lastAdmire = 0
        }
        topic?.admires = lastAdmire.toString()
        topic?.is_admire = admire
        setZanImageResource(admire)
        sendAdmireEvent()
        val admiresWrapper = ValueUtils.parseIntOrDefault(topic?.admires, 0)
        // Counts over 1000 are passed to the badge as 999.
        setAdmireNum(if (admiresWrapper > 1000) 999 else admiresWrapper)
    }

    private fun refreshAdmire() {
        val topic = topic ?: return
        admireBottom.isSelected = topic.is_admire == 1
        setAdmireNum(ValueUtils.parseIntOrDefault(topic.admires, 0))

        val replies = topic.posts
        // The reply badge is shown only when posts parses as an Int.
        if (replies?.toIntOrNull() != null) {
            showReplyBadge(replies.toInt())
        }
    }

    /**
     * 赞点击
     */
    private fun onAdmireClick(v: View) {
        LoginUtils.loginWithSuccess(v.context) {
            // The view's context must be a FragmentActivity, or the cast throws. A blocked user
            // gets the dialog and no toggle.
            if (CommunityBlockedDialog.showIfBlocked(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                return@loginWithSuccess
            }
            val model = topic ?: return@loginWithSuccess
            // updateAdmire enables the button again once the view model answers.
            admireBottom.isEnabled = false
            if (model.is_admire == 1) {
                viewModel.hidePost(model.tid)
            } else {
                viewModel.showPost(model.tid)
            }
            // Flips 0 to 1 and 1 to 0, so is_admire is expected to hold only those two values.
            val toggle = 1 - model.is_admire
            updateAdmire(toggle)
            model.is_admire = toggle
            // Needed again because updateAdmire has just re-enabled the button. The button stays
            // disabled until toggleState answers.
            admireBottom.isEnabled = false
        }
    }

    private fun sendAdmireEvent() {
        // Carries the topic id as name, the current count as desc and the admired state as
        // enabled.
        val stateRecord = StateRecord()
        stateRecord.code = 3002
        stateRecord.name = topic?.tid
        stateRecord.desc = topic?.admires
        stateRecord.enabled = topic?.is_admire == 1
        EventBus.getDefault().post(stateRecord)
    }
}
