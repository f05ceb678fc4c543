/*
 * Binds forum topics with no picture. Each bind only runs bindUser and then bindCounts, so the row
 * shows author, title or content, read state, replies, time and views.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView

class TextTopicDelegate : ForumTopicListAdapter<ForumTopicModel, TextTopicDelegate.TextTopicHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextTopicHolder {
        return TextTopicHolder(parent.inflateView(R.layout.forum_item_card_text))
    }

    override fun onBindViewHolder2(holder: TextTopicHolder, item: ForumTopicModel) {
        bindUser(holder, item, item.user)
        bindCounts(holder, item)
    }

    /**
     * Adds no views of its own; every field bound comes from TopicBaseHolder.
     */
    class TextTopicHolder(itemView: View) : TopicBaseHolder(itemView)
}
