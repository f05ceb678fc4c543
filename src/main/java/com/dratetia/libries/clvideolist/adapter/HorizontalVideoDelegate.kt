/*
 * Binds VideoTopic rows of a horizontal strip: each row is sized from the screen width, shows a
 * cover image and a play count, and on click opens VideoListActivity with the whole list and
 * reports an analytics event. The holder finds its views by the resource names in its annotations.
 * The holder's init and the bind step both set the row size, and only the bind step creates layout
 * params when none exist.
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

class HorizontalVideoDelegate(
    ctx: Context,
    val type: String?,
    val from: String?,
    val list: List<VideoTopic>?,
    val pos: String?
) : ItemViewBinder<VideoTopic, HorizontalVideoDelegate.HorizontalVideoHolder>() {


    /**
     * Subtracts four 8dp gaps and one 14dp gap from the screen width and divides by 4.5, so four
     * and a half rows fill the remaining width; e.g. 1080 with 24 and 42 px gives (1080 - 96 - 42)
     * / 4.5 = 209.3, truncated to 209.
     */
    private val itemWidth =
        ((ScreenUtils.getScreenWidth(ctx) - 2 * DensityUtils.dp2px(8f) * 2 - DensityUtils.dp2px(14f)) / 4.5f).toInt()

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HorizontalVideoHolder {
        val itemView = inflater.inflate(R.layout.cl_video_h_list_item, parent, false)
        return HorizontalVideoHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: HorizontalVideoHolder, item: VideoTopic) {
        val layoutParams = holder.itemView.layoutParams
        layoutParams?.apply {
            width = this@HorizontalVideoDelegate.itemWidth
            // Integer division runs before the multiply, so an odd width loses a pixel: 209 / 2 *
            // 3 = 312, not 313.5.
            height = this@HorizontalVideoDelegate.itemWidth / 2 * 3
        } ?: apply {
            holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                itemWidth,
                itemWidth / 2 * 3
            )
        }

        item.video?.apply {
            // A null or empty cover falls back to the video url with every ".mp4" swapped for
            // ".jpg", e.g. "a/b.mp4" becomes "a/b.jpg"; no video clears the image so a recycled
            // row drops its old picture.
            val imgUrl = if (cover.isNullOrEmpty()) url?.replace(".mp4", ".jpg") else cover
            holder.imageView.setImageURI(imgUrl)
        } ?: holder.imageView.setImageURI(null as String?)

        // Counts above 10000 are shown in units of ten thousand, e.g. 25000 gives "2.5W次播放", while
        // exactly 10000 stays "10000次播放".
        holder.pv.text = if (item.pv > 10000) {
            (item.pv / 10000f).toString() + "W次播放"
        } else {
            item.pv.toString() + "次播放"
        }
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not at bind time. The list is passed as
            // a new ArrayList, or null. A missing feature_id or reportKey is sent as "".
            VideoListActivity.launchWithList(
                it.context, item.feature_id ?: "", item.tid,
                holder.adapterPosition, list?.let { items -> ArrayList(items) }, pos, type, from, item.reportKey?:""
            )

            AnalyticsReporter
                .reportEvent(holder.itemView.context, "cl_carC2C_clickvideo", item.reportKey)
        }
    }

    class HorizontalVideoHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("video_h_image")
        lateinit var imageView: SimpleDraweeView

        @ResourceName("video_h_pv")
        lateinit var pv: TextView

        init {
            // Repeats the delegate's width formula. It only takes effect if the inflated view
            // already carries layout params, and binding sets the size again anyway.
            val itemWidth = ((ScreenUtils.getScreenWidth(itemView.context) - 2 * DensityUtils.dp2px(8f) * 2 - DensityUtils.dp2px(14f)) / 4.5f).toInt()
            itemView.layoutParams?.apply {
                width = itemWidth
                height = itemWidth / 2 * 3
            }
        }
    }


}
