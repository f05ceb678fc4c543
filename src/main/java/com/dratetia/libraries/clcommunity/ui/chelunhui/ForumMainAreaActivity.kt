/*
 * Shows one forum's main screen: a header with name, intro, image and blurred background, up to
 * four top-player avatars, a list of pinned links, and a four-tab pager of post lists. initView
 * registers on EventBus, reads the intent extras and builds the views. It then fills the tabs and
 * fires separate Retrofit calls for players, links, forum info and an operation popup. Each
 * callback fills only its own part of the header. forumModel stays null until loadForumInfo
 * succeeds, and the click handlers that read it do nothing before then. Join and quit run through
 * LoginHelper and the API, then refresh the focus button, reload the forum info and post
 * MainAreaEvent.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.event.MainAreaEvent
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiForumResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.EmptyForumHolder
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumItem
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel
import com.dratetia.libraries.clcommunity.model.detail.MainTopLinkModel
import com.dratetia.libraries.clcommunity.model.detail.MainUserModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.navigation.AppNavigator
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ToolbarHelper
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.FloatingIssueView
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.OperateDialogFragment
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.getCommunityService
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.prefs.MyBarPrefs
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.util.updateTipDialog
import com.dratetia.libraries.clcommunity.widget.NewSendTipsView
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tab.CLTabLayout
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageConfig
import com.branonex.libries.topic.event.CancelEvent
import com.google.android.material.appbar.AppBarLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ForumMainAreaActivity : BaseActivity(), ForumFilter {

    companion object {

        /**
         * Pixel size of each top-player avatar, converted from 24dp once when the companion object
         * is initialized.
         */
        private var avatarSize = DensityUtils.dp2px(24f)

        /**
         * The forum id travels under "tag_forum_model_main" and is read back by readIntentExtras.
         * It may be null: loadTopPlayers then hides the big-player section, loadTopLinks does
         * nothing, and every tab gets an empty Fragment.
         */
        @JvmStatic
        fun start(context: Context, forumId: String?) {
            val intent = Intent(context, ForumMainAreaActivity::class.java)
            intent.putExtra("tag_forum_model_main", forumId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithBundle(context: Context, forumId: String, args: Bundle?) {
            val intent = Intent(context, ForumMainAreaActivity::class.java)
            intent.putExtra("tag_forum_model_main", forumId)
            args?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithTitle(context: Context, forumId: String, title: String) {
            val intent = Intent(context, ForumMainAreaActivity::class.java)
            intent.putExtra("tag_forum_model_main", forumId)
            intent.putExtra("topic_title", title)
            context.startActivity(intent)
        }
    }

    private lateinit var playerLayout: LinearLayout
    private var topicTitle: String? = null
    private var forumId: String? = null
    private var pushFrom: String? = null
    /**
     * Index of the tab first shown, taken from "page_index" (default 0). setupTabs assigns it to
     * viewPager.currentItem, and the valid range is 0..3 for the four tabs.
     */
    private var pageIndex = 0
    private lateinit var appBar: AppBarLayout
    private lateinit var pagerAdapter: CategoryPagerAdapter
    private lateinit var tabs: CLTabLayout
    private lateinit var viewPager: ViewPager

    private lateinit var forumBg: ImageView
    private lateinit var forumImage: ImageView
    private lateinit var forumTopic: TextView
    private lateinit var forumName: TextView
    private lateinit var sendButton: ImageView
    /**
     * True only while the app bar's vertical offset is 0, meaning fully expanded. isAvailable
     * returns it to ForumFilter callers.
     */
    private var joined = false
    private lateinit var sendTips: NewSendTipsView
    private lateinit var topLinkLayout: LinearLayout
    private lateinit var topLinkHeadSpace: Space
    private lateinit var topLinkGroup: Group
    private lateinit var topLinkBigPlayerGroup: Group
    private lateinit var applyBigPlayerView: TextView
    private lateinit var focusText: CenterDrawableText
    private lateinit var toolbarTitle: TextView
    private lateinit var maskView: FloatingIssueView

    override fun getLayoutId(): Int {
        return R.layout.clcom_activity_forum_main_area
    }

    /**
     * Order matters here. readIntentExtras must run first because every later step uses forumId.
     * initViews assigns the lateinit views, pagerAdapter and maskView that setupTabs and the
     * loaders touch. The three loaders run in parallel, so their callbacks can arrive in any
     * order.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        readIntentExtras()
        initViews()
        setupTabs()
        loadTopPlayers()
        loadTopLinks()
        loadForumInfo()
        EventTracker.logEvent(this, "cl_plate_enter", forumId)
    }

    /**
     * The page-change listener reads maskView, which is only assigned further down this method. No
     * page is selected until setupTabs sets currentItem after this method returns, so the listener
     * never runs first.
     */
    private fun initViews() {
        focusText = findViewById(R.id.forum_attention)
        sendButton = findViewById(R.id.forum_send_action)
        playerLayout = findViewById(R.id.forum_big_player)
        topLinkLayout = findViewById(R.id.forum_head_top_link_container)
        topLinkHeadSpace = findViewById(R.id.forum_head_space)
        topLinkGroup = findViewById(R.id.forum_head_top_link_group)
        topLinkBigPlayerGroup = findViewById(R.id.forum_head_big_player_group)
        appBar = findViewById(R.id.app_bar_layout)
        viewPager = findViewById(R.id.viewPager)
        tabs = findViewById(R.id.tabs)
        forumTopic = findViewById(R.id.forum_topics)
        forumName = findViewById(R.id.forum_name)
        forumImage = findViewById(R.id.forum_img)
        forumBg = findViewById(R.id.forum_bg)
        sendTips = findViewById(R.id.sendTips)
        applyBigPlayerView = findViewById(R.id.forum_be_big)
        applyBigPlayerView.setOnClickListener {
            EventTracker.logEvent(this, "340_chelunhui_detail",
                "成为大玩家的按钮")
            // forumModel is null until loadForumInfo succeeds, so a tap before then does nothing.
            forumModel?.let { model ->
                openBrowser(this@ForumMainAreaActivity, model.big_player_url);
            }
        }
        pagerAdapter = CategoryPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page selection collapses the app bar with animation. The positions follow the
            // order in setupTabs: position 3 switches the floating button to QUIZ, and positions
            // 0–2 use ISSUE.
            override fun onPageSelected(position: Int) {
                appBar.setExpanded(false, true)
                when (position) {
                    0 -> {
                        trackEvent(this@ForumMainAreaActivity, "340_chelunhui_detail",
                            "最新")
                        maskView.smallViewType = FloatingIssueView.SmallViewType.ISSUE
                    }
                    1 -> {
                        trackEvent(this@ForumMainAreaActivity, "340_chelunhui_detail",
                            "推荐")
                        maskView.smallViewType = FloatingIssueView.SmallViewType.ISSUE
                    }
                    2 -> {
                        trackEvent(this@ForumMainAreaActivity, "340_chelunhui_detail",
                            "活动")
                        maskView.smallViewType = FloatingIssueView.SmallViewType.ISSUE
                    }
                    3 -> {
                        trackEvent(this@ForumMainAreaActivity, "340_chelunhui_detail",
                            "问答")
                        maskView.smallViewType = FloatingIssueView.SmallViewType.QUIZ
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Tab titles come from CategoryPagerAdapter.getPageTitle, so the tabs show the names given
        // in setupTabs.
        tabs.setupWithViewPager(viewPager)
        appBar.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                joined = verticalOffset == 0
            }
        })
        // Starts collapsed without animation; setupTabs later expands the bar with animation.
        appBar.setExpanded(false, false)
        sendButton.setOnClickListener {
            EventTracker.logEvent(it.context, "340_chelunhui_detail",
                "发帖")
            // If the send-tips view is showing, the tap is passed on to it. Otherwise the forum id
            // and name are handed to the floating view, which needs forumModel to be loaded.
            if (sendTips.isShown) {
                sendTips.performClick()
            } else {
                forumModel?.let { model -> maskView.setFidAndFName(forumId, model.name) }
            }
        }

        // The floating view is attached to the window's decor root at full size, so it sits above
        // the whole activity layout. Its container is aligned above the send button.
        val decorView = window.decorView
        val rootView = (decorView as ViewGroup)
        maskView = FloatingIssueView(this).also { view ->
            view.alignContainerAbove(findViewById(R.id.forum_send_action))
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            view.shouldOpenQuestionHomeAfterSendQuestion = true
            rootView.addView(view)
        }

        // Runs after maskView exists; the popup it may show is independent of the rest of the
        // header.
        loadOperViewType()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbar.inflateMenu(R.menu.clcom_chelunhui_menu)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_more) {
                // Dialog item index 0 joins and index 1 quits. A null forumId is sent as "".
                DialogFactory.createBuilder(this@ForumMainAreaActivity)
                    .setItems(arrayOf("加入论坛", "退出论坛"),
                        DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                0 -> joinForumRequest(forumId ?: "")
                                1 -> quitForumRequest(forumId ?: "")
                            }
                            dialog.dismiss()
                        })
                    .show()
            }
            true
        }
        // Menu item 0 is the first item inflated from clcom_chelunhui_menu just above.
        ToolbarHelper.setupToolbar(
            toolbar,
            appBar,
            toolbarTitle,
            findViewById(R.id.forum_title_holder),
            toolbar.menu.getItem(0),
            this
        )
        var fId = forumId ?: ""
        EventTracker.logEvent(this,
                "810_content_page_plate", fId)
    }

    /**
     * Reads the optional "activityId" and "activityType" extras, which may be null, and asks for a
     * tab popup. The dialog is shown only when the HTTP call succeeds, the body's code is 1, data
     * is non-null and the activity is not finishing or destroyed. Failures are ignored without any
     * UI change.
     */
    private fun loadOperViewType() {
        val stringExtra = intent.getStringExtra("activityId")
        val stringExtra2 = intent.getStringExtra("activityType")
        ApiFactory.create(CommunityApi::class.java).getTabPopup(stringExtra,stringExtra2).enqueue(object : Callback<ApiResponse<OperateForumModel>> {
            override  fun onResponse(call: Call<ApiResponse<OperateForumModel>>, response: Response<ApiResponse<OperateForumModel>>) {
                if (response.isSuccessful()) {
                    val response1 = response.body()
                    if (response1 != null && response1.code == 1) {
                        response1.data?.takeUnless { isFinishingOrDestroyed() }?.apply {
                           OperateDialogFragment().showDialog(this,supportFragmentManager)
                        }
                    }
                }

            }

            override fun onFailure(call: Call<ApiResponse<OperateForumModel>>, t: Throwable) {

            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindForumHeader(model: ForumModel) {
        forumName.text = model.name
        forumTopic.text = model.detail_intro
        forumImage.showImage(model.picture, ImageConfig.Builder().roundCorner(4))
        toolbarTitle.text = model.name
        forumBg.showImage(model.picture, ImageConfig.Builder().roundCorner(4).isBlur.centerCrop())
    }

    /**
     * Called from initView and again after each successful join or quit. When the body's code is 1
     * and data is present, it stores forumModel, then updates the floating view, toolbar, send
     * tips and focus button. It also saves the last topic id through MyBarPrefs and binds the
     * header. A null body, another code or a network failure leaves the screen as it was.
     */
    private fun loadForumInfo() {
        getCommunityService()
            .getForumInfo(forumId, UserInfoPrefs.getUid(this), pushFrom ?: "")
            .enqueue(object : Callback<DratetiaHuiForumResponse> {
                override fun onResponse(call: Call<DratetiaHuiForumResponse>?, response: Response<DratetiaHuiForumResponse>?) {
                    val result = response?.body()
                    if (result != null) {
                        if (result.code == 1) {
                            result.data?.let { model ->
                                forumModel = model
                                // A null joining_time becomes "", so the joined label then shows
                                // no time.
                                val joinTime = forumModel?.joining_time ?: ""
                                maskView.setFidAndFName(model.fid, model.name)
                                getToolbar()?.title = model.name
                                getToolbar()?.setTitleTextColor(Color.WHITE)
                                sendTips.setData(model.name, forumId, this@ForumMainAreaActivity)
                                // The focus button is only updated when forumId is non-null. It
                                // shows "joined" when is_member is 1 or join_limit is the string
                                // "4". For example, is_member 0 with join_limit "4" still shows
                                // the joined state with no click action.
                                forumId?.let {
                                    updateFocusButton(
                                        model.is_member == 1,
                                        "4" == forumModel?.join_limit,
                                        it,
                                        joinTime
                                    )
                                }
                                MyBarPrefs.saveLastPost(
                                    this@ForumMainAreaActivity, model.fid,
                                    model.last_topic_id
                                )
                                bindForumHeader(model)
                            }
                        } else {
                            ListAction.Message(result.msg)
                        }
                    } else {
                        ListAction.Refresh
                    }
                }

                override fun onFailure(call: Call<DratetiaHuiForumResponse>?, e: Throwable?) {
                    ListAction.Reset
                }
            })
    }

    /**
     * Joined state: the button is selected, uses the normal typeface, has no icon and ignores
     * taps. Otherwise it shows the join label in bold with an icon, and a tap calls
     * joinForumRequest(fid). The join and quit callbacks omit joinTime, so the label has no time
     * until loadForumInfo calls this again with joining_time.
     */
    private fun updateFocusButton(isMember: Boolean, isJoinLimited: Boolean, fid: String, joinTime: String = "") {
        if (isMember || isJoinLimited) {
            focusText.text = "已加入$joinTime"
            focusText.setDrawable(null)
            focusText.isSelected = true
            focusText.setOnClickListener(null)
            focusText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            focusText.text = "加入"
            focusText.setDrawable(R.drawable.clcom_svg_forum_focus_wrap)
            focusText.isSelected = false
            focusText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            focusText.setOnClickListener {
                joinForumRequest(fid)
            }
        }
    }

    /**
     * Copies the launch extras into fields. Missing strings stay null and a missing page index
     * stays 0.
     */
    private fun readIntentExtras() {
        intent?.let {
            topicTitle = it.getStringExtra("topic_title")
            forumId = it.getStringExtra("tag_forum_model_main")
            pushFrom = it.getStringExtra("push_from")
            pageIndex = it.getIntExtra("page_index", 0)
        }
    }

    /**
     * The list order fixes the pager positions 0..3 that onPageSelected switches on. The ids
     * decide which fragment createFragment builds.
     */
    private fun setupTabs() {
        val datas = mutableListOf(
            ForumItem(1003, "最新"),
            ForumItem(1002, "推荐"),
            ForumItem(1004, "活动"),
            ForumItem(1001, "问答")
        )
        pagerAdapter.setCategories(datas)
        viewPager.currentItem = pageIndex
        appBar.setExpanded(true)
    }

    /**
     * Builds one fragment per category id and caches it in a SparseArray, so getItem hands out the
     * same instance each time. getItemId returns the category id, so FragmentPagerAdapter keys its
     * fragments by id rather than by position.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val fragmentCache = SparseArray<Fragment>()
        private var categories: List<ForumItem> = mutableListOf()

        /**
         * Creates fragments only for ids not yet cached, so a second call with the same ids reuses
         * the existing instances. When forumId is null, createFragment returns null and that null
         * is cached. indexOfKey then finds the key, so no new fragment is made for it later.
         */
        fun setCategories(categoryModels: List<ForumItem>) {
            for (m in categoryModels) {
                if (fragmentCache.indexOfKey(m.id) < 0) {
                    fragmentCache.put(m.id, createFragment(m))
                }
            }
            categories = categoryModels
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Fragment {
            val forumItem = categories[position]
            val fragment = fragmentCache[forumItem.id]
            // A cached fragment that implements OnPageChangeListener is registered on the pager so
            // it gets page events.
            if (fragment is ViewPager.OnPageChangeListener) {
                viewPager.addOnPageChangeListener(fragment)
            }
            // A null cache entry, which happens when forumId was null, becomes an empty Fragment.
            return fragment ?: Fragment()
        }

        override fun getItemId(position: Int): Long {
            return categories[position].id.toLong()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories[position].name
        }

        /**
         * Maps ids to screens: 1004 gives DetailListFragment, 1001 gives DratetiaHuiListFragment,
         * 1002 gives ThreadListFragment, and any other id, 1003 included, gives
         * ForumTopicFragment. All of them receive the forum id. Returns null when forumId is null.
         */
        private fun createFragment(model: ForumItem): Fragment? {
            forumId?.let {
                return when {
                    model.id == 1004 -> {
                        DetailListFragment.newInstance(it)
                    }
                    model.id == 1001 -> {
                        DratetiaHuiListFragment.newInstance(it)
                    }
                    model.id == 1002 -> {
                        ThreadListFragment.newInstance(it)
                    }
                    else -> {
                        ForumTopicFragment.newInstance(it)
                    }
                }
            }
            return null
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged call ask the adapter for every page
         * again.
         */
        override fun getItemPosition(`object`: Any): Int {
            //返回 POSITION_NONE，强制更新所有 Fragment，以及可见 Fragment 的名称
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Set only by a successful loadForumInfo. The big-player button, send button, header and
     * join/quit callbacks read it.
     */
    private var forumModel: ForumModel? = null

    override fun isAvailable(): Boolean {
        return joined
    }

    /**
     * Each avatar is a square ImageView avatarSize pixels wide with a 4dp start margin and a
     * circular image. Tapping it opens that user's profile by uid. Views are appended to
     * playerLayout, which is never cleared here.
     */
    private fun addPlayerAvatars(avatars: List<MainUserModel>) {
        for ((_, user) in avatars.withIndex()) {
            val imageView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(0, 0)
            layoutParams.width = avatarSize
            layoutParams.height = avatarSize
            layoutParams.setMarginStart(DensityUtils.dp2px(4f))
            imageView.layoutParams = layoutParams
            imageView.showImage(user.avatar, ImageConfig.Builder().isCircle)
            imageView.setOnClickListener {
                EventTracker.logEvent(this, "340_chelunhui_detail",
                    "点击大玩家头像")
                AppNavigator.openUserProfile(this, user.uid)
            }
            playerLayout.addView(imageView)
        }
    }

    /**
     * Receives CancelEvent from EventBus (registered in initView) and returns to the first tab.
     */
    @Subscribe
    fun onEvent(event: CancelEvent){
        Log.d("回答成功了","结束")
        viewPager.currentItem = 0
    }

    /**
     * Does nothing when forumId is null. On code 1, an empty or null list hides the link group and
     * sets a 10dp top margin on the head space. Otherwise the group is shown and one row is
     * inflated per link. Rows are appended to topLinkLayout without clearing it first.
     */
    private fun loadTopLinks() {
        if (forumId == null) return
        getCommunityService().getForumDetail(forumId!!).enqueue(object : Callback<ApiResponse<List<MainTopLinkModel>>> {
            override fun onFailure(call: Call<ApiResponse<List<MainTopLinkModel>>>?, e: Throwable?) {
                ListAction.Reset
            }

            override fun onResponse(call: Call<ApiResponse<List<MainTopLinkModel>>>?, response: Response<ApiResponse<List<MainTopLinkModel>>>?) {
                val result = response?.body()
                if (result != null) {
                    if (result.code == 1) {
                        if (result.data.isNullOrEmpty()) {
                            topLinkHeadSpace.updateLayoutParams {
                                (this as ConstraintLayout.LayoutParams).topMargin = DensityUtils.dp2px(10f)
                            }
                            topLinkGroup.visibility = View.GONE
                        } else {
                            topLinkGroup.visibility = View.VISIBLE
                        }
                        result.data?.forEachIndexed { index, model ->
                            val view = LayoutInflater.from(this@ForumMainAreaActivity).inflate(
                                R.layout.clcom_row_chelunhui_top_link,
                                topLinkLayout,
                                false
                            )
                            view.findViewById<View>(R.id.clcom_top_link_divider).visibility =
                                if (index == result.data!!.size - 1) View.GONE else View.VISIBLE
                            view.findViewById<TextView>(R.id.clcom_top_link_title).setText(model.title)
                            val tagText = view.findViewById<TextView>(R.id.clcom_top_link_end_flag)
                            // The badge is hidden when the flag or its text is null or blank. In
                            // that case the block below returns early and the badge keeps its
                            // layout defaults.
                            tagText.visibility = if (model.flag?.text.isNullOrBlank()) View.GONE else View.VISIBLE
                            model.flag?.text?.let { text ->
                                if (text.isNullOrBlank()) return@let
                                val flagText = text
                                // A missing colour falls back to white text on #F27130.
                                val flagTextColor = model.flag?.textColor ?: "#FFFFFF"
                                val flagBgColor = model.flag?.backgroundColor ?: "#F27130"
                                tagText.text = flagText
                                // Color.parseColor throws IllegalArgumentException for an unknown
                                // colour string, and runCatching catches it. A text colour of
                                // "not-a-color" therefore becomes white.
                                val textColor = runCatching { Color.parseColor(flagTextColor) }.getOrDefault(Color.parseColor("#FFFFFF"))
                                val bgColor = runCatching { Color.parseColor(flagBgColor) }.getOrDefault(Color.parseColor("#F27130"))
                                tagText.text = flagText
                                tagText.setTextColor(textColor)
                                // The badge background is a solid colour with 2dp rounded corners.
                                tagText.background = PaintDrawable(bgColor).also {
                                    it.setCornerRadius(DensityUtils.dp2pxFloat(2f))
                                }
                            }
                            view.setOnClickListener {
                                openBrowser(it.context, model.link)
                            }
                            topLinkLayout.addView(view)
                        }
                    } else {
                        ListAction.Message(result.msg)
                    }
                } else {
                    ListAction.Refresh
                }
            }
        })
    }

    /**
     * A null forumId hides the big-player group and the apply button and skips the request. On
     * code 1, at most four avatars are added: 6 users gives subList(0, 4), and 3 users shows all
     * 3. A null or empty list hides the section.
     */
    private fun loadTopPlayers() {
        forumId ?: kotlin.run {
            topLinkBigPlayerGroup.visibility = View.GONE
            applyBigPlayerView.visibility = View.GONE
            return
        }
        getCommunityService().getBigPlayerList(forumId!!).enqueue(object : Callback<ApiResponse<List<MainUserModel>>> {
            override fun onFailure(call: Call<ApiResponse<List<MainUserModel>>>?, e: Throwable?) {
                ListAction.Reset
            }

            override fun onResponse(call: Call<ApiResponse<List<MainUserModel>>>?, response: Response<ApiResponse<List<MainUserModel>>>?) {
                val result = response?.body()
                if (result != null) {
                    if (result.code == 1) {
                        result.data?.takeIf { it.isNotEmpty() }?.also { users ->
                            addPlayerAvatars(users.subList(0, if (users.size <= 4) users.size else 4))
                        } ?: kotlin.run {
                            topLinkBigPlayerGroup.visibility = View.GONE
                            applyBigPlayerView.visibility = View.GONE
                        }
                    } else {
                        ListAction.Message(result.msg)
                    }
                } else {
                    ListAction.Refresh
                }
            }
        })
        // Runs right after the request is queued, before any response, so a user who is already a
        // big player never sees the apply button.
        if (UserInfoPrefs.isBigPlayer(this)) {
            applyBigPlayerView.visibility = View.GONE
        }
    }

    /**
     * Handles only the two actions added in shouldRegisterReceiver. It jumps to the first tab and
     * posts EmptyForumHolder on EventBus.
     */
    override fun onReceiveIntent(intent: Intent?) {
        intent?.takeIf {
            "action_send_reply_end" == it.action || "action_send_topic_end" == it.action
        }?.apply {
            viewPager.currentItem = 0
            EventBus.getDefault().post(EmptyForumHolder())
        }
    }

    /**
     * Adds the reply-sent and topic-sent actions to the filter and returns true.
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("action_send_reply_end")
        filter.addAction("action_send_topic_end")
        return true;
    }

    /**
     * A back press first goes to the floating view, and the activity closes only if
     * dismissIfExpanded returns false. The isInitialized check covers a back press before
     * initViews has assigned maskView.
     */
    override fun onBackPressed() {
        if (this::maskView.isInitialized && maskView.dismissIfExpanded()) {

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Matches the EventBus registration made in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Logs the tap, then makes the request inside the block given to LoginHelper.login, with a
     * loading tip. On code 1 it shows success and marks the button joined at once. It then reloads
     * the forum info and posts MainAreaEvent(true). Any other code, a null body or a failure
     * updates the tip dialog with the join-failed text.
     */
    private fun joinForumRequest(fid: String) {
        trackEvent(this@ForumMainAreaActivity, "340_chelunhui_detail",
            "加入按钮")
        LoginHelper.login(this@ForumMainAreaActivity) {
            getTipDialog().showLoading("正在加载...")
            getCommunityService().joinForum(fid)
                .enqueue(object : Callback<BaseResponse> {

                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                        val result = response?.body()
                        if (result != null) {
                            if (result.code == 1) {
                                getTipDialog().showSuccess("加入成功")
                                updateFocusButton(true, "4" == forumModel?.join_limit, fid)
                                loadForumInfo()
                                EventBus.getDefault().post(MainAreaEvent(true))
                            } else {
                                updateTipDialog(getTipDialog(), ListAction.Message(result.msg), "加入失败")
                            }
                        } else {
                            updateTipDialog(getTipDialog(), ListAction.Refresh, "加入失败")
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                        updateTipDialog(getTipDialog(), ListAction.Reset, "加入失败")
                    }
                })
        }
    }

    /**
     * Works like joinForumRequest without the tracking event. On code 1 it posts
     * MainAreaEvent(false). The button is set to not joined unless join_limit is the string "4",
     * in which case it keeps the joined look.
     */
    private fun quitForumRequest(fid: String) {
        LoginHelper.login(this@ForumMainAreaActivity) {
            getTipDialog().showLoading("正在加载...")
            getCommunityService().quitForum(fid)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                        val result = response?.body()
                        if (result != null) {
                            if (result.code == 1) {
                                getTipDialog().showSuccess("退出成功")
                                updateFocusButton(false, "4" == forumModel?.join_limit, fid)
                                loadForumInfo()
                                EventBus.getDefault().post(MainAreaEvent(false))
                            } else {
                                updateTipDialog(getTipDialog(), ListAction.Message(result.msg), "退出失败")
                            }
                        } else {
                            updateTipDialog(getTipDialog(), ListAction.Refresh, "退出失败")
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                        updateTipDialog(getTipDialog(), ListAction.Reset, "退出失败")
                    }
                })
        }
    }
}
