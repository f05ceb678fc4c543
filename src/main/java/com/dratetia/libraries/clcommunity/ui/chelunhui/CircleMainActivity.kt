/*
 * Shows forum categories as tabs over a ViewPager, with a search box placed in the toolbar. The
 * page type comes from the launching intent and is passed both to the pager adapter and to the
 * search dialog. The view model fetches the category list, and the observer pushes it into the
 * adapter. The activity listens on EventBus for AddForumEvent, forwards the chosen forum and
 * closes.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.AddForumEvent
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.CategoryPagerAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.CircleMainViewModel
import com.dratetia.libraries.clui.tab.CLTabLayout
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.branonex.libries.send.courier.SendManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *
 * 车轮会分类界面
 *
 */
class CircleMainActivity : BaseActivity() {


    private lateinit var vm: CircleMainViewModel
    private lateinit var adapter: CategoryPagerAdapter
    private lateinit var mTabs: CLTabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Stays 1 when the intent carries no "type" extra, matching the default of start().
     */
    private var type = 1
    private var courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    private fun loadData() {
        // ViewModelProviders scopes the model to this activity, so it survives configuration
        // changes. request() still runs on every initView.
        vm = ViewModelProviders.of(this).get(CircleMainViewModel::class.java)
        vm.data.observe(this, ChangeObserver<List<CircleMainModel>> {
            // adapter is lateinit and is assigned in initViews, so initViews must run before
            // loadData or this observer would throw.
            adapter.setCategories(it)
        })
        vm.request()
    }

    private fun initViews() {
        type = intent.getIntExtra("type", 1)
        mTabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewPager);
        adapter = CategoryPagerAdapter(supportFragmentManager, type)
        mViewPager.adapter = adapter
        mTabs.setupWithViewPager(mViewPager)

        val searchHintView = View.inflate(this, R.layout.cc_circle_search, null)
        val tvSearch = searchHintView.findViewById<TextView>(R.id.tvSearch)
        val layoutParams = tvSearch.layoutParams as ViewGroup.LayoutParams
        // Stretches the search text to full width so that the whole toolbar strip can be tapped.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        tvSearch.layoutParams = layoutParams
        tvSearch.setOnClickListener {
            // Uses a safe call: if the courier module is not registered, the tap does nothing.
            courierClient?.showSearchDialog(this, "搜索感兴趣的论坛", null, type)
        }
        getToolbar()?.addCustomView(searchHintView, Gravity.CENTER)
    }


    override fun getLayoutId(): Int {
        return R.layout.cc_activity_circle_main
    }

    override fun initView() {
        // Registration happens here and unregistration in onDestroy, which keeps the subscription
        // tied to this activity's lifetime.
        EventBus.getDefault().register(this)
        initViews()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: AddForumEvent) {
        // The forum's id and name are forwarded before finishing, so this screen is already
        // closing once the topic event is posted.
        SendManager.postTopicEvent(event.id, event.name)
        finish()
    }

    companion object {

        /**
         *
         * 启动车轮会分类界面
         *
         * @param type 页面类型
         *
         */
        @JvmStatic
        fun start(context: Context, type: Int = 1) {
            val intent = Intent(context, CircleMainActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
