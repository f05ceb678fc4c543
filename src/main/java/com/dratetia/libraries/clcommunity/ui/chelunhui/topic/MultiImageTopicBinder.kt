/*
 * Binds a topic row with a strip of three equal images. The images come from the topic's image
 * list, and slots past the end of that list are hidden. The shared footer and header helpers then
 * fill the rest of the row.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class MultiImageTopicBinder(private val activity: FragmentActivity?,
                                 key: String?) :
    BaseTopicUserDelegate<MainTopicModel, MultiImageTopicBinder.MultiImageTopicViewHolder>(key) {

    constructor(activity: FragmentActivity?) : this(activity, "384_homepage")

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MultiImageTopicViewHolder {
        return MultiImageTopicViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_muti_imgs_reco))
    }

    override fun onBindViewHolder2(holder: MultiImageTopicViewHolder, model: MainTopicModel) {
        // Each image gets a third of the screen width after 48dp of margins and gaps. For example,
        // 1080px at 3x density gives (1080 − 144) / 3 = 312px.
        val size = (ScreenUtils.getScreenWidth(holder.contextOf()) - DensityUtils.dp2px(48f)) / 3f
        TopicImageLoader.loadImageUrls(model.imgs, size, holder.firstImage, holder.secondImage, holder.thirdImage)
        // A null image list counts as zero, so all three slots become invisible.
        val imageSize = model.imgs?.size ?: 0
        // INVISIBLE, unlike GONE, keeps the empty slots' space in the layout. With two URLs, slots
        // 0 and 1 show and slot 2 is hidden.
        holder.imageViews.forEachIndexed { index, imageView ->
            imageView.visibility = if (imageSize > index) View.VISIBLE else View.INVISIBLE
        }
        bindTopicFooter(holder, model, key, this, activity)
        bindTopicHeader(holder, model, model.user, key, this)
    }

    class MultiImageTopicViewHolder(itemView: View) : TopicRowHolder(itemView) {
        val firstImage: ImageView = itemView.findViewById(R.id.ivPic)
        val secondImage: ImageView = itemView.findViewById(R.id.ivPic1)
        val thirdImage: ImageView = itemView.findViewById(R.id.ivPic2)
        /**
         * The slots are ordered 0 to 2 so that the visibility loop matches each slot to its
         * position in the image list.
         */
        val imageViews = arrayOf(firstImage, secondImage, thirdImage)
    }
}
