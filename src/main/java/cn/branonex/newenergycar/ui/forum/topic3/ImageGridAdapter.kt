/*
 * Binds rows that show three square images for a topic, plus the author and counts filled by the
 * base adapter's bindUser and bindCounts. The cell size is recomputed from the screen width on
 * each bind.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView

class ImageGridAdapter : ForumTopicListAdapter<ForumTopicModel, ImageGridAdapter.ImageGridHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageGridHolder {
        return ImageGridHolder(parent.inflateView(R.layout.item_forum_topic_image))
    }

    override fun onBindViewHolder2(holder: ImageGridHolder, item: ForumTopicModel) {
        // The cell size is the screen size less 24dp twice and 13dp twice, split into three. For
        // example, 1080px at 3x density gives (1080 - 144 - 78) / 3 = 286px.
        val width = (screenWidth - dipToPxInt(24) * 2 - dipToPxInt(13) * 2) / 3f
        // The container must hold at least three CustomGifImageView children, because each of
        // indices 0 to 2 is cast and sized; a null imgs list hands null to the loader for every
        // cell.
        for (i in 0..2) {
            val iv = holder.container.getChildAt(i) as CustomGifImageView
            // Width and height get the same truncated value, so each cell is square.
            iv.layoutParams.width = width.toInt()
            iv.layoutParams.height = width.toInt()
            ImageLoader.loadImage(item.imgs?.get(i), iv, 0)
        }
        bindUser(holder, item, item.user)
        bindCounts(holder, item)
    }

    class ImageGridHolder(itemView: View) : TopicBaseHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
