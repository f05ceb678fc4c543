/*
 * Binds forum topics with several images into a row of up to three equal image slots, then fills
 * the shared answer, content and manage-button parts the same way as the other topic binders. The
 * holder exposes its three ImageViews both by name and as an ordered array, so the binder can hand
 * them to the image loader and then toggle them by index.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.binder.FragmentItemBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class MultiImageTopicAdapter(fragment: Fragment) :
    FragmentItemBinder<MainTopicModel, MultiImageTopicAdapter.MultiImageViewHolder>(fragment) {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MultiImageViewHolder {
        return MultiImageViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_muti_imgs_ask))
    }

    override fun bindItem(holder: MultiImageViewHolder, model: MainTopicModel) {
        // Each slot is a third of the screen width minus 48dp. For example, (1080 - 144) / 3 = 312
        // when dp2px(48f) gives 144.
        val screen = (ScreenUtils.getScreenWidth(holder.contextOf()) - DensityUtils.dp2px(48f)) / 3f
        TopicImageLoader.loadImageUrls(model.imgs, screen, holder.firstImage, holder.secondImage, holder.thirdImage)

        val imageViews = holder.images
        // A null image list counts as zero and hides all three slots. With 2 images, slots 0 and 1
        // show and slot 2 is hidden; with more than 3 images, only the three slots show.
        val count = model.imgs?.size ?: 0
        var i = 0
        val len = imageViews.size
        while (i < len) {
            imageViews[i].visibility = if (count > i) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the other slots keep
                // their width and position.
                View.INVISIBLE
            }
            i++
        }
        TopicBinder.bindAnswer(holder, model)
        TopicBinder.bindContent(holder, model, model.user)
        bindManageButton(holder, model)
    }

    class MultiImageViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val firstImage: ImageView = itemView.findViewById(R.id.ivPic)
        val secondImage: ImageView = itemView.findViewById(R.id.ivPic1)
        val thirdImage: ImageView = itemView.findViewById(R.id.ivPic2)
        /**
         * The index order must match the order the views are passed to loadImageUrls, since
         * visibility is set by index against the image count.
         */
        val images: Array<ImageView> = Array(3) {
            when (it) {
                0 -> firstImage
                1 -> secondImage
                else -> thirdImage
            }
        }
    }
}
