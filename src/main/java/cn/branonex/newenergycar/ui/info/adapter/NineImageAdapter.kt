/*
 * Lays out a feed item as a 3x3 grid of images spread over three LinearLayout rows, below the
 * shared detail fields. The grid is filled only when the item has at least nine images; with
 * fewer, or with null imgs, the method returns and loads nothing. Image index i goes to row
 * container i / 3 at child i % 3. The four corner cells pass an alignment to loadImage, and the
 * other cells use its default.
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
 * 九张图适配器
 */
open class NineImageAdapter(context: Context) : TopicItemAdapter<NineImageAdapter.NineImageHolder>(context) {

    companion object {

    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): NineImageHolder {
        val output = inflater.inflate(R.layout.item_info_nine_image, parent, false)
        return NineImageHolder(output)
    }

    override fun onBindViewHolder2(holder: NineImageHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        headTopicModel.imgs?.let { nines ->
            if (nines.size < 9) {
                // The lambda of let is inlined, so this return leaves onBindViewHolder2 itself.
                return
            }
            // After the nine-image check, len is always 3. The three loops therefore cover indices
            // 0..2, 3..5 and 6..8, and any images after the ninth are ignored.
            val len = Math.min(nines.size, 3)
            for (i in 0 until len) {
                when (i) {
                    0 -> loadImage(nines[i], holder.firstContainer.getChildAt(i) as CustomGifImageView, ImageAlignment.TOP_LEFT)
                    2 -> loadImage(nines[i], holder.firstContainer.getChildAt(i) as CustomGifImageView, ImageAlignment.TOP_RIGHT)
                    else -> loadImage(nines[i], holder.firstContainer.getChildAt(i) as CustomGifImageView)
                }
            }
            val secondEnd = len * 2
            for (i in len until secondEnd) {
                // i % 3 turns indices 3, 4, 5 into children 0, 1, 2 of the middle row.
                loadImage(nines[i], holder.secondContainer.getChildAt(i % 3) as CustomGifImageView)
            }

            val thirdEnd = len * 3
            for (i in secondEnd until thirdEnd) {
                // Index 6 is the bottom-left cell and 8 the bottom-right; 7, in the middle, gets
                // the default alignment.
                when (i) {
                    6 -> loadImage(nines[i], holder.thirdContainer.getChildAt(i % 3) as CustomGifImageView, ImageAlignment.BOTTOM_LEFT)
                    8 -> loadImage(nines[i], holder.thirdContainer.getChildAt(i % 3) as CustomGifImageView, ImageAlignment.BOTTOM_RIGHT)
                    else -> loadImage(nines[i], holder.thirdContainer.getChildAt(i % 3) as CustomGifImageView)
                }
            }
        }

    }

    /**
     * Each container must hold at least three CustomGifImageView children, because the bind casts
     * getChildAt results without checking.
     */
    class NineImageHolder(view: View) : TopicItemAdapter.TopicBaseViewHolder(view) {
        val firstContainer: LinearLayout = view.findViewById(R.id.main_info_img_container1)
        val secondContainer: LinearLayout = view.findViewById(R.id.main_info_img_container2)
        val thirdContainer: LinearLayout = view.findViewById(R.id.main_info_img_container3)
    }
}
