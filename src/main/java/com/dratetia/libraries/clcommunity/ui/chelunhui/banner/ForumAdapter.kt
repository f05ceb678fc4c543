/*
 * Binds ForumModel entries into forum rows with a sized logo, the name, an intro line and an
 * optional icon after the title. Each view's state is set in both branches, so a recycled row
 * never keeps the previous forum's intro visibility, icon or padding. A tap opens the forum screen
 * when viewType is 1; otherwise it posts an AddForumEvent with the forum's fid and name on the
 * default EventBus. The class is open, so subclasses can reuse this binding.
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
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import com.dratetia.support.transform.ImageConfig

import org.greenrobot.eventbus.EventBus

open class ForumAdapter(val viewType: Int) : ItemViewBinder<ForumModel, ForumAdapter.ViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_forum, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: ForumModel) {
        // The picture URL is passed through ImageUrlUtils.getSizedUrl before loading, with a
        // fade-in and the shared placeholder.
        holder.logoView.showImage(
            ImageUrlUtils.getSizedUrl(4, model.picture),
            ImageConfig.Builder().fadeIn().placeholder(AvatarDefaults.placeholderDrawable)
        )
        holder.titleView.text = model.name
        holder.infoView.text = model.intro
        // ifNotEmpty chooses between showing and hiding the intro line. A hidden line takes no
        // space in the row.
        model.intro.ifNotEmpty({
            holder.infoView.visibility = View.VISIBLE
        }) {
            holder.infoView.visibility = View.GONE
        }
        // When auth is 1, the clcom_forum_renzhen_icon drawable is placed at the end of the title.
        // Any other value clears both the icon and the padding, which a reused row needs.
        if (model.auth == 1) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.clcom_forum_renzhen_icon,
                0
            )
            // dp2px converts 3 dp to pixels for the current screen density.
            holder.titleView.compoundDrawablePadding = DensityUtils.dp2px(3f)
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.titleView.compoundDrawablePadding = 0
        }
        // The listener is replaced on every bind, so it always uses the current model's fid and
        // name.
        holder.itemView.setOnClickListener {
            if (viewType == 1) {
                ForumMainAreaActivity.startWithTitle(
                    holder.contextOf(),
                    model.fid,
                    model.name
                )
                // Returning here stops viewType 1 from also posting the event.
                return@setOnClickListener
            }
            EventBus.getDefault().post(
                AddForumEvent(model.fid, model.name)
            )
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val infoView: TextView = itemView.findViewById(R.id.tvInfo)
        val attentionView: CenterDrawableText = itemView.findViewById(R.id.item_forum_attention)
    }

}
