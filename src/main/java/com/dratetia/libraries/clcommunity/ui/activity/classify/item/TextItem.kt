/*
 * Draws a text-only topic card. It inflates the plain layout into a base holder and binds only the
 * shared author, title and count views, because the adapter sends here topics with no video and no
 * images.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem

class TextItem : BaseCardDelegate<ClassifyBaseHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ClassifyBaseHolder {
        val itemView = inflater.inflate(R.layout.clcom_activity_classfiy_text, parent, false)
        return ClassifyBaseHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ClassifyBaseHolder, item: TopicItem) {
        bindTopic(holder, item.topic, item.user)
        bindCounts(holder, item.topic)
    }
}
