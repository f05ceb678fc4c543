/*
 * Binds forum topics that show one cover picture. The holder is inflated from the cover card
 * layout. Each bind sizes the picture to a 16:9 box across the screen and loads the first image.
 * It then fills the title, author, read state, click, and counts through bindUser and bindCounts.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.util.inflateView

class ImageTopicDelegate : ForumTopicListAdapter<ForumTopicModel, ImageTopicDelegate.ImageTopicHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageTopicHolder {
        return ImageTopicHolder(parent.inflateView(R.layout.forum_item_card_cover))
    }

    override fun onBindViewHolder2(holder: ImageTopicHolder, item: ForumTopicModel) {
        // Width is set on every bind from the screen width less 24dp on each side.
        holder.image.layoutParams.width = (screenWidth - (dipToPxInt(24) * 2))
        // The height is 16:9 of the width just set. For example, 936px wide gives 936 × 9 / 16 =
        // 526.5, which is truncated to 526px.
        holder.image.layoutParams.height = (holder.image.layoutParams.width * 9F / 16).toInt()
        // Only the first picture is loaded, and a null imgs list starts no load.
        item.imgs?.get(0)?.let {
            holder.image.showImage(it)
        }
        bindUser(holder, item, item.user)
        bindCounts(holder, item)
    }

    class ImageTopicHolder(itemView: View) : TopicBaseHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
