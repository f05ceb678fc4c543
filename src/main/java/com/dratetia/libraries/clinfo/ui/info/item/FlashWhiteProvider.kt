/*
 * Binds a plain white flash news row with an image, a title and a time. The image box is resized
 * to the screen width and to the source image's aspect. A row's exposure is tracked when it
 * attaches to the window, except while its InfoFragment reports a first visit; during that time
 * the tid is held in tids until reportPendingExposures sends it. A click hands the image view to
 * InfoCache and then opens the detail screen.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.detail.FlashInfoDetailActivity
import com.dratetia.libraries.clinfo.ui.info.InfoCache
import com.dratetia.libraries.clinfo.ui.info.InfoFragment
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.topic.compose.ImageUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 纯白样式
 */
class FlashWhiteProvider(private val fragment: Fragment?) : ItemViewBinder<FlashWhiteProvider.TitleItem, FlashWhiteProvider.AdHolder>() {

    /**
     * Holds the tids of rows seen during a first visit. One entry is added per attach, so a row
     * attached twice is held twice.
     */
    private val tids: MutableList<String> = arrayListOf()

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AdHolder {
        val view = inflater.inflate(R.layout.clinfo_item_info_white, parent, false)
        return AdHolder(view)
    }

    /**
     * The media exposure key is tracked on every attach, whether or not the tid is deferred.
     */
    override fun onViewAttachedToWindow(holder: AdHolder) {
        super.onViewAttachedToWindow(holder)
        (adapter.getItem(holder.adapterPosition) as? TitleItem)?.model?.let { model ->
            if (fragment is InfoFragment && fragment.isFirstVisit()) {
                model.tid?.run { tids.add(this) }
            } else {
                EventTracker.track(holder.itemView.context, "804_flashnews_exposure", model.tid)
            }
            NullSafeUtils.ifNotEmpty(model.reportKeyAll) {
                EventTracker.track(holder.itemView.context, "CL_medianews_exposure", it)
            }
        }
    }

    /**
     * Sends one exposure event per held tid, in the order collected, with the fragment's activity
     * as context.
     */
    fun reportPendingExposures() {
        tids.forEach {
            EventTracker.track(fragment?.activity, "804_flashnews_exposure", it)
        }
    }

    override fun onBindViewHolder2(holder: AdHolder, headTopicModel: TitleItem) {
        val model = headTopicModel.model
        val imgs = model.imgs
        if (!imgs.isNullOrEmpty()) {
            val resources = holder.itemView.context.resources
            // Example: a 1080px screen with 32dp = 96px at density 3 gives a width of 984, and a
            // 600x400 source then gives a height of 656.
            val imageViewWidth = resources.displayMetrics.widthPixels - DensityUtils.dp2px(32F)
            val sourceSize = ImageUrlUtils.parseImageSize(imgs[0])
            // If the parsed size is not positive, the layout's own image size is kept.
            if (sourceSize.x > 0 && sourceSize.y > 0) {
                val layoutParams = holder.image.layoutParams
                val ratio = 1.0F * imageViewWidth / sourceSize.x
                layoutParams.apply {
                    width = imageViewWidth
                    height = (ratio * sourceSize.y).toInt()
                }
                holder.image.layoutParams = layoutParams
            }
            holder.image.setImageURI(imgs[0])
        } else {
            holder.image.setImageURI("")
        }
        holder.title.text = model.title
        holder.time.text = model.ctime
        holder.itemView.setOnClickListener {
            // The image view is saved to InfoCache before FlashInfoDetailActivity starts with the
            // item's info_tid and first image.
            InfoCache.instance.saveImageView(holder.image)
            FlashInfoDetailActivity.start(holder.itemView.context, model.info_tid, model.imgs?.firstOrNull(), false, null)
            NullSafeUtils.ifNotEmpty(headTopicModel.model.reportKeyAll) {
                EventTracker.track(holder.itemView.context, "CL_medianews_click", it)
            }
        }
    }

    /**
     * Equality depends only on the model, so two TitleItems wrapping equal models are equal and
     * share a hash code.
     */
    class TitleItem(val model: InfoFeedItem) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is TitleItem && model == other.model
        }

        override fun hashCode(): Int {
            return model.hashCode()
        }

        override fun toString(): String {
            return "InfoFlashWhiteProviderModel(model=$model)"
        }
    }

    class AdHolder(itemView: View) : InfoBaseProvider.BaseHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.ivBig)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val time: TextView = itemView.findViewById(R.id.tvTime)
    }
}
