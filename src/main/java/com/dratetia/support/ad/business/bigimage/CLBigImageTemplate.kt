/*
 * Renders self-aggregated CLAdData ads into the big-image dialog layout as an AdDisplayBase.
 * accepts filters by data type, getLayoutRes names the layout, and render fills the views already
 * in the container: it sizes the image wrapper from the ad's dimensions, loads the image and sets
 * the title.
 */
package com.dratetia.support.ad.business.bigimage

import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

/**
 * 自有聚合广告，返回的 [AdData] 的类型为 [CLAdData]
 *
 * @property imageWidth 图片的展示宽度。
 */
class CLBigImageTemplate(
    private val imageWidth: Int = ((ScreenUtils.getScreenWidth(AdManager.config.application)) * 0.8f).toInt()
) : AdDisplayBase() {
    override fun getLayoutRes(): Int {
        return R.layout.provider_dialog_big_image_ad
    }

    override fun accepts(data: AdData): Boolean {
        return data is CLAdData
    }

    /**
     * Views are looked up in adContainer itself, so the container must already hold the layout
     * from getLayoutRes when render runs.
     */
    override fun render(adContainer: AdContainer2, data: AdData) {
        val ivContent = adContainer.findViewById<AdImageWrapperView>(R.id.ivContent)
        val lp = ivContent.layoutParams
        // The width is the template width less 32dp. The height follows the ad's ratio when both
        // sizes are known and is otherwise half the width, so 768 px wide gives 384.
        val realWidth = imageWidth - DensityUtils.dp2px(32f)
        val w = data.imageWidth
        val h = data.imageHeight
        val realHeight = if (w != null && h != null) {
            h * realWidth / w
        } else {
            realWidth * 320 / 640
        }
        lp.width = realWidth
        lp.height = realHeight
        ivContent.layoutParams = lp

        ivContent.bind(3, data)
        val imageUrl = data.getImageUrl()
        val image = adContainer.findViewById<ImageView>(R.id.image)
        val context = image.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(imageUrl)
        builder.into(image)
        ImageLoader.load(context, builder.build())

        val tvAtlasTitle = adContainer.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = data.getName()
    }
}
