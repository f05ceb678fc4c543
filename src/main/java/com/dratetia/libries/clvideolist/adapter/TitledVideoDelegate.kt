/*
 * Binds VideoTopic rows that show a cover, a play count and a title. Each row has a fixed width
 * taken from the screen and a height that wraps its content. A click opens VideoListActivity with
 * the current list and pos and reports an analytics event. The list and pos are public vars that
 * the owning adapter replaces through updateData.
 */
package com.dratetia.libries.clvideolist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

open class TitledVideoDelegate(
    ctx: Context,
    val type: String?,
    val from: String?,
    var list: List<VideoTopic>?,
    var pos: String?
) : ItemViewBinder<VideoTopic, TitledVideoDelegate.TitledVideoHolder>() {


    /**
     * The screen width minus four 8dp gaps and one 14dp gap, divided by 4.5. For example, 1080
     * with 24 and 42 px gives 942 / 4.5, which truncates to 209.
     */
    private val itemWidth =
        ((ScreenUtils.getScreenWidth(ctx) - 2 * DensityUtils.dp2px(8f) * 2 - DensityUtils.dp2px(14f)) / 4.5f).toInt()

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TitledVideoHolder {
        val itemView = inflater.inflate(R.layout.cl_video_h_list_item_with_title, parent, false)
        return TitledVideoHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: TitledVideoHolder, item: VideoTopic) {
        val layoutParams = holder.itemView.layoutParams
        layoutParams?.apply {
            // Only the width is fixed here; the height wraps so the title below the image can set
            // the row height.
            width = itemWidth
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        } ?: apply {
            holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                itemWidth,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        item.video?.apply {
            // No cover, or an empty one, means the url is used with ".mp4" turned into ".jpg". No
            // video at all clears the image for recycled rows.
            val imgUrl = if (cover.isNullOrEmpty()) url?.replace(".mp4", ".jpg") else cover
            holder.imageView.setImageURI(imgUrl)
        } ?: holder.imageView.setImageURI(null as String?)

        // Above 10000 the count is divided by 10000 and marked W, e.g. 15000 gives "1.5W次播放";
        // 10000 or less is shown as is.
        holder.pv.text = if (item.pv > 10000) {
            (item.pv / 10000f).toString() + "W次播放"
        } else {
            item.pv.toString() + "次播放"
        }
        holder.itemView.setOnClickListener {
            // list and pos are read at click time, so values set by updateData after binding are
            // the ones launched. The list is copied into a new ArrayList.
            VideoListActivity.launchWithList(
                it.context, item.feature_id ?: "", item.tid,
                holder.adapterPosition, list?.let { items -> ArrayList(items) }, pos, type, from, item.reportKey?:""
            )

            AnalyticsReporter
                .reportEvent(holder.itemView.context, "cl_carC2C_clickvideo", item.reportKey)
        }

        // Falls back to content only when title is null; an empty title shows as empty text.
        holder.tvTitle.text = item.title ?: item.content
    }

    class TitledVideoHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("video_h_image")
        lateinit var imageView: SimpleDraweeView

        @ResourceName("tvTitle")
        lateinit var tvTitle: TextView

        @ResourceName("video_h_pv")
        lateinit var pv: TextView

        init {
            // Sets the width from the same formula with a wrapping height, but only when the
            // inflated view has layout params; binding sets them again.
            val itemWidth = ((ScreenUtils.getScreenWidth(itemView.context) - 2 * DensityUtils.dp2px(8f) * 2 - DensityUtils.dp2px(14f)) / 4.5f).toInt()
            itemView.layoutParams?.apply {
                width = itemWidth
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }


}
