/*
 * Binds HostForum items into car-series rows that show a name and a logo image, and decides what a
 * tap does. A tap on an item whose forum_count is "1" either opens the forum screen or posts an
 * AddForumEvent on the default EventBus, depending on the viewType fixed at construction. Any
 * other item goes to clickListener, so the caller handles it.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.AddForumEvent
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageConfig

import org.greenrobot.eventbus.EventBus

/**
 * A viewType of 1 makes single-forum items open the forum screen. Any other value makes them post
 * the event instead.
 */
class CarSeriesAdapter(
    val viewType: Int,
    val clickListener: (item: HostForum) -> Unit
) : ItemViewBinder<HostForum, CarSeriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_car_series, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: HostForum) {
        holder.titleView.text = model.name
        holder.logoView.showImage(model.pic, ImageConfig.Builder().placeholder(AvatarDefaults.placeholderDrawable))
        // The listener is replaced on every bind, so a recycled row always acts on the model it
        // currently shows.
        holder.itemView.setOnClickListener listener@{
            // This compares strings, so a forum_count of "2", an empty string or any other value
            // falls through to clickListener.
            if (model.forum_count == "1") {
                if (viewType == 1) {
                    ForumMainAreaActivity.startWithTitle(
                        holder.contextOf(),
                        model.fid,
                        model.name
                    )
                } else {
                    EventBus.getDefault().post(
                        AddForumEvent(model.fid, model.name)
                    )
                }
                // Returning here stops single-forum items from also reaching clickListener.
                return@listener
            }
            clickListener(model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
    }
}
