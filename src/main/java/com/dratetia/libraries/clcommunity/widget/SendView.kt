/*
 * Bottom action bar for a forum topic, showing comment, share, admire and favorite counts and
 * handling taps on them. bindViewModels subscribes to activity-scoped view models; each topic
 * emission is cached in topic and redrawn into the labels. Tap handlers read and change that
 * cached model right away, updating counts before any server result arrives. While attached, the
 * view listens on EventBus so a ForumNoticeEvent opens the comment dialog, and it posts a
 * TopicParams after each admire change. bindViewModels must run before any tap, because the view
 * models are lateinit.
 */
package com.dratetia.libraries.clcommunity.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.event.ForumNoticeEvent
import com.dratetia.libraries.clcommunity.event.TopicParams
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionHelper
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 社区帖子评论/点赞/收藏/发布 视图模块
 *
 */
class SendView @JvmOverloads constructor(private val mCtx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(mCtx, attrs, defStyle), View.OnClickListener {
    /**
     * Cached from topicInfoLiveData and null until the first emission; while null, every tap
     * handler stops after its login and blocked checks.
     */
    private var topic: ForumTopicModel? = null
    /**
     * Set in bindViewModels; passed to report and, or an empty string when null, as pushFrom for
     * the comment dialog.
     */
    private var sourceTag: String? = null
    private var shareHelper: TopicActionHelper? = null
    /**
     * Must be assigned by the owner before an admire tap on a topic that is not yet admired, or
     * the lateinit access throws.
     */
    lateinit var onLike: (View) -> Unit

    private var zanLayout: View
    private var commentView: TextView
    private var admireView: TextView
    private var shareView: TextView
    private var inputView: TextView
    private var likeView: TextView

    private lateinit var shareViewModel: ThreadViewModel
    /**
     * Lets detail emissions trigger a share only after a share tap, and is cleared once the share
     * runs.
     */
    private var shareClicked = false

    /**
     * Inflates the layout into this view and routes four buttons to onClick; commentView gets its
     * own listener in bindViewModels.
     */
    init {
        View.inflate(context, R.layout.clcom_row_send_view, this)
        commentView = findViewById(R.id.tvComment)
        admireView = findViewById(R.id.tvAdmire)
        shareView = findViewById(R.id.tvShare)
        zanLayout = findViewById(R.id.zan_layout)
        inputView = findViewById(R.id.send_input_et)
        likeView = findViewById(R.id.tvLike)

        inputView.hint = "写评论..."
        shareView.setOnClickListener(this)
        admireView.setOnClickListener(this)
        inputView.setOnClickListener(this)
        likeView.setOnClickListener(this)
    }

    /**
     * Status 1 selects the admire button, and any other value clears it.
     */
    private fun setZanImageResource(resId: Int) {
        admireView.isSelected = resId == 1
    }

    /**
     * Assigned in bindViewModels; a favorite or admire tap before binding throws.
     */
    private lateinit var topicViewModel: TopicDetailViewModel
    private lateinit var viewModel: TopicManageViewModel

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tvShare) {
            // Share does not run at once: it loads thread detail, and the detail observer shares
            // when the result arrives.
            topic?.tid?.let {
                shareClicked = true
                shareViewModel.loadThread(it)
            }
        } else if (id == R.id.tvAdmire) {
            toggleAdmire(v)
            // Logged on every tap, whatever toggleAdmire then decides.
            EventTracker.logEvent(v.context, "390_ContentDetail", "点赞")
        } else if (id == R.id.send_input_et) {
            EventTracker.logEvent(v.context, "390_ContentDetail", "评论")

            showCommentDialog()
        } else if (id == R.id.tvLike) {
            EventTracker.logEvent(v.context, "390_ContentDetail", "收藏")
            toggleFavorite()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接受通知帖子消息
     *
     * @param event 消息包装类
     */
    @Subscribe
    fun onEvent(event: ForumNoticeEvent) {
        // Any ForumNoticeEvent opens the comment dialog, and its contents are not read.
        showCommentDialog()
    }

    /**
     * 显示评论框
     */
    private fun showCommentDialog() {
        LoginHelper.login(mCtx) {
            // Casts mCtx to FragmentActivity, so the view must be hosted in one; a true result
            // stops the comment flow.
            if (BlockedDialogFragment.showIfAllowed(mCtx, (mCtx as FragmentActivity).supportFragmentManager)) {
                return@login
            }
            topic?.let { topic ->
                SendTopicDialogActivity.launchWithPushFrom(
                    mCtx as Activity,
                    topic.tid,
                    forumName = topic.forum_name,
                    clickType = 0,
                    sendTopicType = 2,
                    pushFrom = sourceTag ?: "",
                    hint = when {
                        // PK type wins first; otherwise bit 256 picks the comment hint. For
                        // example, type 256 gets the comment hint and type 0 the answer hint.
                        ForumTopicModel.isPkType(this.topic?.type ?: 0) -> "不服啊来辩啊"
                        topic.type and 256 > 0 -> "写评论..."
                        else -> "写回答..."
                    }
                )
            }
        }
    }


    /**
     * 更改收藏状态
     *
     * @param i 0未收藏，1收藏
     */
    private fun updateFavoriteState(i: Int) {
        // Counts are kept as strings; null or non-numeric text counts as 0.
        var favorites = topic?.favorites?.toIntOrNull() ?: 0
        favorites += if (i == 1) 1 else -1
        // Unfavoriting from "0" gives -1, which is stored as "0", so the word label shows.
        favorites = if (favorites < 0) 0 else favorites
        topic?.favorites = favorites.toString()
        topic?.is_favorited = i
        likeView.isSelected = i == 1
        // Re-reads the stored string, so a zero count shows the word label rather than a number.
        val fs = topic?.favorites?.toIntOrNull()
        if (fs != null && fs > 0) {
            likeView.text = NumberFormatter.formatCount(fs)
        } else {
            likeView.text = "收藏"
        }
    }

    /**
     * 更改点赞状态
     *
     * @param status 0取消点赞，1点赞
     */
    private fun updateAdmireState(status: Int) {
        // No-op when the requested status already matches the cached one.
        if (topic != null && status == topic!!.is_admire) {
            return
        }
        // Same clamped counting as the favorite count.
        var admires = topic?.admires?.toIntOrNull() ?: 0
        admires += if (status == 1) 1 else -1
        admires = if (admires < 0) 0 else admires
        topic?.admires = admires.toString()
        topic?.is_admire = status
        setZanImageResource(status)
        // Broadcasts the new admire count before the label is redrawn.
        postAdmireEvent()
        val fs = topic?.admires?.toIntOrNull()
        if (fs != null && fs > 0) {
            admireView.text = NumberFormatter.formatCount(fs)
        } else {
            admireView.text = "点赞"
        }
        // Re-enables the button that toggleAdmire disabled before the request.
        admireView.isEnabled = true
    }

    /**
     * 收藏按钮点击事件
     */
    private fun toggleFavorite() {
        // Uses different login and blocked-check helpers from the admire and comment paths.
        LoginUtils.loginWithSuccess(context) {
            if (CommunityBlockedDialog.showIfBlocked(context, (context as FragmentActivity).supportFragmentManager)) {
                return@loginWithSuccess
            }
            topic?.let {
                // Sends the tid with the state before the flip, then updates the UI locally
                // without waiting for likeResultLiveData.
                topicViewModel.setLike(Pair(it.tid, it.is_favorited))
                // 1 minus the state swaps 0 and 1, so 1 becomes 0.
                val i = 1 - it.is_favorited
                updateFavoriteState(i)
            }
        }
    }


    /**
     * 绑定数据和点击事件
     */

    fun bindViewModels(activity: FragmentActivity, source: String?) {
        // ViewModelProviders.of(activity) returns the same instances to every caller in this
        // activity.
        viewModel = ViewModelProviders.of(activity).get(TopicManageViewModel::class.java)
        topicViewModel = ViewModelProviders.of(activity).get(TopicDetailViewModel::class.java)
        shareViewModel = ViewModelProviders.of(activity).get(ThreadViewModel::class.java)

        // Each emission replaces the cached topic and rewrites every count and state, overwriting
        // local optimistic values.
        topicViewModel.topicInfoLiveData.observe(activity, ChangeObserver { wrapper ->
            val topic = wrapper.model
            this@SendView.topic = topic
            val posts = topic.posts?.toIntOrNull()
            if (posts != null && posts > 0) {
                commentView.text = NumberFormatter.formatCount(posts)
            } else {
                commentView.text = "评论"
            }
            val shares = topic.shares
            // Unlike the other counts, shares is numeric rather than a string.
            if (shares > 0) {
                shareView.text = NumberFormatter.formatCount(shares.toInt())
            } else {
                shareView.text = "分享"
            }
            val admires = topic.admires?.toIntOrNull()
            if (admires != null && admires > 0) {
                admireView.text = NumberFormatter.formatCount(admires)
            } else {
                admireView.text = "点赞"
            }
            admireView.isSelected = topic.is_admire == 1
            // May hide the whole bar; see setTypeVisibility.
            setTypeVisibility(topic.type.toString())
            if (ForumTopicModel.isPkType(topic.type)) {
                // PK topics hide the admire layout and use their own input hint.
                zanLayout.visibility = View.GONE
                inputView.hint = "不服来辩啊"
            }

            val fs = this@SendView.topic?.favorites?.toIntOrNull()
            if (fs != null && fs > 0) {
                likeView.text = NumberFormatter.formatCount(fs)
            } else {
                likeView.text = "收藏"
            }

            likeView.isSelected = this@SendView.topic?.is_favorited == 1
        })
        shareViewModel.detail.observe(activity, Observer { shareConfigurationModel2 ->
            if (shareClicked) {
                // Passes the cached topic along with the loaded detail; skipped while shareHelper
                // is null.
                shareHelper?.shareTopicWithFlag(topic, shareConfigurationModel2)
                shareClicked = false
            }
        })
        topicViewModel.likeResultLiveData.observe(activity, ChangeObserver {

        })
        // Created at bind time, so share taps before binding reach a null helper.
        shareHelper = TopicActionHelper(activity)
        this.sourceTag = source
        commentView.setOnClickListener {
            // Tapping the comment count reloads the topic, and the result comes back through
            // topicInfoLiveData.
            topicViewModel.refresh()

        }
    }

    /**
     * 设置类型
     * @param typeS
     */
    fun setTypeVisibility(typeS: String) {
        // Unparseable text becomes 0 and leaves the bar visible; "33" gives 33 and 32 = 32, which
        // hides the whole view and disables input.
        val type = typeS.toIntOrNull() ?: 0
        if ((type and 32) > 0) {
            inputView.isEnabled = false
            visibility = View.GONE
        } else {
            inputView.isEnabled = true
            visibility = View.VISIBLE
        }
    }

    /**
     * 设置输入框提示文字
     */
    fun setHintText(content: String) {
        inputView.hint = content
    }

    /**
     * 点赞按钮点击事件
     */
    private fun toggleAdmire(view: View) {
        LoginHelper.login(view.context) {
            if (BlockedDialogFragment.showIfAllowed((view.context), (view.context as FragmentActivity).supportFragmentManager)) {
                return@login
            }
            // Disabled for the duration of the request; updateAdmireState turns it back on.
            admireView.isEnabled = false
            topic?.let {
                // An admired topic calls hideTopic; otherwise the onLike callback runs and report
                // is sent with the tid and sourceTag.
                if (it.is_admire == 1) {
                    viewModel.hideTopic(it.tid)
                } else {
                    onLike(view)
                    viewModel.report(it.tid, sourceTag)
                }
                // The flipped status is computed from the cached model before updateAdmireState
                // changes is_admire.
                val i = 1 - it.is_admire
                updateAdmireState(i)
                it.is_admire = i
            }
        }

    }

    /**
     * 帖子列表刷新
     */
    fun postAdmireEvent() {
        // Carries the tid in subtitle and the new admire count string in url for subscribers to
        // read.
        val entity = TopicParams().apply {
            pageIndex = 3002
            subtitle = topic?.tid
            url = topic?.admires
        }
        EventBus.getDefault().post(entity)

    }
}
