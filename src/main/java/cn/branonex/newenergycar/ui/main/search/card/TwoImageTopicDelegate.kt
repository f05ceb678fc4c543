/*
 * Renders a topic card with a row of up to two images, passing 2 to the TopicDelegate constructor.
 * After bindTopicInfo fills the shared views, each URL up to the cap shows and loads one child of
 * the container. Children past the URL count are set to GONE, so a reused holder drops images from
 * its previous item.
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

class TwoImageTopicDelegate : TopicDelegate<TwoImageTopicDelegate.TwoImageHolder>(2) {

    companion object {
        private const val MAX_IMG_COUNT = 2
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TwoImageHolder {
        val view = inflater.inflate(R.layout.item_info_card_topic_2_image, parent, false)
        return TwoImageHolder(view)
    }

    override fun onBindViewHolder2(
        holder: TwoImageHolder,
        headTopicModel: InfoFeedItem
    ) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        val imgUrls = headTopicModel.imgs
        if (imgUrls != null) {
            val loop = min(imgUrls.size, MAX_IMG_COUNT)
            for (i in 0 until loop) {
                val url = imgUrls[i]
                // Requires the first two container children to be CustomGifImageView.
                val img = holder.imgContainer.getChildAt(i) as CustomGifImageView
                img.visibility = View.VISIBLE
                loadCardImage(url, img)
            }
            if (loop < MAX_IMG_COUNT) {
                // Starting one below loop lets the pre-increment land on loop first. For example,
                // one URL hides only child 1, and an empty list hides children 0 and 1.
                var i = loop - 1
                // 先自增，从 loop 开始检查
                while (++i < MAX_IMG_COUNT) {
                    if (holder.imgContainer.getChildAt(i) != null) {
                        holder.imgContainer.getChildAt(i).visibility = View.GONE
                    }
                }
            }
        } else {
            for (i in 0 until MAX_IMG_COUNT) {
                holder.imgContainer.getChildAt(i)?.visibility = View.GONE
            }
        }
    }

    class TwoImageHolder constructor(itemView: View) : TopicDelegate.TopicHolder(itemView) {
        val imgContainer: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
