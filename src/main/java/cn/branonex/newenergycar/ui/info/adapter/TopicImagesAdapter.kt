/*
 * Binds feed rows that show up to two images side by side under the shared text fields from
 * bindDetail. The first image loads with LEFT alignment and the second with RIGHT. Any image slot
 * without a matching URL is hidden.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.transform.ImageRequest2

open class TopicImagesAdapter(ctx: Context) : TopicItemAdapter<TopicImagesAdapter.ImagesViewHolder>(ctx) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImagesViewHolder {
        val view = inflater.inflate(R.layout.cell_home_topic_images, parent, false)
        return ImagesViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ImagesViewHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        val imgs = headTopicModel.imgs
        if (imgs != null) {
            var img: String?
            var v: View
            // The first two children of container must be CustomGifImageView instances. URLs past
            // the second are ignored.
            for (i in 0 until Math.min(imgs.size, 2)) {
                // Visibility is restored here because an earlier bind of this recycled holder may
                // have hidden the slot.
                holder.container.getChildAt(i)?.visibility = View.VISIBLE
                if (i == 0) {
                    img = imgs[i]
                    v = holder.container.getChildAt(i)
                    loadImage(img, v as CustomGifImageView, ImageRequest2.ImageAlignment.LEFT)
                } else if (i == 1) {
                    img = imgs[i]
                    v = holder.container.getChildAt(i)
                    loadImage(img, v as CustomGifImageView, ImageRequest2.ImageAlignment.RIGHT)
                }
            }
            // With one image, child 1 is set to GONE; with none, both children are. A null imgs
            // list leaves visibility as it was last bound.
            if (Math.min(imgs.size, 2) < 2) {
                for (i in Math.min(imgs.size, 2) until 2) {
                    if (holder.container.getChildAt(i) != null) {
                        holder.container.getChildAt(i).visibility = View.GONE
                    }
                }
            }
        }
    }

    class ImagesViewHolder(itemView: View) : TopicItemAdapter.TopicBaseViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
