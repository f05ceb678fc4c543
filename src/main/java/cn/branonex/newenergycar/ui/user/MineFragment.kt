/*
 * Shows the user's own profile screen: name and avatar, follow and fan counts, energy, mileage and
 * grade, and a message badge on the toolbar. Most tappable items go through onClick and open
 * another screen, usually behind checkLogin. Two sources fill the screen: updateUserInfo reads the
 * local account, while loadMineInfo fetches the server profile and MineInfoCallback writes it
 * straight into the fragment's views. Reloads happen on view creation, on results for request code
 * 1001, on EventBus car-type, login and web events, and after a delayed post on the handler. The
 * view is inflated and wired once and reused when the view is recreated.
 */
package cn.branonex.newenergycar.ui.user

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CarTypeEventMarker
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.UserEnergyModel
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.forum.ReplyFragment
import cn.branonex.newenergycar.ui.forum.TopicFragment
import cn.branonex.newenergycar.ui.msg.MessageActivity
import cn.branonex.newenergycar.ui.user.collection.MyCollectionActivity
import cn.branonex.newenergycar.ui.user.detail.MileageDetailFragment
import cn.branonex.newenergycar.ui.user.detail.UserEnergyDetailActivity
import cn.branonex.newenergycar.ui.user.energyplan.DailyEnergyActivity
import cn.branonex.newenergycar.ui.user.wallet.UserWalletActivity
import cn.branonex.newenergycar.utils.checkLogin
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.openBrowserFromFragment
import cn.branonex.newenergycar.utils.showImageWithBuilder
import cn.branonex.newenergycar.utils.trackEventFromFragment
import cn.branonex.newenergycar.utils.location.UserPrefs
import cn.branonex.newenergycar.viewmodel.car.MessageCountViewModel as MineViewModel
import cn.branonex.newenergycar.widget.LoadingDataTipsView
import com.dratetia.libraries.clui.toolbar.ClToolbar

import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.clwebview.WebEvent
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.transform.ImageConfig

import account.AccountHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Listens for taps on its own child views, and subscribes to EventBus from onActivityCreated until
 * onDestroy.
 */
class MineFragment : Fragment(), View.OnClickListener {


    /**
     * Root view, kept across onCreateView calls so that inflating, binding and menu setup happen
     * only once per fragment instance.
     */
    private lateinit var mView: View
    private lateinit var toolbar: ClToolbar
    private lateinit var tvTopic: TextView
    private lateinit var rlSet: RelativeLayout
    private lateinit var tvName: TextView
    private lateinit var ivHead: ImageView
    private lateinit var rlFeedback: RelativeLayout
    private lateinit var tvFocus: TextView
    private lateinit var tvFans: TextView
    private lateinit var loading: LoadingDataTipsView
    private lateinit var tvRank: TextView
    private lateinit var tvReply: TextView
    private lateinit var tvCollection: TextView
    private lateinit var tvHistory: TextView
    private lateinit var tvMoney: TextView
    private lateinit var tvGrade: TextView
    private lateinit var viewSpace: View
    private lateinit var tvDailyEnergy: TextView
    private lateinit var tvEnergyExchange: TextView
    private lateinit var tvEnergyTitle: TextView
    private lateinit var tvMileageTitle: TextView
    private lateinit var tvMileageValue: TextView
    private lateinit var tvEnergyValue: TextView

    /**
     * Last mileage from the server, passed to the grade screen on tap; it stays 0 until a
     * logged-in profile load succeeds.
     */
    private var mileage = 0f
    /**
     * Created on the first message count that arrives once the toolbar item's view exists, then
     * reused for every later count.
     */
    private var messageBadge: Badge? = null
    private lateinit var mMineViewModel: MineViewModel
    private lateinit var group: Group
    /**
     * May be null, so the feedback tap uses a safe call and does nothing when no module is
     * returned.
     */
    private val feedbackClient = CourierManager.getInstance()
        .getModule(ClfeedbackCourierClient::class.java)

    /**
     * The isRegistered check prevents registering twice when the activity is recreated, because
     * EventBus rejects a duplicate registration.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Topic, fan, follow and reply screens are all started with request code 1001, so
        // returning from any of them refreshes the counts.
        if (requestCode == 1001) {
            loadMineInfo()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvMyTopic -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "250_me", "我的话题")
                    ContainerActivity.startFromFragment(this, TopicFragment::class.java, null, 1001)
                }
            }
            R.id.tvFans -> {
                //粉丝列表
                checkLogin(activity) {
                    trackEventFromFragment(this, "250_me", "我的粉丝")
                    FansListActivity.startForResult(this, 1001)
                }
            }
            R.id.tvFocus -> {
                //关注列表
                checkLogin(activity) {
                    trackEventFromFragment(this, "250_me", "我的关注")
                    AttentiveListActivity.start(this, 1001)
                }
            }
            R.id.tvMyReply -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "250_me", "我的回复")
                    ContainerActivity.startFromFragment(this, ReplyFragment::class.java, null, 1001)
                }
            }
            R.id.rlSet -> {
                activity?.let {
                    SettingActivity.start2(it)
                }

            }
            // Tracking runs on every tap. When logged out, only the header is refreshed after
            // login, because the login event handler already reloads the server data.
            R.id.tvName, R.id.tvRank, R.id.ivHead -> {
                if (AccountHelper.isLogin(activity)) {
                    ProfileActivity.start(activity)
                } else {
                    checkLogin(activity) {
                        updateUserInfo()
                    }
                }
                trackEventFromFragment(this, "300_me", "我的头像")
            }
            R.id.tvMyCollection -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "300_me", "我的收藏")
                    MyCollectionActivity.start(mView.context)
                }
            }
            R.id.tvMyMoney -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "310_me", "钱包")
                    UserWalletActivity.launch(mView.context)
                }
            }
            R.id.rlFeedback -> {
                // Feedback and settings need a live activity but no login, so both are skipped
                // when the fragment is detached.
                activity?.let { fragmentActivity ->
                    trackEventFromFragment(this, "250_me", "意见反馈")
                    feedbackClient?.enterFillFeedbackActivity(fragmentActivity, null, null, null)
                }
            }
            R.id.tvEnergyBeneficial -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "310_me", "权益等级")
                    UserGradeActivity.start(mView.context, mileage)
                }
            }
            R.id.tvMyHistory -> {
                activity?.let { fragmentActivity ->
                    checkLogin(fragmentActivity) {
                        trackEventFromFragment(this, "300_me", "我的足迹")
                        ContainerActivity.startFromActivity(
                            fragmentActivity,
                            BrowsingHistoryFragment::class.java
                        )
                    }
                }
            }
            // Title and value share one target so that either half of the mileage block opens the
            // detail page.
            R.id.tvMileageTitle, R.id.tvMileageValue -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "310_me", "里程值")
                    ContainerActivity.startFromContext(mView.context, MileageDetailFragment::class.java)
                }
            }
            R.id.tvEnergyTitle, R.id.tvEnergyValue -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "310_me", "可用电量")
                    UserEnergyDetailActivity.start(mView.context)
                }
            }
            R.id.tvDailyEnergy -> {
                checkLogin(activity) {
                    trackEventFromFragment(this, "300_me", "每日充电")
                    DailyEnergyActivity.start(mView.context)
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fetched on every call. ViewModelProviders returns the same instance for this fragment,
        // so the observer set up in setupClickListeners keeps working.
        mMineViewModel = ViewModelProviders.of(this)[MineViewModel::class.java]
        // On a recreated view the old view, with its listeners and toolbar item, is returned as
        // is. Adding the menu item again would create a duplicate message icon.
        if (!this::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_mine, container, false)
            bindViews()
            setupClickListeners()
            // Added after setupClickListeners has registered the count observer. That is why the
            // observer tolerates a missing item view.
            toolbar.menu.add(0, R.id.nav_item_topic, 0, "消息")
                    .setIcon(R.drawable.nav_mail)
                    .setOnMenuItemClickListener {
                        trackEventFromFragment(this, "300_me", "我的消息")
                        checkLogin(activity) {
                            activity?.let {
                                MessageActivity.start(it)
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // Runs on every view creation, including reuse, so counts are fresh each time the tab's
        // view is rebuilt.
        loadMineInfo()
        return mView
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending delayed reload from the web event so that it cannot run after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe
    fun onEvent(refreshEvent: CarTypeEventMarker) {
        loadMineInfo()
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Only codes 1 and 3 are handled; any other login event code is ignored.
        when (event.code) {
            1 -> {
                // The report's result is only compared with code 1 in ResponseCallback; nothing on
                // screen changes from it.
                getFeedService().getLoginReport()
                        .enqueue(ResponseCallback(1))
                loadMineInfo()
                mMineViewModel.refreshMessageCount()
            }
            3 -> {
                loadMineInfo()
                // Sets the badge to zero right away instead of waiting for a server count; it has
                // no effect if no badge exists yet.
                messageBadge?.setBadgeNumber(0)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the name and avatar from the local account each time the screen returns, which
        // covers edits made in the profile screen.
        updateUserInfo()
        mMineViewModel.updateMessageCount()
    }

    private fun setupClickListeners() {
        rlSet.setOnClickListener(this)
        rlFeedback.setOnClickListener(this)
        tvHistory.setOnClickListener(this)
        tvCollection.setOnClickListener(this)
        tvReply.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        tvTopic.setOnClickListener(this)
        tvDailyEnergy.setOnClickListener(this)
        tvFans.setOnClickListener(this)
        tvName.setOnClickListener(this)
        tvRank.setOnClickListener(this)
        tvFocus.setOnClickListener(this)
        tvMoney.setOnClickListener(this)
        tvEnergyTitle.setOnClickListener(this)
        tvMileageTitle.setOnClickListener(this)
        tvMileageValue.setOnClickListener(this)
        tvEnergyValue.setOnClickListener(this)

        tvGrade.setOnClickListener(this)

        // The observer is bound to the fragment's lifecycle, so counts are delivered only while it
        // is at least started.
        mMineViewModel.getMessageCount().observe(this, LiveDataObserver<Int> { allBadge ->
            val view = toolbar.findViewById<View>(R.id.nav_item_topic)
            // The item view may not exist yet because the menu item is added after this observer;
            // such a count is skipped rather than stored.
            view?.let {
                if (messageBadge == null) {
                    messageBadge = QBadgeView(activity).bindTarget(view)
                            .setBadgePadding(10f, true)
                            .setShowShadow(false)
                }
                messageBadge?.setBadgeNumber(allBadge)
            }
        })


        // Only logged-in users trigger a server refresh here; later counts come from onResume and
        // the login event.
        if (UserPrefs.isLoggedIn(activity))
            mMineViewModel.refreshMessageCount()
    }

    /**
     * Each id must exist in fragment_mine, or the lateinit fields become null through findViewById
     * and fail on first use. tvGrade is bound to tvEnergyBeneficial.
     */
    private fun bindViews() {
        toolbar = mView.findViewById(R.id.navigationBar)

        tvTopic = mView.findViewById(R.id.tvMyTopic)
        rlSet = mView.findViewById(R.id.rlSet)
        tvName = mView.findViewById(R.id.tvName)
        ivHead = mView.findViewById(R.id.ivHead)
        rlFeedback = mView.findViewById(R.id.rlFeedback)
        tvFocus = mView.findViewById(R.id.tvFocus)
        tvFans = mView.findViewById(R.id.tvFans)
        loading = mView.findViewById(R.id.loading)
        tvRank = mView.findViewById(R.id.tvRank)
        tvReply = mView.findViewById(R.id.tvMyReply)
        tvCollection = mView.findViewById(R.id.tvMyCollection)
        tvHistory = mView.findViewById(R.id.tvMyHistory)
        tvMoney = mView.findViewById(R.id.tvMyMoney)
        tvGrade = mView.findViewById(R.id.tvEnergyBeneficial)
        viewSpace = mView.findViewById(R.id.viewSpace)
        tvDailyEnergy = mView.findViewById(R.id.tvDailyEnergy)
        tvEnergyExchange = mView.findViewById(R.id.tvEnergyExchange)
        tvEnergyTitle = mView.findViewById(R.id.tvEnergyTitle)
        tvMileageTitle = mView.findViewById(R.id.tvMileageTitle)
        tvMileageValue = mView.findViewById(R.id.tvMileageValue)
        tvEnergyValue = mView.findViewById(R.id.tvEnergyValue)
        group = mView.findViewById(R.id.group)
    }

    /**
     * Each call starts a new request with no check for one already running, so rapid events can
     * give overlapping responses that each overwrite the views.
     */
    private fun loadMineInfo() {
        getFeedService().getUserInfo()
                .enqueue(MineInfoCallback(1, this))

    }

    @SuppressLint("SetTextI18n")
    private fun updateUserInfo() {
        // Called from onResume and after login. It needs a context and resources, which a detached
        // fragment does not have.
        if (!isAdded)
            return
        if (AccountHelper.isLogin(activity)) {
            tvName.text = AccountHelper.getNickname(activity)
            val avatarUrl = AccountHelper.getAvatar(activity)

            ivHead.showImageWithBuilder(avatarUrl, ImageConfig.Builder().isCircle)
        } else {
            tvName.text = "未登录"
            // The default head is cropped to a circle by hand so that it matches the circular
            // loaded avatar.
            val bitmap = BitmapFactory.decodeResource(
                    resources, R.drawable.icon_head_default)
            val roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(resources, bitmap)
            roundedBitmapDrawable.isCircular = true
            ivHead.setImageDrawable(roundedBitmapDrawable)

        }
    }

    companion object {
        /**
         * Handles the login report response by comparing the body code with expectedCode; a null
         * body or a network failure returns early with no visible effect.
         */
        class ResponseCallback(val expectedCode: Int) : Callback<DataResponse<BaseResponse>> {
            override fun onResponse(call: Call<DataResponse<BaseResponse>>?, response: Response<DataResponse<BaseResponse>>?) {
                val body = response?.body()
                if (body == null) {
                    Running
                    return
                }
                if (body.code == expectedCode) {


                } else {
                    val codeMsg = body.message
                    // A null or empty server message is replaced by the fixed fallback text.
                    val errorMsg = if (codeMsg == null || codeMsg.isEmpty()) "服务器异常，无法获取数据" else codeMsg
                    Failed(errorMsg)
                }
            }

            override fun onFailure(call: Call<DataResponse<BaseResponse>>?, throwable: Throwable?) {
                Finished
            }

        }

        /**
         * Holds the fragment and writes to its lateinit views directly, so a response is applied
         * only after the views are bound.
         */
        class MineInfoCallback constructor(val expectedCode: Int, private val fragment: MineFragment) : Callback<DataResponse<UserEnergyModel>> {

            override fun onResponse(call: Call<DataResponse<UserEnergyModel>>?, response: Response<DataResponse<UserEnergyModel>>?) {
                val body = response?.body()
                // A missing body, such as from an error HTTP status, still hides the loading view
                // and leaves every field unchanged.
                if (body == null) {
                    Running
                    fragment.loading.hideLoading()
                    return
                }
                if (body.code == expectedCode) {
                    fragment.loading.hideLoading()
                    val data: UserEnergyModel? = body.data
                    if (data != null) {
                        // A value of -1 shows a dash placeholder instead of a number. For example,
                        // focus_num 12 shows the label with 12, and -1 shows the label with a
                        // dash.
                        fragment.tvFocus.text = if (data.focus_num == -1) "关注  --   |" else "关注  ${data.focus_num}"
                        fragment.tvFans.text = if (data.fans_num == -1) "   粉丝  --" else "   粉丝  ${data.fans_num}"
                        // Replaces the previous listener on each successful load, so the exchange
                        // link always comes from the latest response.
                        fragment.tvEnergyExchange.setOnClickListener(ExchangeClickListener(data, this))

                        // Login is checked again at response time, because the state may have
                        // changed while the request was in flight.
                        if (AccountHelper.isLogin(fragment.activity)) {
                            fragment.group.visibility = View.VISIBLE
                            fragment.tvEnergyValue.text = data.available_energy.toString()
                            fragment.mileage = data.mileage.toFloat()
                            fragment.tvMileageValue.text = data.mileage.toString()
                            fragment.tvRank.text = data.energy_level
                            // The zero check keeps the division below from failing; when full
                            // energy is 0 the bar keeps whatever width it had before. As an
                            // example, if the screen width is 1080 px, 15dp is 45 px and 10dp is
                            // 30 px, then 50 of 100 energy gives (1035 * 50 / 100) = 517, minus
                            // 30, for 487 px.
                            if (data.energy_full_num != 0f) {
                                // bar width scales with the share of available energy
                                fragment.viewSpace.layoutParams.width = ((screenWidth - dipToPxInt(15)) * data.available_energy / data.energy_full_num).toInt() - dipToPxInt(10)

                            }
                            // The bar is shown even when energy_full_num is 0, in which case it
                            // keeps its width from the layout or from an earlier load.
                            fragment.viewSpace.visibility = View.VISIBLE
                        } else {
                            // When logged out, the energy and mileage group and the bar are
                            // hidden, but the follow and fan counts above are still set from the
                            // response.
                            fragment.group.visibility = View.GONE
                            fragment.tvRank.text = "登录获得电动人称号"
                            fragment.viewSpace.visibility = View.GONE
                        }

                    }
                } else {
                    val codeMsg = body.message
                    val errorMsg = if (codeMsg == null || codeMsg.isEmpty()) "服务器异常，无法获取数据" else codeMsg
                    Failed(errorMsg)
                    fragment.loading.hideLoading()
                }
            }

            override fun onFailure(call: Call<DataResponse<UserEnergyModel>>?, throwable: Throwable?) {
                // A network failure only hides the loading view; the screen keeps whatever values
                // it showed before.
                Finished
                fragment.loading.hideLoading()
            }


            /**
             * Captures one response's data and the callback, reaching the fragment through the
             * callback for tracking and for opening the link.
             */
            private class ExchangeClickListener(private val data: UserEnergyModel, private val callback: MineInfoCallback) : View.OnClickListener {

                override fun onClick(v: View) {
                    // Login is checked again on tap, because the listener can outlive the login
                    // state in which it was set.
                    checkLogin(v.context) {
                        trackEventFromFragment(callback.fragment, "300_me", "电量兑换")
                        openBrowserFromFragment(callback.fragment, data.exchange_link)

                    }
                }
            }
        }
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment, normally the main thread.
     */
    private val handler = Handler()

    @Subscribe
    fun onEvent(event: WebEvent) {
        if (TextUtils.equals("action_member_lv_test_complete", event.action)) {
            // The reload waits one second after the web action. If the fragment is destroyed
            // first, onDestroy removes the pending post.
            handler.postDelayed({ loadMineInfo() }, 1000L)
        }
    }
}
