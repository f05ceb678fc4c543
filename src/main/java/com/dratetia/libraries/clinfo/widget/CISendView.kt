/*
 * Runs a bottom bar for one topic, with a reply input that opens a reply dialog activity, an
 * admire toggle with a count badge, a favorite toggle and a reply-count badge. setModel stores a
 * TopicModel and refresh copies its flags into the icons. setViewModel binds two view models of
 * the host activity, whose LiveData drive the admire state and reply count. Clicks pass login
 * checks, then either call the view model or CIApi through Retrofit, write the result back into
 * the shared topic and post EventBus events. setViewModel must run before an admire click, because
 * both view models are lateinit.
 */
package com.dratetia.libraries.clinfo.widget

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.api.CIApi
import com.dratetia.libraries.clinfo.model.base.BaseResult
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.service.ServiceLocator
import com.dratetia.support.clad.helper.AdTypeHelper
import com.dratetia.support.clchelunhelper.event.ForumEvent
import com.dratetia.support.clchelunhelper.bus.event.TopicAdmireEvent
import com.dratetia.support.clchelunhelper.util.LoginHelper
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import org.greenrobot.eventbus.EventBus
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view is its own click listener, so one onClick dispatches the three clickable children by
 * view id.
 */
class CISendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val ctx = context
    lateinit var mReplyLayout: View
    /**
     * Shared mutable model: refresh reads it, while updateAdmire and the favorite callbacks write
     * admires and flags back into it, so anyone holding the same TopicModel object sees the
     * changes.
     */
    private var topic: TopicModel? = null
    private lateinit var mAdmireBottom: ImageView
    private lateinit var mInputEt: TextView
    private lateinit var replyBadge: Badge
    private lateinit var admireBadge: Badge
    private lateinit var collectView: View
    private lateinit var viewModelCIBase: CIBaseManagerViewModel
    private lateinit var topicViewModel: CITopicReplyViewModel
    /**
     * Created on the first favorite click and reused for later ones.
     */
    private var tipsView: TipsDialog? = null

    init {
        initViews()
    }

    /**
     * Declared after the init block, so it is assigned only after initViews has run and cannot be
     * used from there.
     */
    private val ciApi: CIApi = ServiceLocator.get(CIApi::class.java)

    fun setHint(s: String) {
        mInputEt.hint = s
    }

    private fun initViews() {
        View.inflate(context, R.layout.clinfo_row_send_view, this)
        mReplyLayout = findViewById(R.id.comment_icon_iv)
        mAdmireBottom = findViewById(R.id.zan_icon_iv)
        mInputEt = findViewById(R.id.send_input_et)
        collectView = findViewById(R.id.collect_icon_iv)
        collectView.setOnClickListener(this)
        mAdmireBottom.setOnClickListener(this)
        mInputEt.setOnClickListener(this)
    }

    /**
     * The activity serves as both ViewModel store and lifecycle owner, so the observers stop when
     * it is destroyed.
     */
    fun setViewModel(fragment: FragmentActivity) {
        viewModelCIBase = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)
        topicViewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)
        // A non-null value is an admire state, which is applied before TopicAdmireEvent is posted,
        // so the event carries the updated count string.
        viewModelCIBase.getCount().observe(fragment, Observer {
            if (it != null) {
                updateAdmire(it)
                topic?.let { topic ->
                    EventBus.getDefault().post(TopicAdmireEvent(topic.tid, it, topic.admires))
                }
            }

        })
        topicViewModel.getReplyTopic().observe(fragment, Observer {
            // A null model or a posts value that is not numeric stops here and leaves the badge as
            // it was.
            val replyNum = it?.posts?.toIntOrNull() ?: return@Observer
            showReplyBadge(replyNum)
        })
    }

    private fun showReplyBadge(replies: Int) {
        // The badge is built on the first count and then reused, so repeated emissions do not
        // stack badges on the icon.
        if (!::replyBadge.isInitialized) {
            replyBadge = QBadgeView(context)
                .bindTarget(mReplyLayout)
                .setBadgeTextSize(8f, true)
        }
        replyBadge.setBadgeNumber(replies)
    }

    private fun updateAdmire(admires: Int) {
        // Example: admires "5" with is_admire 0 and an argument of 1 gives 1 + 5 = 6; unliking
        // with admires "0" gives -1, which is clamped to 0. An argument equal to the current state
        // skips the whole block.
        if (topic == null || admires != topic?.is_admire()) {
            var count = (if (admires == 1) 1 else -1) + AdTypeHelper.parseInt(topic?.admires)
            if (count < 0) {
                count = 0
            }
            topic?.admires = count.toString()
            topic?.set_admire(admires)
            setZanImageResource(admires)
            postAdmireEvent()
            val admireCount = AdTypeHelper.parseIntOrDefault(topic?.admires, 0)
            // Counts above 1000 are shown as 999, so 1500 displays 999.
            setAdmireNum(if (admireCount > 1000) 999 else admireCount)
        }
        // Re-enables the button that onAdmireClick disabled, also on an echo of the state shown.
        mAdmireBottom.isEnabled = true
    }

    private fun setAdmireNum(admireCount: Int) {
        // The admire badge is created once and reused, like the reply badge.
        if (!::admireBadge.isInitialized) {
            admireBadge = QBadgeView(context)
                .bindTarget(mAdmireBottom)
                .setBadgeTextSize(8f, true)
        }
        admireBadge.setBadgeNumber(admireCount)
    }

    fun setModel(model: TopicModel) {
        topic = model
        refresh()
    }

    private fun refresh() {
        topic?.run {
            mAdmireBottom.isSelected = is_admire() == 1
            // Passing type through updateType can hide the whole bar, so visibility follows the
            // model on every setModel.
            updateType(type.toString())
            collectView.isSelected = is_favorited() == 1
            val admireCount = AdTypeHelper.parseIntOrDefault(admires, 0)
            setAdmireNum(admireCount)
        }
    }

    fun updateType(typeS: String) {
        // The infix and binds tighter than <=, so only bit 0x20 is tested: type 1 keeps the bar
        // visible, while type 33 (0x21) disables input and hides the view.
        if (AdTypeHelper.parseInt(typeS) and 0x20 <= 0) {
            mInputEt.isEnabled = true
            visibility = View.VISIBLE
            return
        }
        mInputEt.isEnabled = false
        visibility = View.GONE
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.collect_icon_iv -> onCollectClick()
            R.id.zan_icon_iv -> onAdmireClick(view)
            R.id.send_input_et -> onInputClick()
        }
    }

    private fun onInputClick() {
        LoginHelper.requireLogin(ctx) {
            // The casts to FragmentActivity throw ClassCastException unless the view sits in a
            // FragmentActivity.
            if (LoginChecker.needLogin(
                    ctx,
                    (ctx as FragmentActivity).supportFragmentManager
                )
            ) return@requireLogin
            topic?.let { topic ->
                SendTopicDialogActivity.start(
                    ctx as Activity,
                    topic.tid,
                    null,
                    topic.forum_name,
                    null,
                    null,
                    0,
                    0,
                    0
                )
            }
        }
    }

    private fun onCollectClick() {
        if (tipsView == null) {
            tipsView = TipsDialog(ctx)
        }
        LoginHelper.requireLogin(context) {
            if (LoginChecker.needLogin(context, (context as FragmentActivity).supportFragmentManager)) return@requireLogin
            topic?.let { topic ->
                val tid = topic.tid
                // The favorited flag decides the request: 1 cancels, anything else favorites.
                if (topic.is_favorited() == 1) {
                    tipsView?.showLoading("正在取消收藏")
                    ciApi.cancelFavorite(tid, 1).enqueue(object : Callback<BaseResult> {
                        override fun onFailure(call: Call<BaseResult>?, t: Throwable?) {
                            tipsView?.showError()
                        }

                        override fun onResponse(call: Call<BaseResult>?, response: Response<BaseResult>?) {
                            // A null response returns without touching the loading dialog.
                            if (response == null) return
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body != null && body.code == 1) {
                                    tipsView?.showSuccess("取消收藏成功")
                                    tipsView?.cancel()
                                    // Flipping with 1 minus the flag turns 1 into 0 and 0 into 1,
                                    // which assumes the flag holds only those two values.
                                    topic.set_favorited(1 - topic.is_favorited())
                                    collectView.isSelected = topic.is_favorited() == 1
                                    return
                                }
                                if (body != null && body.msg != null) {
                                    // the server message is not shown
                                }
                                tipsView?.showError()
                                return
                            }
                            tipsView?.showError()
                        }
                    })
                    return@requireLogin
                }
                tipsView?.showLoading("正在收藏")
                ciApi.favorite(tid, 1).enqueue(object : Callback<BaseResult> {
                    override fun onFailure(call: Call<BaseResult>?, t: Throwable?) {
                        tipsView?.showError()
                    }

                    override fun onResponse(call: Call<BaseResult>?, response: Response<BaseResult>?) {
                        if (response == null) return
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null && body.code == 1) {
                                tipsView?.showSuccess("收藏成功")
                                // Only a body with code 1 counts as success; an unsuccessful
                                // response or any other code shows the error state and leaves the
                                // flag unchanged.
                                topic.set_favorited(1 - topic.is_favorited())
                                collectView.isSelected = topic.is_favorited() == 1
                                return
                            }
                            if (body != null && body.msg != null) {
                                // the server message is not shown
                            }
                            tipsView?.showError()
                            return
                        }
                        tipsView?.showError()
                    }
                })
            }
        }
    }

    private fun onAdmireClick(view: View) {
        LoginHelper.requireLogin(view.context) {
            if (LoginChecker.needLogin(
                    view.context,
                    (view.context as FragmentActivity).supportFragmentManager
                )
            ) return@requireLogin

            topic?.run {
                // The button is disabled while the request is pending.
                mAdmireBottom.isEnabled = false
                if (is_admire() == 1) { //取消赞
                    viewModelCIBase.clearReplies(tid)
                } else {
                    viewModelCIBase.loadReplies(tid)
                }
                // Example: with is_admire 1 this gives 0, and updateAdmire lowers the count,
                // clamping at zero, and sets the flag. set_admire then stores the same value
                // again.
                val admireCount = 1 - is_admire()
                updateAdmire(admireCount)
                set_admire(admireCount)
                // This is disabled again after updateAdmire re-enabled it, so the button stays off
                // until the getCount observer delivers a value and updateAdmire runs again.
                mAdmireBottom.isEnabled = false
            }
        }
    }

    /**
     * Reads topic after updateAdmire has written it, so the event carries the new count and state;
     * with no topic, tid and admires are null and isAdmire is false.
     */
    fun postAdmireEvent() {
        val event = ForumEvent()
        event.type = 3002
        event.tid = topic?.tid
        event.admires = topic?.admires
        event.isAdmire = topic?.is_admire() == 1
        EventBus.getDefault().post(event)
    }

    private fun setZanImageResource(admires: Int) {
        // The selector drawable on the icon shows the state, so only the selected flag changes
        // here.
        mAdmireBottom.isSelected = admires == 1
    }
}
