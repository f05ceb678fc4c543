package com.dratetia.libraries.clcommunity.ui.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.ui.item.TopicHeaderModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * Draws a TopicHeaderModel row. The model carries nothing to show, so the row is an empty strip.
 */
class TopicHeaderProvider(private val fragment: Fragment) :
        ItemViewBinder<TopicHeaderModel, TopicHeaderProvider.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        return ViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ViewHolder, item: TopicHeaderModel) {
    }
}
