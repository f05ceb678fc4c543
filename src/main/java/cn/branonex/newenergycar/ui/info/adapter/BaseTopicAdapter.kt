/*
 * Base binder for news-feed rows that show thumbnail images in a fixed grid. The cell width is
 * computed once, at construction, from the screen width, the side padding, the gaps and the column
 * count. Both loadImage overloads size an image view to that width with a 4:3 shape, turn GIF
 * playback on or off from the URL, and pass ImageLoader a request with a default placeholder.
 * TopicViewHolder looks up the text views that every row layout must contain. The companion
 * supplies the default column count and a lookup of the enclosing RecyclerView.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.UrlUtils
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.util.image.GifUtils
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * imgsPerRow divides the usable row width among the cells. Java callers also get a one-argument
 * constructor that uses the default of 3 columns.
 */
abstract class BaseTopicAdapter<H : BaseTopicAdapter.TopicViewHolder> @JvmOverloads constructor(
        mCtx: Context,
        imgsPerRow: Int = defaultColumnCount) : ItemViewBinder<InfoFeedItem, H>() {

    private val spacing: Int = DensityUtils.dp2px(3f)
    private val horizontalPadding: Int = DensityUtils.dp2px(10f)
    private val context: Context = mCtx

    /**
     * The row width, less both side paddings and the gaps between cells, is split evenly. For
     * example, a 1080 px screen with 30 px padding, 9 px spacing and 3 columns gives (1080 - 60 -
     * 18) / 3 = 334 px, and loadImage then truncates the height to 250 px.
     */
    private val imageWidth: Float = (ScreenUtils.getScreenWidth(context) - horizontalPadding * 2 - (imgsPerRow - 1) * spacing) / imgsPerRow.toFloat()

    /**
     * Square corners, center-crop and no animation. The layout size is set before the request, so
     * the placeholder already fills the cell.
     */
    protected fun loadImage(url: String, iv: CustomGifImageView) {
        var imageUrl = url
        val width = imageWidth
        val height = 0.75f * width
        // Branonex urls are rewritten for the full display width, not the cell width.
        if (UrlUtils.isOwnUrl(imageUrl)) {
            imageUrl = ImageUrlUtils.getWidthUrl(context, ScreenUtils.getScreenWidth(context), imageUrl)
        }
        val layoutParams = iv.layoutParams
        // Resized only when neither dimension already matches
        if (layoutParams.width != width.toInt() && layoutParams.height != height.toInt()) {
            layoutParams.width = width.toInt()
            layoutParams.height = height.toInt()
            iv.layoutParams = layoutParams
        }
        // The flag is set on every bind, either way, because a recycled view may still hold the
        // previous row's GIF state.
        if (GifUtils.isGif(imageUrl)) {
            iv.setShowGif(true)
        } else {
            iv.setShowGif(false)
        }
        val request = ImageRequest2.ImageRequestBuilder()
                .url(imageUrl)
                .centerCrop()
                .dontAnimate()
                .into(iv)
                .placeholder(R.drawable.ic_default_bus_img)
                .build()
        ImageLoader.load(context, request)
    }

    /**
     * Uses the same sizing, URL rewrite and GIF handling as the other overload. The request also
     * rounds the corners by 4 and passes alignment through.
     */
    protected fun loadImage(url: String, iv: CustomGifImageView, alignment: ImageRequest2.ImageAlignment) {
        var imageUrl = url
        val width = imageWidth
        val height = width * 0.75f
        if (UrlUtils.isOwnUrl(imageUrl)) {
            imageUrl = ImageUrlUtils.getWidthUrl(context, ScreenUtils.getScreenWidth(context), imageUrl)
        }
        val layoutParams = iv.layoutParams
        if (layoutParams.width != width.toInt() && layoutParams.height != height.toInt()) {
            layoutParams.width = width.toInt()
            layoutParams.height = height.toInt()
            iv.layoutParams = layoutParams
        }

        if (GifUtils.isGif(imageUrl)) {
            iv.setShowGif(true)
        } else {
            iv.setShowGif(false)
        }
        val request = ImageRequest2.ImageRequestBuilder()
                .url(imageUrl)
                .roundCorner(4)
                .alignment(alignment)
                .dontAnimate()
                .centerCrop()
                .into(iv)
                .placeholder(R.drawable.ic_default_bus_img)
                .build()
        ImageLoader.load(context, request)
    }

    open class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: RichTextView = itemView.findViewById(R.id.main_info_title)
        val viewsView: TextView = itemView.findViewById(R.id.main_info_views_tv)
        val replyView: TextView = itemView.findViewById(R.id.main_info_reply_tv)
        val tagView: TextView = itemView.findViewById(R.id.tvTag)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val sourceView: TextView = itemView.findViewById(R.id.tvSrc)
    }

    companion object {
        private val defaultColumnCount = 3
        /**
         * Exposes the private default so subclass constructors, such as TopicItemAdapter's, can
         * use it as their own default.
         */
        val imageColumnCount: Int
            get() = defaultColumnCount

        // Walks up the view hierarchy to the nearest RecyclerView
        @JvmStatic
        protected fun findRecyclerView(v: View): RecyclerView? {
            // Recurses through each parent, casting it to View, and returns null once a view has
            // no parent.
            if (v is RecyclerView) {
                return v
            }
            val parent = v.parent ?: return null
            return findRecyclerView(parent as View)
        }
    }
}
