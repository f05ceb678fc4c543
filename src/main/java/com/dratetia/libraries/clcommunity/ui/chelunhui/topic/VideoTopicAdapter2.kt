/*
 * Binds a topic row with a video cover or, when the topic has no video, a fallback image. The
 * first video's dimensions choose between a 2:3 frame with a small play icon and a 16:9 frame with
 * a big one. Every branch rewrites the width, the ratio and the icon, so a recycled holder never
 * keeps the previous row's shape.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class VideoTopicAdapter2(fragment: Fragment) : BaseTopicAdapter<MainTopicModel, VideoTopicAdapter2.VideoViewHolder>(fragment) {

    class VideoViewHolder(view :View) :TopicViewHolder2(view){
        val picView: ImageView = itemView.findViewById(R.id.ivPic)
        val controlView: ImageView = itemView.findViewById(R.id.short_video_control_start)
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, item: MainTopicModel) {
        TopicRowBinder.bindCounts(holder,item,fragment.activity)
        TopicRowBinder.bindTopic(holder,item,item.user)
        bindManageButton(holder,item)
        val videos = item.video
        // Both a null list and an empty list take the no-video branch.
        if(!videos.isNullOrEmpty()){
            val video = videos.firstOrNull()
            // portrait videos get a narrow 2:3 cover
            if(video != null && video.width > 0 && video.height > 0 && video.height > video.width){
                (holder.picView.layoutParams as ConstraintLayout.LayoutParams).let {
                    // The width is 0.375 of the screen width less 32 dp. A 1080 px screen at
                    // density 3 gives 984 * 0.375 = 369 px, and the 2:3 ratio makes the height
                    // about 553.
                    it.width = ((ScreenUtils.getScreenWidth(holder.contextOf()) - DensityUtils.dp2px(32F)) * 0.375F).toInt()
                    it.dimensionRatio = "2:3"
                    holder.picView.layoutParams = it
                }
                holder.controlView.setImageResource(R.drawable.clcom_svg_small_video_icon)
            }else{
                (holder.picView.layoutParams as ConstraintLayout.LayoutParams).let {
                    // A width of 0 in a ConstraintLayout means match constraints, so the frame
                    // spans its constraints and the 16:9 ratio sets the height. Landscape and
                    // square videos, and videos with a zero or negative size, land here.
                    it.width = 0
                    it.dimensionRatio = "16:9"
                    holder.picView.layoutParams = it
                }
                holder.controlView.setImageResource(R.drawable.clcom_svg_big_video_icon)
            }
            // The cover is loaded from the whole topic, not from the chosen video.
            TopicImageLoader.bindVideoCover(holder.contextOf(),item, holder.picView)
            holder.controlView.visibility = View.VISIBLE
        }else{
            (holder.picView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.width = 0
                it.dimensionRatio = "16:9"
                holder.picView.layoutParams = it
            }
            // In the no-video case the image is made unclickable and the play icon is removed from
            // the layout.
            holder.picView.setClickable(false)
            TopicImageLoader.loadImageUrlsDefault(item.imgs, holder.picView)
            holder.controlView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        val view =  parent.inflateView(R.layout.clcom_row_classfiy_long_video)
        return VideoViewHolder(view)
    }
}
