/*
 * Binds a topic row showing up to three thumbnails side by side. On each bind, the cell width is
 * computed from the screen width and passed to TopicImageLoader together with all three views. The
 * third slot is then shown or hidden by image count, and after that the shared counts, text and
 * manage button are bound.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class MultiImageTopicAdapter2(fragment: Fragment) : BaseTopicAdapter<MainTopicModel, MultiImageTopicAdapter2.MultiImageViewHolder>(fragment) {

    class MultiImageViewHolder(itemView: View) : TopicViewHolder2(itemView) {
        val picView: ImageView = itemView.findViewById(R.id.ivPic)
        val pic1View: ImageView = itemView.findViewById(R.id.ivPic1)
        val pic2View: ImageView = itemView.findViewById(R.id.ivPic2)
    }

    override fun onBindViewHolder2(holder: MultiImageViewHolder, item: MainTopicModel) {
        // The cell width is the screen width less 48 dp, divided by three as a float. A 1080 px
        // screen at density 3 gives (1080 - 144) / 3 = 312.
        val width = (ScreenUtils.getScreenWidth(holder.contextOf()) - DensityUtils.dp2px(48F)) / 3.0F
        TopicImageLoader.loadImageUrls(item.imgs,width,holder.picView,holder.pic1View,holder.pic2View)
        // With two images or fewer, the third view is INVISIBLE rather than GONE, so it still
        // takes its space in the row, and it is made unclickable. Both states are set on each bind
        // because holders are reused.
        if (item.imgs.size > 2){
            holder.pic2View.setVisibility(View.VISIBLE)
            holder.pic2View.setClickable(true)
        }else{
            holder.pic2View.setVisibility(View.INVISIBLE)
            holder.pic2View.setClickable(false)
        }
        TopicRowBinder.bindCounts(holder,item,fragment.activity)
        TopicRowBinder.bindTopic(holder,item,item.user)
        bindManageButton(holder,item)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MultiImageViewHolder {
        return MultiImageViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_muti_imgs))
    }
}
