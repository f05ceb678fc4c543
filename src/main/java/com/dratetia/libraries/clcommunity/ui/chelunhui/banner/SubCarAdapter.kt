/*
 * Binds ForumModel entries into sub-car rows with a sized logo and the forum name. A tap opens the
 * forum screen when viewType is 1. Otherwise it posts an AddForumEvent carrying the forum's fid
 * and name on the default EventBus for any subscriber.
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
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import com.dratetia.support.transform.ImageConfig

import org.greenrobot.eventbus.EventBus

/**
 * viewType is fixed per adapter instance, so every row from one adapter gets the same tap action.
 */
class SubCarAdapter(
    val viewType: Int
) : ItemViewBinder<ForumModel, SubCarAdapter.ViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_sub_car, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: ForumModel) {
        // The listener is set on every bind, so a recycled row acts on the model it currently
        // shows.
        holder.itemView.setOnClickListener listener@{
            if (viewType == 1) {
                ForumMainAreaActivity.startWithTitle(
                    holder.contextOf(),
                    model.fid,
                    model.name
                )
                // Returning here stops viewType 1 from also posting the event.
                return@listener
            }
            EventBus.getDefault().post(
                AddForumEvent(model.fid, model.name)
            )
        }
        // The picture URL passes through getSizedUrl before loading, and the shared placeholder
        // shows until the image arrives.
        holder.logoView.showImage(
            ImageUrlUtils.getSizedUrl(4, model.picture),
            ImageConfig.Builder().placeholder(AvatarDefaults.placeholderDrawable)
        )
        holder.titleView.text = model.name
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
