/*
 * Binds a feed row that holds a horizontal, nested list of video topics with a footer that opens
 * more videos. onCreateViewHolder2 gives each holder's inner RecyclerView its layout manager and
 * gap decoration once. onBindViewHolder2 creates that holder's VideoTopicAdapter and footer on the
 * first bind only, then on every bind feeds the current model's topics into it. The constructor's
 * key, type and from go to each inner VideoAdapter, and key also tags the footer click event.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ListGapSpaceDecoration
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libries.clvideolist.helper.VideoHandler
import com.dratetia.libries.clvideolist.model.VideoTopic

open class SmallVideoDelegate(private var key: String? = "810_CommunityVideo", private val type: String = "1", private val from: String = "1") : ItemViewBinder<VideoListModel, SmallVideoDelegate.SmallVideoHolder>() {

    override fun onBindViewHolder2(holder: SmallVideoHolder, item: VideoListModel) {
        // The footer listener is attached once per holder, so it reads the URL from holder.model
        // at click time rather than from the model it was first bound with.
        holder.model = item
        var adapter = holder.recyclerView.adapter as? VideoTopicAdapter
        // Only a holder's first bind reaches this branch; recycled holders reuse their adapter, so
        // the footer is added once.
        if (adapter == null) {
            adapter = VideoTopicAdapter()
            holder.recyclerView.adapter = adapter
            val footView = LayoutInflater.from(holder.contextOf()).inflate(R.layout.clcom_small_video_more, holder.recyclerView, false) as ViewGroup
            footView.setOnClickListener {
                EventTracker.track(it.context, key, "查看更多推荐")
                val uri = Uri.parse(holder.model?.url)
                VideoHandler.handleSchema(it.context, uri)
            }
            adapter.addFooter(footView)
        }
        // Each holder's adapter has its own binder, so its extra key and topics are reset
        // from the current model before the list is handed over.
        adapter.videoModel.extraKey = item.pos
        adapter.videoModel.topics = item.data
        adapter.setItems(item.data)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SmallVideoHolder {
        return SmallVideoHolder(inflater.inflate(R.layout.clcom_row_small_video, parent, false)).apply {
            // Set up at creation rather than at bind, so rebinding never stacks extra decorations
            // or layout managers.
            recyclerView.addItemDecoration(ListGapSpaceDecoration())
            recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }


    class SmallVideoHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_row_small_video_recycler")
        lateinit var recyclerView: RecyclerView

        var model: VideoListModel? = null
    }

    private inner class VideoTopicAdapter : HeaderFooterAdapter<VideoTopic>() {
        /**
         * Each inner adapter has its own VideoAdapter, so the per-row values set in
         * onBindViewHolder2 do not leak between rows.
         */
        val videoModel = VideoAdapter(key, type, from)

        init {
            register(VideoTopic::class.java, videoModel)
            register(ViewItem::class.java, ViewAdapter(2))
        }

        override fun setItems(items: MutableList<VideoTopic>?) {
            // Kotlin's != compares with equals. A bind with a list equal to the current one skips
            // super.setItems, leaving the inner list as it is.
            if (this.items != items) {
                super.setItems(items)
            }
        }
    }
}
