/*
 * Lays out a feed item as one large picture under the shared detail fields filled by bindDetail.
 * Only the first URL in imgs is used. Its pixel size comes from ImageSizeUtils, and the view is
 * scaled to the screen width less sidePadding on each side, keeping the image's aspect ratio. Then
 * ImageLoader loads it with a placeholder, 4-unit rounded corners and center crop. When imgs is
 * null or empty, nothing is resized or loaded.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

open class BigImageAdapter(context: Context) : TopicItemAdapter<BigImageAdapter.BigImageHolder>(context, 1) {

    companion object {
        /**
         * Computed once per process from 10dp. It is subtracted twice, once for each side, when
         * the width is worked out.
         */
        private val sidePadding = DensityUtils.dp2px(10f)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BigImageHolder {
        val output = inflater.inflate(R.layout.item_info_big_image, parent, false)
        return BigImageHolder(output)
    }

    override fun onBindViewHolder2(holder: BigImageHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        headTopicModel.imgs?.takeIf { it.isNotEmpty() }?.let {
            val url = it[0]
            val size = ImageSizeUtils.getImageSize(url)
            // This guards the division below against an unknown size. With zero width the layout
            // params are left as they were, but the image still loads.
            if (size.width != 0) {
                val dm = holder.ivBig.context.resources.displayMetrics
                // sidePadding * 2f makes the result a Float, so rate is a fractional scale. For
                // example, on a 1080px screen at 3x density: 1080 - 60 = 1020; an 800x600 image
                // gives rate 1.275 and height 765.
                val width = dm.widthPixels - sidePadding * 2f
                val rate = width / size.width

                val height = rate * size.height

                // The cast needs ivBig's parent in item_info_big_image to be a RelativeLayout; any
                // other parent throws ClassCastException.
                val params = holder.ivBig.layoutParams as RelativeLayout.LayoutParams
                params.width = width.toInt()
                params.height = height.toInt()
                // Assigning the params back is what makes the view apply the new size.
                holder.ivBig.layoutParams = params
            }
            ImageLoader.load(holder.itemView.context, ImageRequest2.ImageRequestBuilder().apply {
                placeholder(R.drawable.clui_ic_rect_placeholder)
                into(holder.ivBig)
                roundCorner(4)
                url(it[0])
                centerCrop()
            }.build())
        }
    }

    class BigImageHolder(view: View) : TopicItemAdapter.TopicBaseViewHolder(view) {
        val ivBig: CustomGifImageView = view.findViewById(R.id.ivBig)
    }
}
