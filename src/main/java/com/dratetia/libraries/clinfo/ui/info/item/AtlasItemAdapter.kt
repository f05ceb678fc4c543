/*
 * Binds an InfoFeedItem to a row that shows a cover image, a title, an image count and a post
 * count, and tracks the row's exposure and clicks. onCreateViewHolder2 inflates the row, and
 * AtlasViewHolder looks up its views once. onBindViewHolder2 then fills those views for each item
 * and installs the click handler. When a row is attached to the window, the item at its adapter
 * position has its reportKeyAll passed through ifNotEmpty to AtlasExposureListener. A click opens
 * InfoAtlasActivity for the item's tid and sends the click events.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.Placeholders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import org.greenrobot.eventbus.EventBus

open class AtlasItemAdapter : ItemViewBinder<InfoFeedItem, AtlasItemAdapter.AtlasViewHolder>() {

    companion object {}

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AtlasViewHolder {
        return AtlasViewHolder(inflater.inflate(R.layout.clinfo_row_tizi_list_model, parent, false))
    }

    override fun onViewAttachedToWindow(holder: AtlasViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Attach carries only the holder, so the item is looked up again by position; anything
        // that is not an InfoFeedItem becomes null and no exposure is sent.
        val item = adapter.getItem(holder.adapterPosition) as? InfoFeedItem
        item?.reportKeyAll.ifNotEmpty(AtlasExposureListener(holder))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder2(holder: AtlasViewHolder, information: InfoFeedItem) {
        val layoutParams = holder.imageView.layoutParams as RelativeLayout.LayoutParams
        // 2:1 image sized from the screen width minus the side margins
        layoutParams.height = (((ScreenUtils.getScreenWidth(holder.itemView.context)
            - DensityUtils.dp2px(22)).toFloat() * 320) / 640).toInt()
        // Worked example: on a 1080 px wide screen where dp2px(22) returns 66, the height is (1080
        // - 66) * 320 / 640 = 507 px.
        holder.imageView.layoutParams = layoutParams
        val images = information.imgs
        // Only the first URL is loaded, with animation off and the shared placeholder; a null or
        // empty list makes no request.
        if (images != null && images.isNotEmpty()) {
            val context = holder.itemView.context
            val builder = ImageRequest2.ImageRequestBuilder()
            builder.url(images[0])
            builder.into(holder.imageView)
            builder.dontAnimate()
            builder.placeholder(Placeholders.placeholder)
            ImageLoader.load(context, builder.build())
        }
        var title = information.title
        // A missing title falls back to the content text; if both are empty the title view is
        // removed from layout.
        if (TextUtils.isEmpty(title)) {
            title = information.content
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = title
        } else {
            holder.titleView.visibility = View.GONE
        }
        // This uses the default locale, which the DefaultLocale lint suppression on this method
        // covers.
        holder.countView.text = String.format("%d", information.imgs_count)
        holder.itemView.setOnClickListener {
            onItemClicked(it.context)
            EventBus.getDefault().post(information)
            InfoAtlasActivity.start(it.context, information.tid)
            // Click tracking is skipped when clickKey is null or empty.
            information.clickKey?.takeIf { it.isNotEmpty() }?.let { key ->
                EventTracker.track(it.context, "714_ne  ws_click", key)
            }
            information.reportKeyAll.ifNotEmpty {
                EventTracker.track(holder.itemView.context, "CL_medianews_click", it)
            }
        }
        holder.commentView.text = CountFormatter.formatCount(information.posts)
    }

    /**
     * A hook for subclasses that does nothing by default; it runs before the item is posted on
     * EventBus and before navigation.
     */
    open fun onItemClicked(context: Context) {}

    class AtlasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvAtlasTitle)
        val imageView: ImageView = itemView.findViewById(R.id.ivContent)
        val countView: TextView = itemView.findViewById(R.id.tvCount)
        val commentView: TextView = itemView.findViewById(R.id.tvComment)
    }
}
