/*
 * Renders a topic card with a row of up to three images. Binding fills the shared topic views
 * through bindTopicInfo, then walks the container's children by index. One slot is shown and
 * loaded per URL, and the remaining slots are set to GONE, so a recycled holder never keeps slots
 * from an earlier item.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import kotlin.math.min

class ThreeImageTopicDelegate : TopicDelegate<ThreeImageTopicDelegate.ThreeImageHolder>() {

    companion object {
        private const val MAX_IMG_COUNT = 3
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ThreeImageHolder {
        val view = inflater.inflate(R.layout.item_info_card_topic_3_image, parent, false)
        return ThreeImageHolder(view)
    }

    override fun onBindViewHolder2(
        holder: ThreeImageHolder,
        headTopicModel: InfoFeedItem
    ) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        val imgUrls = headTopicModel.imgs
        if (imgUrls != null) {
            // Caps the slots at three, e.g. five URLs fill children 0 to 2 and the other two URLs
            // are ignored.
            val loop = min(imgUrls.size, MAX_IMG_COUNT)
            for (i in 0 until loop) {
                // Visibility is reset here because a reused holder may have had this slot hidden
                // by an earlier bind.
                holder.main_info_img_container.getChildAt(i).visibility = View.VISIBLE
                val url = imgUrls[i]
                // The cast requires the first three children of the container to be
                // CustomGifImageView.
                val img = holder.main_info_img_container.getChildAt(i) as CustomGifImageView
                loadCardImage(url, img)
            }
            // Hides the unused slots, e.g. one URL hides children 1 and 2. When imgs is null, every
            // child is hidden below.
            if (loop < MAX_IMG_COUNT) {
                for (i in loop until MAX_IMG_COUNT) {
                    if (holder.main_info_img_container.getChildAt(i) != null) {
                        holder.main_info_img_container.getChildAt(i).visibility = View.GONE
                    }
                }
            }
        } else {
            for (i in 0 until MAX_IMG_COUNT) {
                holder.main_info_img_container.getChildAt(i)?.visibility = View.GONE
            }
        }
    }

    class ThreeImageHolder constructor(itemView: View) : TopicDelegate.TopicHolder(itemView) {
        val main_info_img_container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
