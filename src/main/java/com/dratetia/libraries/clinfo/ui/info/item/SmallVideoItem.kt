/*
 * Binds video cards in the info feed. bindDetail from InfoDetailItem fills the shared fields, then
 * this class sets the cover image, duration label and click handling. Exposure is tracked each
 * time a card is attached to the window, and click tracking uses reportKey, which getCourierClient
 * returns.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.Video
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clmedia.video.controller.TimeFormatter

/**
 * 视频
 *
 */
open class SmallVideoItem(private val reportKey: String? = "101_cln_newsfeed") :
    InfoDetailItem<SmallVideoItem.SmallVideoHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SmallVideoHolder {
        return SmallVideoHolder(inflater.inflate(R.layout.clinfo_main_info_item_small_video, parent, false))
    }

    override fun onViewAttachedToWindow(holder: SmallVideoHolder) {
        super.onViewAttachedToWindow(holder)
        // The attach callback receives no item, so the item is looked up by position; anything
        // that is not an InfoFeedItem, or has an empty reportKeyAll, sends no exposure event.
        val item: Any? = adapter.getItem(holder.adapterPosition)
        val bean = item as? InfoFeedItem
        NullSafeUtils.ifNotEmpty(bean?.reportKeyAll) {
            EventTracker.track(holder.itemView.context, "CL_medianews_exposure", it)
        }
    }

    override fun onBindViewHolder2(holder: SmallVideoHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder, reportKey)
        val images = headTopicModel.imgs
        val imageUrl = images?.getOrNull(0)
        // Only the first image is used; INVISIBLE keeps the image's space, so card height stays
        // the same without a cover.
        if (imageUrl != null) {
            holder.coverImage.visibility = View.VISIBLE
            ViewUtils.setImageUri(holder.coverImage, imageUrl)
        } else {
            holder.coverImage.visibility = View.INVISIBLE
        }

        val videoData: Video? = headTopicModel.video?.getOrNull(0)
        // Duration is multiplied by 1000 before formatting (75 becomes 75000); zero or negative
        // hides the label, and its text is cleared so a recycled holder shows no stale time.
        if (videoData != null && videoData.duration > 0) {
            holder.durationText.visibility = View.VISIBLE
            holder.durationText.text = TimeFormatter.format(videoData.duration * 1000)
        } else {
            holder.durationText.visibility = View.GONE
            holder.durationText.text = ""
        }

        // On click: notify PlayerHelper, open src_url if present, track clickKey, track the
        // courier event only when neither interception hook claims the click, then track the
        // medianews click.
        holder.itemView.setOnClickListener { v ->
            val context = holder.itemView.context
            PlayerHelper.onAttach(context)
            headTopicModel.src_url?.let {
                ViewUtils.openUrl(context, it)
            }
            NullSafeUtils.ifNotEmpty(headTopicModel.clickKey) {
                EventTracker.track(v.context, "714_ne  ws_click", it)
            }
            if (!shouldInterceptCardClick(v.context)) {
                // adapterPosition is read when the click happens, so it reflects the holder's
                // current position.
                if (!shouldInterceptItemClick(v.context, headTopicModel, holder.adapterPosition)) {
                    NullSafeUtils.ifNotEmpty(getCourierClient()) {
                        EventTracker.track(v.context, getCourierClient(), "结果页信息流点击")
                    }
                }
            }
            NullSafeUtils.ifNotEmpty(headTopicModel.reportKeyAll) {
                EventTracker.track(holder.itemView.context, "CL_medianews_click", it)
            }
        }
    }

    /**
     * Returns the constructor's reportKey; passing null or empty turns off the courier click
     * event.
     */
    fun getCourierClient() = reportKey

    /**
     * Adds the cover image and duration label to the views InfoDetailHolder already provides.
     */
    class SmallVideoHolder(itemView: View) : InfoDetailHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.main_right_img)
        val durationText: TextView = itemView.findViewById(R.id.video_time)
    }
}
