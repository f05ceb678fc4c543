/*
 * Binds a text-only topic row: it inflates the text layout, then uses TopicRowBinder for counts,
 * comment click, user header, title or content, and the row click. It binds the manage button
 * last.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView

open class TextTopicDelegate(fragment: Fragment) :
    BaseTopicAdapter<MainTopicModel, TextTopicDelegate.TextTopicHolder>(fragment) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextTopicHolder {
        return TextTopicHolder(parent.inflateView(R.layout.clcom_row_classfiy_text))
    }

    override fun onBindViewHolder2(holder: TextTopicHolder, item: MainTopicModel) {
        TopicRowBinder.bindCounts(holder, item, fragment.activity)
        TopicRowBinder.bindTopic(holder, item, item.user)
        bindManageButton(holder, item)
    }

    class TextTopicHolder(itemView: View) : TopicViewHolder2(itemView)

}
