/*
 * Navigation helpers that put string extras into a Bundle and open a screen: the posting screen
 * starts through SendActivity with a fragment class, while the user page and the fullscreen page
 * go through CourierManager requests that name a module.
 */
package cn.branonex.newenergycar.ad

import android.content.Context
import android.os.Bundle
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.branonex.libries.topic.SendActivity
import com.branonex.libries.topic.draft.ContentTopicFragment

object Router {

/**
 * 打开发帖页面, 支持传入版块和话题参数
 */
fun openSendTopic(context: Context?, forumId: String?, topicName: String?) {

    var bundle = Bundle()
    bundle.putString("tag_forum_id", forumId)
    bundle.putString("tag_topic_name", topicName)
    // A null forum or topic is stored as a null extra under its key rather than being left out.
    SendActivity.start(context, ContentTopicFragment::class.java, bundle)
}

/**
 * 打开其他人页面
 */
fun openUserPage(context: Context, uid: String) {
    val bundle = Bundle()
    bundle.putString("extra_uid", uid)
    CourierManager.getInstance().navigate(context, CourierRequest.Builder().withPath("main").withModule("user").withExtras(bundle).build())
}

//打开全屏Url
fun openFullscreenUrl(context: Context?, url: String?){
    val bundle = Bundle()
    bundle.putString("url", url)
    CourierManager.getInstance().navigate(context, CourierRequest.Builder()
            .withModule("main:fullscreen")
            .withExtras(bundle)
            .build())
}
}
