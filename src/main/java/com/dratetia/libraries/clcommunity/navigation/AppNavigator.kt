/*
 * Builds a Bundle of extras for each target screen and hands it to one of two launch paths:
 * SendActivity.start with a fragment class for the publish screens, or a CourierRequest with path
 * "main" and a module name for the browser and user screens. Every method is stateless, so they
 * can be called in any order and each call starts exactly one navigation.
 */
package com.dratetia.libraries.clcommunity.navigation

import android.content.Context
import android.os.Bundle
import com.dratetia.libraries.clcommunity.ui.send.QuestionPublishFragment
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.branonex.libries.topic.SendActivity
import com.branonex.libries.topic.draft.NewTopicFragment
import com.branonex.libries.topic.model.TagModel

/**
 * 统一导航入口
 */
object AppNavigator {

    /**
     * Packs the forum id, topic name, feature id, tags and flag into the extras; null arguments
     * are still written as entries holding null.
     */
    @JvmStatic
    fun openTopicSend(
        context: Context,
        fid: String?,
        topicName: String?,
        featureId: String?,
        tags: ArrayList<TagModel>?,
        fromForumMain: Boolean
    ) {
        val extras = Bundle().apply {
            putString("tag_forum_id", fid)
            putString("tag_topic_name", topicName)
            putString("tag_feature_id", featureId)
            putBoolean("tag_open_forum", fromForumMain)
            putParcelableArrayList("tags_key", tags)
        }
        SendActivity.start(context, NewTopicFragment::class.java, extras)
    }

    /**
     * Uses the same keys as openTopicSend except that the flag goes under "tag_open_question_home"
     * instead of "tag_open_forum", so the receiving fragment must read that key.
     */
    @JvmStatic
    fun openQuestionSend(
        context: Context,
        fid: String?,
        topicName: String?,
        featureId: String?,
        tags: ArrayList<TagModel>?,
        fromForumMain: Boolean
    ) {
        val extras = Bundle().apply {
            putString("tag_forum_id", fid)
            putString("tag_topic_name", topicName)
            putString("tag_feature_id", featureId)
            putParcelableArrayList("tags_key", tags)
            putBoolean("tag_open_question_home", fromForumMain)
        }
        SendActivity.start(context, QuestionPublishFragment::class.java, extras)
    }

    /**
     * The url travels under "news_url" to the "browser" module; it is passed as given, with no
     * checks.
     */
    @JvmStatic
    fun openBrowser(context: Context, url: String) {
        val data = Bundle().apply {
            putString("news_url", url)
        }
        CourierManager.getInstance().navigate(
            context, CourierRequest.Builder()
                .withPath("main")
                .withModule("browser")
                .withExtras(data)
                .build()
        )
    }

    /**
     * 导航至用户主页
     *
     * @param context 上下文
     * @param uid     用户id
     */
    @JvmStatic
    fun openUserProfile(context: Context, uid: String) {
        // The uid goes under "extra_uid" for the "user" module, on the same "main" path as
        // openBrowser.
        val extras = Bundle().apply {
            putString("extra_uid", uid)
        }
        CourierManager.getInstance().navigate(
            context, CourierRequest.Builder()
                .withPath("main")
                .withModule("user")
                .withExtras(extras)
                .build()
        )
    }
}
