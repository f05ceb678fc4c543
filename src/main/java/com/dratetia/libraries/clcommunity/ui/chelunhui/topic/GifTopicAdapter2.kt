/*
 * Binds a topic row with a single image, the first entry of imgs, and sizes that image from
 * dimensions parsed out of its url before loading it. onBindViewHolder2 fills the shared counts
 * and text through TopicRowBinder, sets the manage button, then calls loadImage. loadImage lives
 * in the companion, so it can be called without an adapter instance.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min

open class GifTopicAdapter2(fragment: Fragment) : BaseTopicAdapter<MainTopicModel, GifTopicAdapter2.GifViewHolder>(fragment) {

    class GifViewHolder(view: View) : TopicViewHolder2(view) {
        val picView: ImageView = itemView.findViewById(R.id.ivPic)
    }

    override fun onBindViewHolder2(holder: GifViewHolder, item: MainTopicModel) {
        TopicRowBinder.bindCounts(holder,item,fragment.activity)
        TopicRowBinder.bindTopic(holder,item,item.user)
        bindManageButton(holder,item)
        loadImage(item.imgs[0],holder.picView)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): GifViewHolder {
        val width = ScreenUtils.getScreenWidth(parent.context)
        val margin = DensityUtils.sp2px(32F)
        return GifViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_gif))
    }

    companion object{
        /**
         * Sizes ivPic from the width and height parsed from the url, then loads the url. A
         * landscape image takes the smaller of the content width and its own width in dp, with a
         * 16:9 height. For example, a 1080 px screen at density 3 gives maxWidth 990; an 800x450
         * image gives dp1 2400, so the view is 990 wide and 990/16*9 = 549 high, using integer
         * division.
         */
        fun loadImage(url :String, ivPic :ImageView){
            val size = ImageUrls.parseSize(url)
            if(!size.isZero()){
                val imageWidth = size.width
                val imageHeight = size.height

                val layoutParam = ivPic.layoutParams
                val elseW = ScreenUtils.getScreenWidth(ivPic.context)
                val margin = DensityUtils.dp2px(15F * 2)
                val maxWidth = elseW - margin
                val dp1 = DensityUtils.dp2px(imageWidth.toFloat())
                if (imageWidth > imageHeight) {
                    val width = min(maxWidth, dp1)
                    val height = width / 16 * 9
                    layoutParam.width = width
                    layoutParam.height = height
                }else{
                    // Square and portrait images get three eighths of the content width at 2:3. A
                    // maxWidth of 990 gives 371.25, so the view is 371 by 556.
                    val width = maxWidth * 3f / 8f
                    layoutParam.width = width.toInt()
                    layoutParam.height = (width / 2 * 3).toInt()
                }
                ivPic.layoutParams = layoutParam

            }else{
                // When no size can be parsed, the view falls back to a 100 dp square.
                val layoutParam = ivPic.layoutParams
                val width = DensityUtils.dp2px(100f)
                layoutParam.width = width
                layoutParam.height = width
                ivPic.layoutParams = layoutParam

            }
            // Only a drawee view loads the url; any other ImageView is cleared.
            if (ivPic is SimpleDraweeView) {
                ivPic.setImageURI(url)
            } else {
                ivPic.setImageDrawable(null)
            }

        }
    }
}
