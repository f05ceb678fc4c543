/*
 * Binds text-only forum topics. The row comes from the text layout, and bindItem fills only the
 * shared answer summary, title, content, user area and manage button, with no image handling.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.binder.FragmentItemBinder
import com.dratetia.libraries.clcommunity.util.inflateView

open class TextTopicAdapter(fragment: Fragment) :
    FragmentItemBinder<MainTopicModel, TextTopicAdapter.TextViewHolder>(fragment) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextViewHolder {
        return TextViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_text_ask))
    }

    override fun bindItem(holder: TextViewHolder, model: MainTopicModel) {
        TopicBinder.bindAnswer(holder, model)
        TopicBinder.bindContent(holder, model, model.user)
        bindManageButton(holder, model)
    }

    /**
     * Adds no views of its own; every view it uses comes from TopicViewHolder, so the text layout
     * must contain all of that holder's ids.
     */
    class TextViewHolder(itemView: View) : TopicViewHolder(itemView)
}
