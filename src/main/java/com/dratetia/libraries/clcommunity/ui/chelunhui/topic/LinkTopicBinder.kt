/*
 * Binds a topic row with a single picture: header and footer helpers fill the user and counts,
 * then ImageLoader sizes the ImageView from dimensions parsed out of the image URL and loads the
 * image. Wide images get 16:9 at up to the screen width minus 30dp. Tall or square images get 3/8
 * of that width with a 2:3 shape, and URLs without a size get a 100dp square.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min

open class LinkTopicBinder(private val activity: FragmentActivity?, key: String? = "384_homepage") :
    BaseTopicUserDelegate<MainTopicModel, LinkTopicBinder.PicHolder>(key) {

    override fun onBindViewHolder2(holder: PicHolder, item: MainTopicModel) {
        bindTopicFooter(holder, item, key, this, activity)
        bindTopicHeader(holder, item, item.user, key, this)
        // Index 0 is read without a check, so the item must have at least one image.
        ImageLoader.load(item.imgs[0], holder.picView)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): PicHolder {
        ScreenUtils.getScreenWidth(parent.context)
        DensityUtils.px2dp(30f)
        return PicHolder(parent.inflateView(R.layout.clcom_row_classfiy_gif_reco))
    }

    open class PicHolder(view: View) : TopicRowHolder(view) {
        val picView: ImageView
        private val videoControl: View

        init {
            picView = itemView.findViewById(R.id.ivPic)
            videoControl = itemView.findViewById(R.id.short_video_control_start)
        }
    }

    /**
     * The companion is named ImageLoader so binders call ImageLoader.load directly.
     */
    companion object ImageLoader {

        fun load(url: String, ivPic: ImageView) {
            val size = ImageUrls.parseSize(url)
            if (!size.isZero) {
                val width = size.width
                val height = size.height
                val imgLayoutParams = ivPic.layoutParams
                // For example, a 1080px screen at density 3 gives 1080 − 90 = 990px.
                val maxWidth = ScreenUtils.getScreenWidth(ivPic.context) - DensityUtils.dp2px(30f)
                val paramImgWidth = DensityUtils.dp2px(width)
                // Wide case with maxWidth 990 and a parsed width of 400 (1200px): w = 990, and h =
                // 990 / 16 * 9 = 61 * 9 = 549. The division truncates before multiplying.
                if (width > height) {
                    val w = min(maxWidth, paramImgWidth)
                    val h = w / 16 * 9
                    imgLayoutParams.width = w
                    imgLayoutParams.height = h
                } else {
                    // Tall or square case with maxWidth 990: width = 2970 / 8f = 371.25 → 371, and
                    // height = 371.25 / 2 * 3 = 556.875 → 556. Both use float math, truncated once
                    // at the end.
                    imgLayoutParams.width = (maxWidth * 3 / 8f).toInt()
                    imgLayoutParams.height = (maxWidth * 3 / 8f / 2 * 3).toInt()
                }
                ivPic.layoutParams = imgLayoutParams
            } else {
                val imgLayoutParams = ivPic.layoutParams
                imgLayoutParams.width = DensityUtils.dp2px(100f)
                imgLayoutParams.height = DensityUtils.dp2px(100f)
                ivPic.layoutParams = imgLayoutParams
            }
            // Only a SimpleDraweeView receives the URL, and any other ImageView is cleared so it
            // shows no stale picture.
            if (ivPic is SimpleDraweeView) {
                ivPic.setImageURI(url)
            } else {
                ivPic.setImageDrawable(null)
            }
        }
    }
}
