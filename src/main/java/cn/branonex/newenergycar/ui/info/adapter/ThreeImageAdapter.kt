/*
 * Lays out a feed item as a single row of up to three images inside one LinearLayout. Each slot
 * that has an image is made visible and loaded. The first slot gets LEFT alignment, the third gets
 * RIGHT, and the middle one uses the default. Slots with no image are hidden. When imgs is null,
 * slot visibility and content stay as they were.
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
import com.dratetia.support.transform.ImageRequest2.ImageAlignment

/**
 * 三张图适配器
 */
open class ThreeImageAdapter(context: Context) : TopicItemAdapter<ThreeImageAdapter.ThreeImageHolder>(context) {

    companion object {

    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ThreeImageHolder {
        val v = inflater.inflate(
                R.layout.item_info_three_image,
                parent,
                false)
        return ThreeImageHolder(v)
    }

    override fun onBindViewHolder2(holder: ThreeImageHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        headTopicModel.imgs?.let {
            // Caps the row at three. Five images give len 3. Two images give len 2, so index 1
            // takes the default alignment and slot 2 is hidden.
            val len = Math.min(it.size, 3)
            for (i in 0 until len) {
                // Visibility is set again on every bind, because an earlier bind of this recycled
                // holder may have hidden the slot through the loop below.
                holder.container.getChildAt(i).visibility = View.VISIBLE
                when (i) {
                    0 -> loadImage(it[i], holder.container.getChildAt(i) as CustomGifImageView, ImageAlignment.LEFT)
                    2 -> loadImage(it[i], holder.container.getChildAt(i) as CustomGifImageView, ImageAlignment.RIGHT)
                    else -> loadImage(it[i], holder.container.getChildAt(i) as CustomGifImageView)
                }
            }
            if (len < 3) {
                for (i in len until 3) {
                    // The ?. skips a child index that the container does not have.
                    holder.container.getChildAt(i)?.visibility = View.GONE
                }
            }
        }
    }

    class ThreeImageHolder(view: View) : TopicItemAdapter.TopicBaseViewHolder(view) {
        val container: LinearLayout = view.findViewById(R.id.main_info_img_container)
    }
}
