/*
 * Binds an InfoFeedItem as a card with a large head image. bindTopicInfo first fills the shared
 * topic fields. Then the size is parsed from the first image URL, and the image view is resized to
 * the screen width minus side padding at that aspect ratio. Finally the URL is loaded as a GIF
 * with a placeholder.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.utils.Placeholders
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.branonex.libries.topic.compose.ImageUrlUtils

open class HeadImageAdapter : TopicDelegate<HeadImageAdapter.HeadImageHolder>(1) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HeadImageHolder {
        return HeadImageHolder(
                inflater.inflate(R.layout.item_info_list_head_img, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: HeadImageHolder, headTopicModel: InfoFeedItem) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        val tempImages = headTopicModel.imgs
        // Items without images get only the topic fields bound; the image view's size and content
        // are left untouched.
        if (tempImages != null && tempImages.isNotEmpty()) {
            val url = tempImages[0]
            val headSize = ImageUrlUtils.parseImageSize(url)
            // A zero width means no size was parsed; it also guards the division, and the view
            // then keeps its previous size. Example: with a 1080 px screen and a PADDING of 30 px
            // the width is 1020, and a 600×400 image gives a height of 1020 / 600 × 400 = 680.
            if (headSize.x != 0) {
                val margin = PADDING * 2f
                val width = holder.image.context.resources.displayMetrics.widthPixels.toFloat()
                val contentWidth = width - margin
                val contentHeight = 1f * contentWidth / headSize.x * headSize.y
                val params = holder.image.layoutParams as RelativeLayout.LayoutParams
                params.width = contentWidth.toInt()
                params.height = contentHeight.toInt()
                holder.image.layoutParams = params
            }

            ImageLoader.load(
                    holder.itemView.context, with(ImageRequest2.ImageRequestBuilder()) {
                placeholder(Placeholders.placeholder)
                into(holder.image)
                url(url)
                asGif()
                build()
            })
        }
    }

    companion object {
        /**
         * Computed once, in pixels, when the companion is first used.
         */
        private val PADDING = DensityUtils.dp2px(10f)
    }

    class HeadImageHolder(itemView: View) : TopicHolder(itemView) {
        val image: CustomGifImageView = itemView.findViewById(R.id.ivBig)
    }
}
