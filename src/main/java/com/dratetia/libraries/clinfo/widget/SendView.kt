/*
 * Bottom action bar for a topic detail screen, with comment, share, admire and favorite buttons.
 * The host must call setViewModel with its FragmentActivity and then bind a TopicModel. Each click
 * first logs a tracking event and passes a login gate and a blocked-user check. It then sends a
 * request through an activity-scoped view model and updates the counts on screen without waiting
 * for the reply. LiveData observers registered in setViewModel carry results back: they refresh
 * counts, start sharing and post EventBus events, so the bar and the bound model stay in step.
 */
package com.dratetia.libraries.clinfo.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2 as InfoViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel as ManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel3 as ShareViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.TopicShareHelper
import com.dratetia.libraries.clinfo.utils.ChangeObserver
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.event.AdmireTopicEvent
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.StateRecord
import com.dratetia.support.sourcetracker.SourceTracker

import org.greenrobot.eventbus.EventBus

/**
 * JvmOverloads generates the one-, two- and three-argument View constructors that XML inflation
 * needs. hostContext is later cast to FragmentActivity and Activity, so it must be one.
 */
class SendView @JvmOverloads constructor(
    private val hostContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(hostContext, attrs, defStyle), View.OnClickListener {

    /**
     * Null until bind is called; setAdmired, renderFavorite and onAdmireClick change this object
     * in place, so its counts track what the bar shows.
     */
    private var topicModel: TopicModel? = null
    private lateinit var managerViewModel: ManagerViewModel
    private lateinit var topicViewModel: ReplyViewModel
    private var infoViewModel: InfoViewModel? = null
    private var shareViewModel: ShareViewModel? = null
    private var shareHelper: TopicShareHelper? = null
    /**
     * Tracking label passed to every EventTracker call, and written back to SourceTracker before
     * the comment dialog opens.
     */
    private var source: String? = null

    private lateinit var inputView: TextView
    private lateinit var likeView: TextView
    private lateinit var shareView: TextView
    private lateinit var admireView: TextView
    var tvComment: TextView

    init {
        View.inflate(context, R.layout.clinfo_row_send_view, this)
        // Null when nothing is recorded under the key or its value is null; that case takes the
        // default in the else branch.
        val rawValue = SourceTracker.getInstance().getSource("infoEnterSource")?.value?.toString()
        if (rawValue != null) {
            // The third lambda supplies the same default label as the null branch.
            NullSafeUtils.ifNotEmpty(
                rawValue,
                { value -> source = value },
                { source = "820_media_newsdetail" })
        } else {
            source = "820_media_newsdetail"
        }

        // These lookups only work after the inflate call above has added the layout's children.
        inputView = findViewById(R.id.send_input_et)
        shareView = findViewById(R.id.tvShare)
        admireView = findViewById(R.id.tvAdmire)
        tvComment = findViewById(R.id.tvComment)
        likeView = findViewById(R.id.tvLike)

        shareView.setOnClickListener(this)
        admireView.setOnClickListener(this)
        inputView.setOnClickListener(this)
        likeView.setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvShare -> {
                onShareClick()
            }

            R.id.tvAdmire -> {
                // onAdmireClick is an extension on View, so inside it an unqualified context means
                // the clicked view's context.
                view.onAdmireClick()
            }

            R.id.send_input_et -> {
                onCommentClick()
            }

            R.id.tvLike -> {
                onFavoriteClick()
            }
        }
    }

    fun setHint(hint: String) {
        inputView.hint = hint
    }

    /**
     * View models come from the activity's store, so they are shared with anything else in that
     * activity. This must run before an admire click, because managerViewModel is lateinit and
     * onAdmireClick uses it directly.
     */
    fun setViewModel(fragment: FragmentActivity) {
        managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)
        topicViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
        shareViewModel = ViewModelProviders.of(fragment).get(ShareViewModel::class.java)
        shareHelper = TopicShareHelper(fragment)
        infoViewModel = ViewModelProviders.of(fragment).get(InfoViewModel::class.java)

        // Null emissions are ignored. setAdmired runs before the post, so the AdmireTopicEvent
        // carries the already-adjusted admires count.
        managerViewModel.toggleState.observe(fragment, Observer {
            it?.let { admire ->
                setAdmired(admire)
                topicModel?.let { mutableTopic ->
                    EventBus.getDefault().post(
                        AdmireTopicEvent(
                            mutableTopic.tid,
                            admire,
                            mutableTopic.admires
                        )
                    )
                }
            }
        })

        // The second element is a count string; null, non-numeric or zero values show the word
        // label instead of a number.
        topicViewModel.pairLiveData.observe(fragment, ChangeObserver { source ->
            val commentCount = source.second?.toIntOrNull()
            if (commentCount != null && commentCount > 0) {
                tvComment.text = CountFormatter.formatCount(commentCount)
            } else {
                tvComment.text = "评论"
            }
        })

        shareViewModel?.detach(fragment)

        // Each posts emission is shared through the helper's default path.
        shareViewModel?.posts?.observe(fragment, ChangeObserver {
            shareHelper?.shareDefault(it)
        })

        // The first element picks the channel: 2 goes to Weixin circle, 1 to Weixin; any other
        // value is dropped.
        shareViewModel?.floors?.observe(fragment, ChangeObserver {
            if (it.first == 2) {
                shareHelper?.shareToWeixinCircle(it.second)
            } else if (it.first == 1) {
                shareHelper?.shareToWeixin(it.second)
            }
        })

        // The response is observed only to keep the request alive; its value is not used.
        infoViewModel?.detailInfo?.observe(fragment, ChangeObserver { })
    }

    /**
     * Does nothing until setViewModel has run. The request gets the current flag and the screen
     * flips at once. For example, with is_favorited 0 and favorites "5", like gets (tid, 0) and
     * the label becomes the formatted 6.
     */
    private fun onFavoriteClick() {
        if (infoViewModel == null)
            return

        EventTracker.track(context, source, "收藏")

        LoginUtils.loginWithSuccess(context, {

            // Here context is the bar's own context; the cast fails unless it is a
            // FragmentActivity.
            if (CommunityBlockedDialog.showIfBlocked(context, (context as FragmentActivity).supportFragmentManager))
                return@loginWithSuccess

            topicModel?.let { topic ->
                infoViewModel?.like(topic.tid to topic.is_favorited)
                val stateFavorite = topic.is_favorited
                val nextFavorite = 1 - stateFavorite
                renderFavorite(nextFavorite)
            }
        })
    }

    private fun onCommentClick() {

        EventTracker.track(context, source, "写评论")

        LoginUtils.loginWithSuccess(context, {

            if (CommunityBlockedDialog.showIfBlocked(hostContext, (hostContext as FragmentActivity).supportFragmentManager))
                return@loginWithSuccess

            topicModel?.let { topic ->
                SourceTracker.getInstance().putSource("infoEnterSource", source)
                SendTopicDialogActivity.launch(
                    hostContext as Activity,
                    topic.tid,
                    forumName = topic.forum_name,
                    sendTopicType = 7
                )
            }
        })
    }

    /**
     * Without a bound topic the request is made with an empty tid.
     */
    private fun onShareClick() {
        if (shareViewModel == null)
            return

        EventTracker.track(context, source, "转发")

        shareViewModel?.requestPosts(topicModel?.tid ?: "")
    }

    /**
     * Adjusts the count by one in the new state's direction and never lets it go below zero. For
     * example, admires "0" with is_admire 1 and setAdmired(0) gives -1, which is clamped to "0",
     * and the button then shows the word label. This runs twice per click: once directly and once
     * from the toggleState echo.
     */
    private fun setAdmired(isAdmire: Int) {
        // Re-enables the button that onAdmireClick disabled, also on the toggleState echo.
        admireView.isEnabled = true
        // Setting the state it already has changes nothing else; the count is untouched.
        if (isAdmire == topicModel?.is_admire) {
            return
        }
        var admires = topicModel?.admires?.toIntOrNull() ?: 0
        val admired = if (isAdmire == 1) {
            1
        } else {
            -1
        }
        admires += admired
        // The model is updated before reportAdmireEvent, which reads tid, admires and is_admire
        // from it.
        topicModel?.admires = (if (admires > 0) admires else 0).toString()
        topicModel?.is_admire = isAdmire
        admireView.isSelected = isAdmire == 1
        reportAdmireEvent()

        val admireCount = topicModel?.admires?.toIntOrNull()
        if (admireCount != null && admireCount > 0) {
            admireView.text = CountFormatter.formatCount(admireCount)
        } else {
            admireView.text = "点赞"
        }
    }

    /**
     * Unlike setAdmired, there is no same-state check, so every call moves the count by one.
     * Floors at zero and posts no event.
     */
    private fun renderFavorite(isFavorite: Int) {
        var favorites = topicModel?.favorites?.toIntOrNull() ?: 0
        val increase = if (isFavorite == 1) {
            1
        } else {
            -1
        }
        favorites += increase
        topicModel?.favorites = (if (favorites > 0) favorites else 0).toString()
        topicModel?.is_favorited = isFavorite
        likeView.isSelected = isFavorite == 1
        val favoriteCount = topicModel?.favorites?.toIntOrNull()
        if (favoriteCount != null && favoriteCount > 0) {
            likeView.text = CountFormatter.formatCount(favoriteCount)
        } else {
            likeView.text = "收藏"
        }
    }

    /**
     * Redraws all four labels and both selected states from the model; counts that are missing,
     * non-numeric or zero show their word labels.
     */
    private fun renderCounts() {
        topicModel?.let { topic ->
            updateVisibility(topic.type.toString())
            val admireCount = topic.admires?.toIntOrNull()
            if (admireCount != null && admireCount > 0) {
                admireView.text = CountFormatter.formatCount(admireCount)
            } else {
                admireView.text = "点赞"
            }
            val postCount = topic.posts?.toIntOrNull()
            if (postCount != null && postCount > 0) {
                tvComment.text = CountFormatter.formatCount(postCount)
            } else {
                tvComment.text = "评论"
            }
            val shareCount = topic.shares?.toIntOrNull()
            if (shareCount != null && shareCount > 0) {
                shareView.text = CountFormatter.formatCount(shareCount)
            } else {
                shareView.text = "分享"
            }
            val favoriteCount = topic.favorites?.toIntOrNull()
            if (favoriteCount != null && favoriteCount > 0) {
                likeView.text = CountFormatter.formatCount(favoriteCount)
            } else {
                likeView.text = "收藏"
            }
            admireView.isSelected = topic.is_admire == 1
            likeView.isSelected = topic.is_favorited == 1
        }
    }

    /**
     * Replaces the model wholesale, so any optimistic changes made to the previous one are dropped
     * from the display.
     */
    fun bind(topic: TopicModel) {
        topicModel = topic

        renderCounts()
    }

    private fun updateVisibility(type: String) {
        // Tests bit 5, value 32, of the numeric type: "33" gives 33 and 32 = 32, so the whole bar
        // is hidden and input disabled, while "1" keeps it visible.
        if (ValueUtils.parseIntOrZero(type) and (1 shl 5) > 0) {
            inputView.isEnabled = false
            setVisibility(View.GONE)
        } else {
            inputView.isEnabled = true
            setVisibility(View.VISIBLE)
        }
    }

    /**
     * Sends hidePost when the topic is admired and showPost otherwise, then flips the state on
     * screen at once.
     */
    private fun View.onAdmireClick() {
        EventTracker.track(this@SendView.context, source, "点赞")

        LoginUtils.loginWithSuccess(context, {

            if (CommunityBlockedDialog.showIfBlocked(context, (context as FragmentActivity).supportFragmentManager)) {
                return@loginWithSuccess
            }

            topicModel?.let { topic ->
                admireView.isEnabled = false

                if (topic.is_admire == 1) {
                    managerViewModel.hidePost(topic.tid)
                } else {
                    managerViewModel.showPost(topic.tid)
                }

                // Assumes is_admire is 0 or 1: 1 becomes 0 and 0 becomes 1.
                val admireTo = 1 - topic.is_admire
                setAdmired(admireTo)
                topic.is_admire = admireTo
                // setAdmired just re-enabled the button, so it is disabled again and stays that
                // way until toggleState emits and setAdmired runs from the observer.
                admireView.isEnabled = false
            }
        })
    }

    /**
     * Broadcasts the admire state after it changes: the topic id, the updated count string and
     * whether it is now admired.
     */
    private fun reportAdmireEvent() {
        val record = StateRecord()
        record.code = 3002
        record.name = topicModel?.tid
        record.desc = topicModel?.admires
        record.enabled = topicModel?.is_admire == 1
        EventBus.getDefault().post(record)
    }

}
