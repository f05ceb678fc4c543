/*
 * Binds forum topics that carry a GIF into a list row. bindItem hands the answer summary and the
 * title, content and user area to TopicBinder, adds the manage button, then passes the first image
 * URL to the companion loader. The loader sizes the ImageView from a width and height parsed out
 * of that URL before it sets the image.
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
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

open class GifTopicAdapter(fragment: Fragment) :
    FragmentItemBinder<MainTopicModel, GifTopicAdapter.GifViewHolder>(fragment) {

    /**
     * Reads model.imgs[0] directly, so a GIF topic is expected to carry at least one image URL.
     */
    override fun bindItem(holder: GifViewHolder, model: MainTopicModel) {
        TopicBinder.bindAnswer(holder, model)
        TopicBinder.bindContent(holder, model, model.user)
        bindManageButton(holder, model)
        GifImageLoader.loadImage(model.imgs[0], holder.imageView)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): GifViewHolder {
        val screen = ScreenUtils.getScreenWidth(parent.context)
        val imgMargin = DensityUtils.sp2px(32f)
        return GifViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_gif_ask))
    }

    class GifViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivPic)
    }

    companion object GifImageLoader {

        fun loadImage(url: String, ivPic: ImageView) {
            val size = ImageUrls.parseSize(url)
            // A zero size parsed from the URL falls through to the 100dp square in the else
            // branch.
            if (!size.isZero()) {
                val width = size.width
                val height = size.height
                var lp = ivPic.layoutParams
                val realWidth = ScreenUtils.getScreenWidth(ivPic.context) - DensityUtils.dp2px(30f)

                val localWidth = DensityUtils.dp2px(width.toFloat())
                val localHeight = DensityUtils.dp2px(height.toFloat())
                // Example: with a screen width of 1080 and dp2px(30f) giving 90, realWidth is 990.
                // A 200x100 image whose dp2px width is 600 gets 600x300, while a 400x300 image
                // whose dp2px width reaches 1200 keeps its raw 400x300.
                if (width < realWidth) {
                    // 如果宽小于手机宽，尝试矫正为手机屏幕分辨率
                    if (localWidth < realWidth) {
                        lp.width = localWidth
                        lp.height = localHeight
                    } else {
                        lp.width = width
                        lp.height = height
                    }
                } else {
                    // 如果宽大于手机宽，按建议比例缩放
                    lp.width = realWidth
                    // The aspect ratio is kept against the raw width, so 1980x1000 with realWidth
                    // 990 gives 990x500.
                    lp.height = (realWidth.toFloat() / width.toFloat() * height.toFloat()).toInt()
                }
                ivPic.layoutParams = lp
            } else {
                var lp = ivPic.layoutParams
                lp.width = DensityUtils.dp2px(100f)
                lp.height = DensityUtils.dp2px(100f)
                ivPic.layoutParams = lp
            }

            // Any other ImageView has its drawable cleared instead of getting the URL.
            if (ivPic is SimpleDraweeView) {
                ivPic.setImageURI(url)
            } else {
                ivPic.setImageDrawable(null)
            }
        }
    }
}
