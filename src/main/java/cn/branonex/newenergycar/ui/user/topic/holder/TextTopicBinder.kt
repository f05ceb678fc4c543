/*
 * Text-only topic rows: only the layout differs, and every field is bound by
 * TopicItemBinder.onBindViewHolder2 with no extra steps.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2

open class TextTopicBinder : TopicItemBinder<TopicViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup)
            = TopicViewHolder(parent.inflate2(R.layout.fm_item_topic_text))
}
