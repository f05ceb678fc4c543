/*
 * Picks a layout binder for each MainTopicModel from its media: a video, no images, one, two, or
 * three or more images. The ForumSection and ForumState classes serve only as keys that
 * onFlattenClass returns and init registers, so each key must stay paired with the same binder in
 * both places. updateNick rewrites a user's nickname in place on every topic by that user and
 * marks each changed row with a "nick" payload.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.newenergycar.ui.user.topic.holder.OneImageTopicBinder
import cn.branonex.newenergycar.ui.user.topic.holder.PhotoTopicBinder
import cn.branonex.newenergycar.ui.user.topic.holder.TextTopicBinder
import cn.branonex.newenergycar.ui.user.topic.holder.ThreeImageTopicBinder
import cn.branonex.newenergycar.ui.user.topic.holder.TwoImageTopicBinder
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

/**
 * 帖子列表布局
 */
class TopicAdapter : HeaderFooterAdapter<MainTopicModel>() {
    init {
        //视频
        this.register(ForumSectionAd::class.java, PhotoTopicBinder())
        //无图
        this.register(ForumStateLoading::class.java, TextTopicBinder())
        //1张图
        this.register(ForumSectionFooter::class.java, OneImageTopicBinder())
        //2张图
        this.register(ForumStateEmpty::class.java, TwoImageTopicBinder())
        //3张及以上图
        this.register(ForumSectionTitle::class.java, ThreeImageTopicBinder())
    }

    override fun onFlattenClass(item: Any): Class<*> {

        if (item is MainTopicModel) {
           // A video wins over images, so a topic with a video and three images still gets
           // PhotoTopicBinder. Without a video, null or empty imgs gives the text binder, 3 or
           // more gives the three-image binder, exactly 2 gives the two-image binder, and the
           // remaining case of 1 gives the one-image binder.
           return if (!item.video.isNullOrEmpty()) {
                //如果有视频
                ForumSectionAd::class.java
            } else if (item.imgs == null || item.imgs!!.isEmpty()) {
                //如果图片为空
                ForumStateLoading::class.java
            } else if (item.imgs!!.size > 2) {
                ForumSectionTitle::class.java
            } else if (item.imgs!!.size == 2) {
                ForumStateEmpty::class.java
            } else {
                ForumSectionFooter::class.java
            }
        }
        return super.onFlattenClass(item)
    }

    fun updateNick(nick: String, uid: String) {
        // The loop does not stop at the first match, so every topic whose user has this uid is
        // renamed.
        items.forEachIndexed { i, mainTopicModel ->
            if (mainTopicModel.user?.uid == uid) {
                mainTopicModel.user?.nick = nick
                // The "nick" payload tells the binder which field changed, so it can refresh just
                // the name if it handles payloads.
                notifyItemChanged(i, "nick")
            }
        }
    }
}
