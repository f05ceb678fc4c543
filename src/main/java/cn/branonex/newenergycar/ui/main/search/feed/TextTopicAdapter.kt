/*
 * Binds a text-only topic card. Each bind fills the comment count, time, views, author and title
 * or content through the TopicBinder functions, with the adapter label as the highlight keyword.
 * No image is loaded.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

open class TextTopicAdapter : BaseTopicAdapter<MainTopicModel, TextTopicAdapter.TextTopicViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextTopicViewHolder {
        return TextTopicViewHolder(parent.inflate2(R.layout.item_topic_two_images))
    }

    override fun onBindViewHolder2(holder: TextTopicViewHolder, model: MainTopicModel) {
        bindTopicStats(holder, model)
        bindTopicContent(holder, model, model.user, getLabel())
    }

    class TextTopicViewHolder(itemView: View) : TopicViewHolder(itemView) {
        /**
         * This view is found at construction and cannot be reached from outside the holder.
         */
        private val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
