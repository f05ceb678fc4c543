/*
 * Binds a topic card with two thumbnails. Each bind sizes and loads the first two children of the
 * layout's image container, then fills the shared stats and content views.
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

class TwoImageTopicAdapter : BaseTopicAdapter<MainTopicModel, TwoImageTopicAdapter.TwoImageViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TwoImageViewHolder {
        return TwoImageViewHolder(parent.inflate2(R.layout.item_topic_two_images))
    }

    override fun onBindViewHolder2(holder: TwoImageViewHolder, model: MainTopicModel) {
        // The side is the width left after the 24 dp margins and two 13 dp gaps, divided by three,
        // the same as on three-image cards. At 1080 px, with 24 dp as 72 and 13 dp as 39, each
        // image is 286 px square.
        val imageSize = (screenWidth - 2 * dipToPxInt(24) - 2 * dipToPxInt(13)) / 3f
        for (i in 0..1) {
            val view = holder.container.getChildAt(i) as CustomGifImageView
            view.layoutParams.width = imageSize.toInt()
            view.layoutParams.height = imageSize.toInt()
            // This needs imgs to hold at least two entries. The computed width is passed to the
            // loader as the size.
            ImageLoader.loadImage(model.imgs[i], view, view.layoutParams.width.toFloat(), 0)
        }
        bindTopicStats(holder, model)
        bindTopicContent(holder, model, model.user, getLabel())
    }

    class TwoImageViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
