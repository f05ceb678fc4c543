/*
 * Shows one forum topic's detail screen, chosen by the "tid" extra. The base class calls initView,
 * which sets up toolbars and views and registers for EventBus, then reads the launch extras, then
 * binds view models. Binding a view model ends by loading the topic. When the topic arrives, one
 * of three things happens: it redirects to an info article, it sets up a question layout with an
 * answer bar, or it sets up a regular layout with an author header and send bar. Sharing, a
 * left-edge swipe to close, and EventBus updates (edit type, new reply, nickname) act on the views
 * once those views are set up.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.clshare.auth.ShareManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.ShareBaseActivity
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionHelper
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadViewModel as ShareViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel as TopicViewModel
import com.dratetia.libraries.clcommunity.util.InfoRouter
import com.dratetia.libraries.clcommunity.util.letBoth
import com.dratetia.libraries.clcommunity.widget.QuestionAnswerView
import com.dratetia.libraries.clcommunity.widget.QuestionHeadView
import com.dratetia.libraries.clcommunity.widget.SendView
import com.dratetia.libraries.clcommunity.widget.TopicHeadView
import com.dratetia.libraries.clui.LikeAnimator
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.skeleton.SkeletonRecyclerView
import account.AccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 话题详情
 */

class ForumSingleActivity : ShareBaseActivity() {

    /**
     * Every launcher puts "tid" into the intent; the variants add "pid" or copy a whole bundle,
     * and replaceFragment later copies all of these extras into the fragment's arguments.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, tid: String, pid: String) {
            val intent = Intent(context, ForumSingleActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("pid", pid)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, tid: String, bundle: Bundle?) {
            val intent = Intent(context, ForumSingleActivity::class.java)
            intent.putExtra("tid", tid)
            // With a null bundle, only "tid" is passed.
            if (bundle != null)
                intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, tid: String) {
            val intent = Intent(context, ForumSingleActivity::class.java)
            intent.putExtra("tid", tid)
            context.startActivity(intent)
        }
    }

    private lateinit var skeleton: SkeletonRecyclerView
    private lateinit var headToolbar: ClToolbar
    private lateinit var sendView: SendView
    private lateinit var tvAnswer: QuestionAnswerView
    private lateinit var viewModel: TopicViewModel
    private lateinit var shareViewModel: ShareViewModel

    private lateinit var userView: TopicHeadView
    private lateinit var questionHead: QuestionHeadView
    /**
     * Set by either toolbar's share menu click, so the detail observer shares only once per click
     * and ignores other detail emissions.
     */
    private var shareRequested = false
    private var pushFrom: String? = null
    private lateinit var tid: String
    private lateinit var quoteId: String
    /**
     * X position of the last ACTION_DOWN, read by dispatchTouchEvent on later MOVE/UP events.
     */
    private var touchDownX: Float = 0F
    /**
     * Minimum rightward drag, in pixels, before the window follows the finger or the swipe
     * finishes the screen.
     */
    private val swipeStartThreshold = DensityUtils.dp2px(20f)
    /**
     * A touch must start left of this pixel offset for the swipe handling to apply at all.
     */
    private val swipeCloseThreshold = DensityUtils.dp2px(30f)

    private lateinit var mTopicShareHelper: TopicActionHelper

    /**
     * Missing "tid" or "pid" extras become empty strings; an empty tid finishes the activity.
     */
    private fun readIntentArgs() {
        tid = intent.getStringExtra("tid") ?: ""
        quoteId = intent.getStringExtra("pid") ?: ""
        pushFrom = intent.getStringExtra("push_from")
        if (tid.isEmpty()) finish()
    }

    /**
     * Both view models are scoped to this activity. Observers are registered before loadTopic is
     * called at the end, so the first results are delivered to them.
     */
    private fun bindViewModels() {
        viewModel = ViewModelProviders.of(this).get(TopicViewModel::class.java)
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel::class.java)
        viewModel.topicInfoLiveData.observe(this, ChangeObserver {
            // A null result or a result without a model shows a retry that reloads the same tid
            // and pushFrom.
            if (it == null || it.model == null) {
                skeleton.showErrorWithRetry {
                    viewModel.loadTopic(tid, pushFrom)
                }
            } else it.model?.also { model ->
                // The skeleton stays up while the topic loads and goes once it is here.
                skeleton.hideSkeleton()
                // 0x400: the topic is shown as an info article instead
                if ((model.type and 0x400) > 0) {
                    // Hands off to the info detail screen, then returns so no topic views are
                    // built.
                    InfoRouter.openInfoDetailWithTid(this, null, model.tid)
                    finish()
                    return@ChangeObserver
                }
                // 0x100: question topic
                if ((model.type and 0x100) > 0) {
                    // The isInitialized guard makes header creation, menu setup and fragment
                    // replacement happen once; later emissions only refresh the title and count.
                    if (!::questionHead.isInitialized) {
                        questionHead = QuestionHeadView(this)
                        questionHead.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        getToolbar()?.addCustomView(questionHead, Gravity.CENTER)

                        getToolbar()?.inflateMenu(R.menu.clcom_topic_menu)
                        getToolbar()?.setOnMenuItemClickListener {
                            shareRequested = true
                            shareViewModel.loadThread(tid)
                            true
                        }

                        tvAnswer.visibility = View.VISIBLE
                        // Answering is allowed only for is_old_driver == 1 with no posts. For
                        // example, posts "0" or null gives true, posts "3" gives false, and a
                        // missing exInfo counts as 0, which gives false.
                        val allowAnswer = (it.exInfo?.is_old_driver ?: 0) == 1 && (model.posts == "0" || model.posts == null)
                        tvAnswer.bindTopic(allowAnswer, it.model, it.exInfo?.allow_img == 1, pushFrom)
                        replaceFragment(TopicDetailFragment2.newInstance(tid, quoteId))
                    }
                    // The title falls back to content when it is null or empty, and to "" when
                    // both are missing.
                    questionHead.bindTitleAndCount(Pair((model.title?.takeIf { it.isNotEmpty() }
                            ?: model.content ?: ""), model.posts ?: ""))
                    // Question topics stop here, so userView is never created for them.
                    return@ChangeObserver
                }
                // A regular topic builds its author header, fragment and send bar only on the
                // first model.
                if (!::userView.isInitialized) {
                    userView = TopicHeadView(this)
                    userView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    getToolbar()?.addCustomView(userView, Gravity.CENTER)
                    replaceFragment(TopicDetailFragment.newInstance(tid, quoteId))

                    sendView.onLike = {
                        LikeAnimator.playLike(this, it)
                    }
                    sendView.bindViewModels(this, pushFrom)
                    sendView.visibility = View.VISIBLE

                    // PK topics retitle the head toolbar and clear its menu, which removes the
                    // share item there.
                    if (ForumTopicModel.isPkType(model.type)) {
                        headToolbar.setMiddleTitle("话题PK")
                        headToolbar.menu.clear()
                    }
                }
                // The author and hint are refreshed on every topic emission.
                userView.bind(it.user)
                sendView.setHintText("写评论...")
            }
        })
        viewModel.headStateLiveData.observe(this, ChangeObserver {
            when (it) {
                is ListState.Error -> {
                    // On error, a failure tip is shown and the screen closes when that tip is
                    // dismissed.
                    getTipDialog().showFailureAndDismiss(it.message, true)
                    getTipDialog().setDismissCallback(object : TipsDialog.DismissCallback {
                        override fun onDismissed() {
                            finish()
                        }
                    })
                }
                ListState.Idle -> skeleton.showSkeleton()
                ListState.Finished -> skeleton.showErrorWithRetry {
                    viewModel.loadTopic(tid, pushFrom)
                }
                ListState.Loading -> {
                    // INVISIBLE keeps the toolbar's layout space while the skeleton is shown.
                    getToolbar()?.visibility = View.INVISIBLE
                }
                else -> {
                }
            }
        })
        // true shows the toolbar set in initViews and hides headToolbar; false does the reverse.
        viewModel.followStateLiveData.observe(this, ChangeObserver {
            if (it) {
                getToolbar()?.visibility = View.VISIBLE
                headToolbar.visibility = View.GONE
            } else {
                getToolbar()?.visibility = View.GONE
                headToolbar.visibility = View.VISIBLE
            }
        })
        shareViewModel.detail.observe(this, Observer {
            if (shareRequested) {
                // The model is null if no topic has loaded yet.
                mTopicShareHelper.shareTopic(viewModel.topicInfoLiveData.value?.model, it)
                shareRequested = false
            }
        })
        shareViewModel.loading.observe(this, ChangeObserver {
            // The tip dialog mirrors the share loading state.
            if (it) getTipDialog().showLoading("") else getTipDialog().dismiss()
        })

        viewModel.loadTopic(tid, pushFrom)
    }

    /**
     * The screen is locked to portrait on every API level except Build.VERSION_CODES.O. EventBus
     * registration here is paired with the unregister in onDestroy.
     */
    private fun initViews() {
        mTopicShareHelper = TopicActionHelper(this)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        EventBus.getDefault().register(this)
        headToolbar = findViewById(R.id.head_navigationBar)
        headToolbar.setNavigationIcon(R.drawable.clcom_selector_generic_back_btn)
        headToolbar.setNavigationOnClickListener { finish() }
        // This share menu item does the same thing as the one added for question topics: it flags
        // the request and loads the thread.
        headToolbar.inflateMenu(R.menu.clcom_topic_menu)
        headToolbar.setOnMenuItemClickListener {
            shareRequested = true
            shareViewModel.loadThread(tid)
            true
        }
        setToolbar(findViewById(R.id.navigationBar))
        getToolbar()?.setNavigationIcon(R.drawable.clcom_selector_generic_back_btn)
        getToolbar()?.setNavigationOnClickListener { finish() }

        sendView = findViewById(R.id.send_view)
        tvAnswer = findViewById(R.id.tvAnswer)

        skeleton = findViewById(R.id.skeleton)
        // The skeleton layout is set before any load, so showSkeleton on Idle has content to show.
        skeleton.showSkeletonLayout(R.layout.cc_item_detail_skeleton)
    }

    /**
     * Left-edge swipe to close. At density 2, the start zone is 60px and the minimum drag is 40px.
     * A touch that goes down at x=30 and moves to x=100 gives dx=70, so the decor scrolls to -70.
     * Releasing there finishes the screen. Releasing at x=50 gives dx=20, so the decor scrolls
     * back to 0. A touch that goes down at x=80 is ignored. The event is always passed on to
     * super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Drags shorter than the minimum leave the last scroll offset as it was until
                // ACTION_UP.
                if (touchDownX < swipeCloseThreshold) {
                    val dx = ev.x - touchDownX
                    if (dx > swipeStartThreshold) {
                        window.decorView.scrollTo(-dx.toInt(), 0)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchDownX < swipeCloseThreshold) {
                    if (ev.x - touchDownX > swipeStartThreshold) {
                        finish()
                    } else {
                        window.decorView.scrollTo(0, 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @Subscribe
    fun editTopic(event: EditTypeEvent) {
        // The type is 0 when no model has loaded, so the PK check fails.
        val type = viewModel.topicInfoLiveData.value?.model?.let {
            it.type
        } ?: 0
        // Ask-type PK topics ignore edit type events and leave the send bar unchanged.
        if (ForumTopicModel.isPkType(type)) {
            viewModel.topicInfoLiveData.value?.model?.let {
                if (it.isAskType) return
            }
        }
        // Only iType 32 or -33 change the send bar's type visibility.
        if (event.iType == 32 || event.iType == -33) {
            sendView.setTypeVisibility(event.type)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded to the share SDK after the base handling.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        tvAnswer.showReplyPrompt()
    }

    @Subscribe //修改昵称事件
    fun onChangeNick(event: NickEvent) {
        // The nickname changes only when the signed-in user wrote the topic and the author header
        // exists; question topics never have one.
        val uid = AccountHelper.getUid(this)
        val muid = viewModel.topicInfoLiveData.value?.model?.uid
        if (uid == muid) {
            if (::userView.isInitialized) {
                userView.setNickname(event.nick)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ShareManager.getInstance().getConfig()
    }

    override fun initView() {
        initViews()
        // This order matters: views must exist before observers touch them, and tid must be read
        // before bindViewModels calls loadTopic.
        readIntentArgs()
        bindViewModels()
    }

    override fun getLayoutId(): Int = R.layout.clcom_activity_forum_single

    override fun onClick(v: View) {
    }

    private fun replaceFragment(f: BaseTopicFragment<*>) {
        // Copies the activity's launch extras into the fragment's arguments on top of what
        // newInstance set.
        letBoth(f.arguments, intent.extras) { arg, extras ->
            arg.putAll(extras)
        }
        val f1 = supportFragmentManager.beginTransaction()
        f1.replace(R.id.container, f)
        // commitAllowingStateLoss lets the swap run even after the state is saved, which can
        // happen because it is driven by a LiveData callback; the swap may then be lost when the
        // state is restored.
        f1.commitAllowingStateLoss()
    }

}
