/*
 * Hosts ForumCategoryFragment under a toolbar that shows a search action. The topic id and handle
 * type are read from the intent, used to pick the search hint, and passed to both the fragment and
 * the search dialog. A broadcast receiver registered through the base class closes the screen when
 * a topic is moved. It also closes when a topic is sent, and in that case it returns the broadcast
 * intent as an OK result.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuItemCompat
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

/**
 * 车轮会分类界面
 */
class ForumClassifyActivity : BaseActivity() {

    private var type: Int = 0
    var courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    private var topicId: String? = null
    private var searchHint: String? = null

    override fun getLayoutId(): Int {
        return R.layout.clcom_activity_query_bar
    }

    override fun initView() {
        setupToolbar()
        if (intent != null) {
            topicId = intent.getStringExtra("forum_topic_id")
            // Missing extras leave type at 1 and topicId null. This is what start() produces,
            // because it sets no extras.
            type = intent.getIntExtra("tag_handle_type", 1)
        }

        searchHint = "搜索感兴趣的车轮会"
        // Only type 3 changes the hint. Any other type, such as 2 from startWithTid, keeps the
        // default set above.
        when (type) {

            1 -> searchHint = "搜索感兴趣的车轮会"
            3 -> searchHint = "搜索可选择的车轮会"
        }

        val toolbar = getToolbar()
        toolbar?.setTitle("车轮会分类")
        toolbar?.menu?.add(0, 1, 1, "")?.let {
            MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS)
            it.setIcon(R.drawable.clcom_svg_main_search_icon)
            it.setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener { item ->
                if (item.itemId == 1) {
                    courierClient?.showSearchDialog(this@ForumClassifyActivity, searchHint, topicId, type)
                }
                // Returning false leaves the click unconsumed, so normal menu handling still goes
                // ahead after the dialog is shown.
                false
            })
        }

        val beginTransaction = supportFragmentManager.beginTransaction()
        // The fragment is created with the same type and topicId as the search dialog, so both
        // work in the same mode.
        beginTransaction.add(R.id.fragment_container, ForumCategoryFragment.newInstance(type, topicId))
        beginTransaction.commit()
    }

    /**
     * Adds the two actions handled in onReceiveIntent. Returning true asks the base class to
     * register the receiver.
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("action_topic_move")
        filter.addAction("action_forum_send_topic")
        return true
    }

    override fun onReceiveIntent(intent: Intent?) {
        if (intent != null) {
            if ("action_topic_move" == intent.action) {
                finish()
            } else if ("action_forum_send_topic" == intent.action) {
                // The received intent is passed back as the result data, so the caller gets
                // whatever extras the broadcast carried.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onClick(v: View) {

    }


    companion object {


        /**
         * 打开车轮会分类界面
         *
         * @param context
         */
        fun start(context: Context) {
            val intent = Intent(context, ForumClassifyActivity::class.java)
            context.startActivity(intent)
        }


        /**
         * @param tid 话题id
         */
        fun startWithTid(context: Context, tid: String) {
            val intent = Intent(context, ForumClassifyActivity::class.java)
            // Type 2 with a topic id. Under this type the search hint stays the default one.
            intent.putExtra("tag_handle_type", 2)
            intent.putExtra("forum_topic_id", tid)
            context.startActivity(intent)
        }

        /**
         * @param topicId 话题id
         * @param type 处理类型
         */
        fun startWithTopic(context: Context, topicId: String?, type: Int) {
            val intent = Intent(context, ForumClassifyActivity::class.java)
            intent.putExtra("forum_topic_id", topicId)
            intent.putExtra("tag_handle_type", type)
            context.startActivity(intent)
        }
    }
}
