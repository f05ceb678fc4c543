/*
 * Renders a tappable refresh row for a forum section. Tapping it posts a new PlaceholderForumModel
 * on the default EventBus and leaves the actual reload to whatever subscribes to that event.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionMore
import com.dratetia.libraries.clcommunity.model.chelunhui.PlaceholderForumModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class RefreshAdapter : ItemViewBinder<ForumSectionMore, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return RefreshViewHolder(inflater.inflate(R.layout.clcom_main_refresh_item, parent, false))
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: ForumSectionMore) {
        // The bound item's data is never read, so every row posts the same kind of event.
        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(PlaceholderForumModel())
        }
    }

    class RefreshViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
