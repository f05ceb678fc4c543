/*
 * Binds a topic card that shows one wide image. The holder is built from the single-image layout.
 * Each bind sizes the image, loads the first picture, and then fills the shared stats and content
 * views through the TopicBinder functions.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

open class SingleImageTopicAdapter : BaseTopicAdapter<MainTopicModel, SingleImageTopicAdapter.SingleImageViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SingleImageViewHolder {
        return SingleImageViewHolder(parent.inflate2(R.layout.item_topic_single_image))
    }

    override fun onBindViewHolder2(holder: SingleImageViewHolder, model: MainTopicModel) {
        // The width spans the screen minus 24 dp on each side, and the height keeps a 16:9 ratio.
        // At 1080 px, with 24 dp as 72 px, this gives 936 by 526.
        holder.imageView.layoutParams.width = screenWidth - 2 * dipToPxInt(24)
        holder.imageView.layoutParams.height = (9f * holder.imageView.layoutParams.width / 16f).toInt()
        holder.imageView.showImage(model.imgs[0])
        bindTopicStats(holder, model)
        bindTopicContent(holder, model, model.user, getLabel())
    }

    class SingleImageViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
