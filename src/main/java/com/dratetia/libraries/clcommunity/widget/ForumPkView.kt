/*
 * Shows a two-sided vote: each option's title, description, voter avatars and share of the total,
 * plus a vote button per side. bind stores the ids, options and the user's votes, then redraws.
 * The view is also its own lifecycle owner, started on attach, so a community-wide model event for
 * the same tid swaps in new options and votes and redraws again. A vote click goes through the
 * login helper, then hands the chosen option id to the activity-scoped view model and shows
 * loading, success or failure dialogs from its result.
 */
package com.dratetia.libraries.clcommunity.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.CommunityEvents
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class ForumPkView(
        context: Context?,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs), LifecycleOwner {

    private var pkId: String? = null
    private var tid: String? = null
    private var options: ArrayList<ForumTopicModel.VoteOption>? = null
    private var votes: ArrayList<DratetiaTopicRecord>? = null

    /**
     * Drives the observer registered in observeVote: STARTED on attach lets it receive events, and
     * DESTROYED on detach makes LiveData drop it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private var leftTitleView: TextView
    private var leftDescView: TextView
    private var leftVoteView: TextView
    private var rightTitleView: TextView
    private var rightDescView: TextView
    private var rightVoteView: TextView
    private var voteProgress: ProgressBar
    private var leftProgressText: TextView
    private var rightProgressText: TextView
    private var leftUserView: PkUserView
    private var rightUserView: PkUserView

    private lateinit var viewModel: TopicManageViewModel
    private lateinit var tipDialog: TipsDialog

    init {
        LayoutInflater.from(this.context).inflate(R.layout.clcom_forum_pk_layout, this)
        leftTitleView = findViewById(R.id.clcom_pk_left_title)
        leftDescView = findViewById(R.id.clcom_pk_left_desc)
        leftVoteView = findViewById(R.id.clcom_pk_left_vote)
        rightTitleView = findViewById(R.id.clcom_pk_right_title)
        rightDescView = findViewById(R.id.clcom_pk_right_desc)
        rightVoteView = findViewById(R.id.clcom_pk_right_vote)
        voteProgress = findViewById(R.id.clcom_pk_vote_progress)
        leftProgressText = findViewById(R.id.clcom_pk_left_progress_text)
        rightProgressText = findViewById(R.id.clcom_pk_right_progress_text)
        leftUserView = findViewById(R.id.clcom_pk_left_user)
        rightUserView = findViewById(R.id.clcom_pk_right_user)
        // Skipped in the layout editor. Outside it, the context must be a FragmentActivity or the
        // cast throws, and the view model instance is shared with that activity.
        if (!isInEditMode) {
            viewModel = ViewModelProviders.of(this.context as FragmentActivity).get(TopicManageViewModel::class.java)
            tipDialog = TipsDialog(this.context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        observeVote()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }


    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        // Only the first recorded vote is compared with the options.
        var vote = votes?.firstOrNull()
        val leftOption = options?.get(0)
        leftTitleView.text = leftOption?.content
        leftDescView.text = leftOption?.desc
        if (vote?.oid == leftOption?.oid) {
            leftVoteView.isSelected = true
        }
        val rightOption = options?.get(1)
        rightTitleView.text = rightOption?.content
        rightDescView.text = rightOption?.desc
        if (vote?.oid == rightOption?.oid) {
            rightVoteView.isSelected = true
        }
        leftUserView.setAvatars(leftOption?.users, resources.getColor(R.color.cl_blue))
        rightUserView.setAvatars(rightOption?.users, resources.getColor(R.color.cl_orange))
        // A malformed count adds 0 to the total. For example, counts "1" and "2" give a total of
        // 3, a left percent of 33 and a right percent of 66 after truncation.
        val total = sumUserCount(options)
        var leftPercent = 0
        if (total > 0) {
            leftPercent = (kotlin.runCatching { leftOption?.user_count?.toInt() ?: 0 }.getOrDefault(0) * 100f / total).toInt()
        }
        var rightPercent = 0
        if (total > 0) {
            rightPercent = (kotlin.runCatching { rightOption?.user_count?.toInt() ?: 0 }.getOrDefault(0) * 100f / total).toInt()
        }
        voteProgress.apply {
            // no votes yet: show the side names and split the bar evenly
            if (leftPercent == 0 && rightPercent == 0) {
                leftProgressText.text = "蓝方"
                rightProgressText.text = "红方"
                leftPercent = 50
            } else {
                leftProgressText.text = "$leftPercent%"
                // The right label is 100 minus the left percent so that the two labels add up to
                // 100, for example 33% and 67% for counts 1 and 2. It reads 0% when the right side
                // has no votes.
                rightProgressText.text = "${if (rightPercent == 0) 0 else 100 - leftPercent}%"
            }
            // The bar shows the left share, and it sits at 50 when neither side has votes.
            progress = leftPercent
        }
        // Recomputed so that a side that no longer matches the user's vote is deselected; the
        // earlier checks only ever set true.
        leftVoteView.isSelected = votes?.firstOrNull()?.oid == leftOption?.oid
        rightVoteView.isSelected = votes?.firstOrNull()?.oid == rightOption?.oid
        // Both buttons run the same flow with their own option id, and a null oid is sent as an
        // empty string.
        leftVoteView.setOnClickListener {
            val oid = leftOption?.oid ?: ""
            val options = arrayListOf<String>().apply {
                add(oid)
            }
            LoginHelper.loginThen(context) {
                // Removing earlier observers first keeps repeated clicks from stacking observers
                // and showing each dialog several times.
                viewModel.forumResult.removeObservers(context as FragmentActivity)
                viewModel.forumResult.observe(context as FragmentActivity, Observer {
                    it?.let {
                        when (it.status) {
                            ViewState.Status.LOADING -> {
                                tipDialog.showLoading("正在投票...")
                            }
                            ViewState.Status.SUCCESS -> {
                                tipDialog.showSuccess("投票成功")
                            }
                            ViewState.Status.FAILED -> {
                                tipDialog.showFailure(it.message)
                            }
                            else -> {
                            }
                        }
                    }
                })
                // Sends this view's pk and topic ids with the single chosen option; the outcome
                // arrives through the observer registered just above.
                viewModel.setVoteArgs(pkId, tid, options)
            }
        }
        rightVoteView.setOnClickListener {
            val oid = rightOption?.oid ?: ""
            val options = arrayListOf<String>().apply {
                add(oid)
            }
            LoginHelper.loginThen(context) {
                viewModel.forumResult.removeObservers(context as FragmentActivity)
                viewModel.forumResult.observe(context as FragmentActivity, Observer {
                    it?.let {
                        when (it.status) {
                            ViewState.Status.LOADING -> {
                                tipDialog.showLoading("正在投票...")
                            }
                            ViewState.Status.SUCCESS -> {
                                tipDialog.showSuccess("投票成功")
                            }
                            ViewState.Status.FAILED -> {
                                tipDialog.showFailure(it.message)
                            }
                            else -> {
                            }
                        }
                    }
                })
                viewModel.setVoteArgs(pkId, tid, options)
            }
        }
    }


    /**
     * Entry point for the owner: it stores the data that updateViews and the event observer read,
     * then redraws at once.
     */
    fun bind(pkId: String?, tid: String?, options: ArrayList<ForumTopicModel.VoteOption>?, curVotes: ArrayList<DratetiaTopicRecord>?) {
        this.pkId = pkId
        this.tid = tid
        this.options = options
        this.votes = curVotes
        updateViews()
    }


    /**
     * Adds up user_count across the options. A value whose toInt() throws counts as 0, and a null
     * list gives 0.
     */
    private fun sumUserCount(list: List<ForumTopicModel.VoteOption>?): Int {
        return list?.fold(0) { acc, voteOption ->
            acc + (kotlin.runCatching { voteOption.user_count.toInt() }.getOrDefault(0))
        } ?: 0
    }

    /**
     * Registered on each attach with this view as owner, so it only runs while the view is
     * attached. Events for another tid are ignored. A matching event replaces the options only
     * when it carries some, but it always replaces the votes, even with null.
     */
    private fun observeVote() {
        CommunityEvents.getModelEvents().observe(this, Observer {
            it?.let {
                if (it.data?.vote?.tid == this.tid) {
                    it.data?.options?.let {
                        this.options = it
                    }
                    this.votes = it.data?.user_vote
                    updateViews()
                }
            }
        })
    }

}
