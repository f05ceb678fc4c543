/*
 * Renders non-video, non-transparent ads into the shared topic layout: accepts filters the data,
 * getLayoutRes supplies the layout, and render fills the avatar, name, title, image and action
 * text into the container's views. The image area always takes a fixed 16:9 shape whatever the
 * ad's own image size, and images load asynchronously through ImageLoader.
 */
package com.dratetia.support.ad.business.appinfo

import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class ImageAdViewHolder : AdDisplayBase() {
    private val layoutId: Int = R.layout.clad_provider_topic_main_ad

    /**
     * Both checks must pass, so a transparent image is rejected even when it is not a video.
     */
    override fun accepts(data: AdData):Boolean {
        // 不接受透明图片和视频广告
        return data.imageDisplayType() != ImageDisplayType.TransparentImage &&
                data.showType() != ShowType.Video
    }

    override fun getLayoutRes(): Int = layoutId

    override fun render(view: AdContainer2, data: AdData) {
        //填充头像
        val uImg: ImageView = view.findViewById(R.id.clcom_ad_uimg)
        ImageLoader.load(uImg.context, ImageRequest2.ImageRequestBuilder().apply {
            url(data.avatarUrl)
            into(uImg)
            centerCrop()
        }.build())
        // 填充名称
        val uName: TextView = view.findViewById(R.id.clcom_ad_name)
        uName.text = data.authorName
        // 填充标题
        val titleTv: TextView = view.findViewById(R.id.clcom_ad_title)
        titleTv.text = data.name
        // 调整图片大小
        val wrapperView: AdImageWrapperView = view.findViewById(R.id.clcom_ad_wrapper_view)
        val lp = wrapperView.layoutParams
        // Width is the screen width less 15dp per side, and height is width*9/16 with integer
        // division; on a 1080px screen where dp2px(30) is 90, that gives 990 by 556.
        val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(15 * 2)
        val height = width * 9 / 16
        lp.width = width
        lp.height = height
        wrapperView.layoutParams = lp
        wrapperView.bind(3, data)
        // 填充图片
        val imgView: ImageView = view.findViewById(R.id.clcom_ad_img)
        ImageLoader.load(imgView.context, ImageRequest2.ImageRequestBuilder().apply {
            url(data.imageUrl)
            into(imgView)
        }.build())
        // 填充按钮
        val actionTv: TextView = view.findViewById(R.id.clcom_ad_action)
        actionTv.text =  data.actionText
    }

    /**
     * The lifecycle hooks do nothing; all the work happens in render.
     */
    override fun onShown() {
    }

    override fun onHidden() {
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun onRemoved() {
    }
}
