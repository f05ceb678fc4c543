/*
 * Hosts a FeatureFragment for the tag ID and name passed in the launch intent, plus a show-type
 * flag. initView reads the extras and finishes at once when the ID is empty. Otherwise it places
 * the fragment in flContent and registers with EventBus. Back presses go to the fragment first.
 * TopicParams events with page index 3002 become a ForumTopicModel that is added to the fragment.
 */
package com.dratetia.libraries.clcommunity.ui.information

import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.TopicParams
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.ShareBaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 话题下的tag
 */
class TagListActivity : ShareBaseActivity() {

    companion object {

        private const val EXTRA_TAG_ID = "feature_id"

        private const val EXTRA_TAG_NAME = "feature_name"
    }

    /**
     * Taken from the feature_id extra, falling back to an empty string when it is missing, which
     * makes initView finish the activity.
     */
    private lateinit var mTagId: String
    private var featureName: String? = null
    private lateinit var mFragmentInformationAlbum: FeatureFragment
    /**
     * Stays true unless a showType extra equal to "1" is present: "1" gives false, while "0" or no
     * extra keeps true.
     */
    private var showTypeFlag = true

    override fun getLayoutId(): Int {
        return R.layout.clcom_activity_tag_album_list
    }

    override fun initView() {

        readIntentExtras()

        if (TextUtils.isEmpty(mTagId)) {
            finish()
            return
        }

        initAlbumFragment()
        // Registration happens only after the fragment exists, so onEvent can always reach
        // mFragmentInformationAlbum.
        EventBus.getDefault().register(this)
    }

    override fun onReceiveIntent(intent: Intent?) {

    }

    override fun onClick(v: View) {

    }

    /**
     * 读取页面参数
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            mTagId = intent.getStringExtra(EXTRA_TAG_ID) ?: ""
            featureName = intent.getStringExtra(EXTRA_TAG_NAME)
            val showType = intent.getStringExtra("showType")
            if (showType != null) {
                showTypeFlag = showType != "1"
            }
        }
    }

    /**
     * 添加相册的列表
     */
    private fun initAlbumFragment() {
        mFragmentInformationAlbum = FeatureFragment.newInstance(mTagId, featureName, showTypeFlag)

        supportFragmentManager.beginTransaction().replace(R.id.flContent, mFragmentInformationAlbum).commit()
    }


    /**
     * 添加下面几个接收者
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("action_send_reply_end")
        filter.addAction("action_send_topic_end")
        filter.addAction("receiver_single_upload_fail")
        filter.addAction("action_send_reply_notify_news")
        return true
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to consume the back press; the activity handles it
        // only when the fragment returns false.
        if (!mFragmentInformationAlbum.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 监听评论相册事件
     * 获得帖子id、评论数、帖子点赞数
     */
    @Subscribe
    fun onEvent(event: TopicParams) {
        // Only events tagged with page index 3002 are handled; all others are ignored.
        if (event.pageIndex == 3002) {
            val extras = event.extras
            val topicId = extras.getString("reply_news_list_item_topicid")
            val replyCount = extras.getString("reply_news_count")
            val zanCount = extras.getString("reply_album_zan")
            if (TextUtils.isEmpty(topicId)) {
                return
            }
            val topic = ForumTopicModel()
            // The non-null assertion holds because the isEmpty check above returns on a null or
            // empty ID.
            topic.tid = topicId!!
            topic.admires = zanCount
            topic.posts = replyCount
            // Topics are passed on only while the fragment is attached to this activity.
            if (mFragmentInformationAlbum.isAdded) {
                mFragmentInformationAlbum.addTopic(topic)
            }
        }
    }
}
