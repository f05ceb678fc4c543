package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.support.transform.ImageConfig
import com.dratetia.support.transform.ImageRequest2
import com.dratetia.support.transform.ImageLoader

/**
 * key is only checked for null. Clicks send the stat event only when key is non-null, and its
 * value is never used.
 */
class ExerciseAdapter(val key: String?) : ItemViewBinder<ActivityItem, ExerciseAdapter.ViewHolder>() {

    class ViewHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_exercise_img")
        lateinit var imgView: ImageView
        @ResourceName("clcom_exercise_tag")
        lateinit var tagView: TextView
        @ResourceName("clcom_exercise_title")
        lateinit var titleView: TextView
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.clcom_exercise_old_item, parent, false))
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: ActivityItem) {
        val context = holder.contextOf()
        // Loads into imgView with 4-pixel corners and center crop, aligned to the top.
        ImageConfig.Builder().apply {
            url(model.pic)
            cornerRadius(4)
            alignment(ImageRequest2.ImageAlignment.TOP)
            target(holder.imgView)
            centerCrop()
            placeholder(AvatarDefaults.placeholderDrawable)
        }.build().run {
            ImageLoader.load(context, this)
        }
        // Only the first tag is shown. A null or empty tags list hides the tag view.
        model.tags?.getOrNull(0)?.let { tag ->
            holder.tagView.text = tag.name
            holder.tagView.visibility = View.VISIBLE
            holder.titleView.setLines(1)
        } ?: run {
            holder.tagView.visibility = View.GONE
            // With no tag, the title gets two lines instead of one.
            holder.titleView.setLines(2)
        }
        holder.titleView.text = model.title
        holder.itemView.setOnClickListener { view ->
            model.link.takeIf { it.isNotEmpty() }?.let {
                openBrowser(view.context, it)
            }
            key?.let {
                view.context.statEvent("340_chelunhui_detail", "点击往期活动")
            }
        }
    }
}
