/*
 * Shared binding for the topic row binders: header, footer, flag tags and creation time are set
 * here, and the image binders load their pictures around this call.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import androidx.annotation.CallSuper

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.BaseTopicUserDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.bindTopicFooter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.bindTopicHeader

abstract class TopicItemBinder<F : TopicViewHolder> : BaseTopicUserDelegate<MainTopicModel, F>() {

    @CallSuper
    override fun onBindViewHolder2(holder: F, item: MainTopicModel) {
        bindTopicFooter(holder, item, key, null, null)
        bindTopicHeader(holder, item, item.user, key)
        // type is a bit set of topic flags, each flag gets its own tag
        if ((item.type and 8) == 8) {
            holder.tagLayout().addTag("精", -0x999A, -0x1)
        }
        if (item.if_perfect == 1) {
            holder.tagLayout().addTag("推荐", -0x62E3, -0x1)
        }
        if ((item.type and 0x100) == 0x100) {
            holder.tagLayout().addTag("问答", -0xC65301, -0x1)
        }
        // A null ctime still sets the text, to empty, so a reused row never keeps the previous
        // topic's time.
        holder.ctimeView.text = item.ctime ?: ""
    }
}
