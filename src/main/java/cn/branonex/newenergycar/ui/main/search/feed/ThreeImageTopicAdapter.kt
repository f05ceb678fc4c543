/*
 * Binds a topic card with three square thumbnails in a row. The holder keeps the image container
 * from the layout. Each bind sizes and loads the container's first three children before the
 * shared stats and content binding.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView

class ThreeImageTopicAdapter : BaseTopicAdapter<MainTopicModel, ThreeImageTopicAdapter.ThreeImageViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ThreeImageViewHolder {
        return ThreeImageViewHolder(parent.inflate2(R.layout.item_topic_two_images))
    }

    override fun onBindViewHolder2(holder: ThreeImageViewHolder, model: MainTopicModel) {
        // The side is the screen width minus 24 dp on each side and two 13 dp gaps, split three
        // ways. At 1080 px, with 24 dp as 72 and 13 dp as 39, that is 858 / 3 = 286 px.
        val imageSize = (screenWidth - 2 * dipToPxInt(24) - 2 * dipToPxInt(13)) / 3f
        for (i in 0..2) {
            // This needs the first three children to be CustomGifImageView and needs imgs to hold
            // at least three entries.
            val view = holder.container.getChildAt(i) as CustomGifImageView
            view.layoutParams.width = imageSize.toInt()
            view.layoutParams.height = imageSize.toInt()
            ImageLoader.loadImage(model.imgs[i], view, view.layoutParams.width.toFloat(), 0)
        }
        bindTopicStats(holder, model)
        bindTopicContent(holder, model, model.user, getLabel())
    }

    class ThreeImageViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
