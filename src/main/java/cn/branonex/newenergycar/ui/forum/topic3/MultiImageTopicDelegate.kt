/*
 * Binds forum topics shown with several pictures. The multi-image card is inflated, and each bind
 * makes the first two children of the picture row square tiles of one shared size. It loads one
 * image into each tile by index, then fills counts and author through bindCounts and bindUser.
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

class MultiImageTopicDelegate : ForumTopicListAdapter<ForumTopicModel, MultiImageTopicDelegate.MultiImageTopicHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MultiImageTopicHolder {
        return MultiImageTopicHolder(parent.inflateView(R.layout.forum_item_card_multi_image))
    }

    override fun onBindViewHolder2(holder: MultiImageTopicHolder, item: ForumTopicModel) {
        // The tile size is the screen less 24dp margins on each side and two 13dp gaps, split
        // three ways. At 1080px and density 3 this is 1080 − (144 + 78) = 858, so each tile is
        // 286px.
        val size = (screenWidth - (dipToPxInt(24) * 2 + dipToPxInt(13) * 2)) / 3F
        for (i in 0 until 2) {
            (holder.container.getChildAt(i) as CustomGifImageView).apply {
                layoutParams.height = size.toInt()
                layoutParams.width = size.toInt()
                // A null imgs list passes a null URL for each tile.
                ImageLoader.loadImage(item.imgs?.get(i), this, 0)
            }
        }
        bindCounts(holder, item)
        bindUser(holder, item, item.user)
    }

    class MultiImageTopicHolder(itemView: View) : TopicBaseHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
