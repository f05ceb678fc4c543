/*
 * Binds a feed item wrapping an InfoFeedItem to a card with one image, a title and a time, sizing
 * the image to the screen width less 32dp while keeping the first image's aspect ratio. A click
 * hands the image view to InfoCache, opens FlashInfoDetailActivity and may send a click event.
 * When a card attaches to the window, its exposure is tracked at once. While the hosting
 * InfoFragment reports a first visit, the card's tid is instead kept in a list that reportExposure
 * sends later.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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

class FlashNewsDelegate(
    private val fragment: Fragment?
) : ItemViewBinder<FlashNewsDelegate.FlashNewsItem, FlashNewsDelegate.FlashNewsViewHolder>() {



    /**
     * Holds tids of cards attached during an InfoFragment first visit. A card attached twice adds
     * its tid twice, and reportExposure sends one event per entry.
     */
    private val trackedIds = ArrayList<String>()

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): FlashNewsViewHolder {
        val root = inflater.inflate(R.layout.clinfo_item_info_tran, parent, false)
        return FlashNewsViewHolder(root)
    }

    override fun onBindViewHolder2(holder: FlashNewsViewHolder, headTopicModel: FlashNewsItem) {
        val viewModel = headTopicModel.model

        if (!viewModel.imgs.isNullOrEmpty()) {
            val dm = holder.itemView.resources.displayMetrics
            // Width the image may fill: the screen width minus 16dp of margin on each side.
            val screenWidth = dm.widthPixels - DensityUtils.dp2px(32f) //两边间距

            val point = ImageUrlUtils.parseImageSize(viewModel.imgs!![0])
            val imgWidth = point.x
            val imgHeight = point.y
            if (imgWidth > 0 && imgHeight > 0) {
                val params = holder.image.layoutParams
                // Height keeps the image's aspect ratio at the new width. For example, screenWidth
                // 1000px and a parsed size of 800x600 give 1000 / 800 * 600 = 750px. A
                // non-positive parsed size leaves the layout params unchanged.
                val height = (screenWidth * 1.0f / imgWidth * imgHeight).toInt()
                params.width = screenWidth
                params.height = height
                holder.image.layoutParams = params
            }
            holder.image.setImageURI(viewModel.imgs!![0])
        } else {
            holder.image.setImageURI("")
        }



        holder.title3.text = viewModel.title
        holder.time.text = viewModel.ctime
        holder.itemView.setOnClickListener {
            InfoCache.getInstance().setView(holder.image)
            // Passes the first image URL, or null when imgs is null or empty.
            FlashInfoDetailActivity.start(holder.itemView.context, viewModel.info_tid, viewModel.imgs?.firstOrNull(), false, null)
            NullSafeUtils.ifNotEmpty(headTopicModel.model.reportKeyAll) { key ->
                EventTracker.track(holder.itemView.context, "CL_medianews_click", key)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: FlashNewsViewHolder) {
        super.onViewAttachedToWindow(holder)
        (adapter.getItem(holder.adapterPosition) as? FlashNewsItem)?.let {
            it.model?.let { viewModel ->
                if (fragment is InfoFragment && fragment.isFirstVisit()) {
                    // A null tid is not stored, so reportExposure never sends it.
                    viewModel.tid?.let { trackedIds.add(it) }
                } else {
                    EventTracker.track(holder.itemView.context, "804_flashnews_exposure", viewModel.tid)
                }
                NullSafeUtils.ifNotEmpty(viewModel.reportKeyAll) { key ->
                    EventTracker.track(holder.itemView.context, "CL_medianews_exposure", key)
                }
            }
        }
    }

    /**
     * Uses the fragment's activity as the context, which is null when no fragment was given or it
     * is detached.
     */
    fun reportExposure() {
        trackedIds.forEach {
            EventTracker.track(fragment?.activity, "804_flashnews_exposure", it)
        }
    }

    class FlashNewsViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.ivBig)
        val title3: TextView = itemView.findViewById(R.id.tvTitle)
        val time: TextView = itemView.findViewById(R.id.tvTime)
    }

    data class FlashNewsItem(val model: InfoFeedItem) {
        override fun toString(): String = "InfoFlashTranProviderModel(model=$model)"
    }
}
