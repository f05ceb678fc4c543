/*
 * Binds a text-only topic row. Its holder adds no views beyond the shared ones, and binding calls
 * only the shared footer and header helpers.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView

open class TextTopicBinder(private val activity: FragmentActivity?,
                           key: String?) :
    BaseTopicUserDelegate<MainTopicModel, TextTopicBinder.TextTopicViewHolder>(key) {

    constructor(activity: FragmentActivity?) : this(activity, "384_homepage")

    class TextTopicViewHolder(itemView: View): TopicRowHolder(itemView)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TextTopicViewHolder {
        return TextTopicViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_text_reco))
    }

    override fun onBindViewHolder2(holder: TextTopicViewHolder, model: MainTopicModel) {
        // This binder is passed as the ContextFilter that decides whether row clicks and comment
        // clicks send the post-click event.
        bindTopicFooter(holder, model, key, this, activity)
        bindTopicHeader(holder, model, model.user, key, this)
    }
}
