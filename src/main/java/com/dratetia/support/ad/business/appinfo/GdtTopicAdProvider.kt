/*
 * Builds feed ad views from two kinds of input: createNativeView lays out an SDK native ad object
 * and createView lays out a GDTAdData record. Both inflate a layout against the parent without
 * attaching it, fill the avatar, name and title, start asynchronous image loads through
 * ImageLoader, and return the view for the caller to add. createNativeView returns null when the
 * ad has no usable image, and it does so before touching the container. createView always returns
 * a view, with its image area sized to the image's aspect ratio.
 */
package com.dratetia.support.ad.business.appinfo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtTopicAdProvider: GdtAdRenderer() {

    override fun createNativeView(container: AdContainer2, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        // Pattern types 1 and 4 take the single image URL and type 3 takes the first entry of the
        // image list; any other type returns null at once, so no view is built for it.
        val imageUrl = when(ad.adPatternType) {
            1 -> ad.imgUrl
            3 -> ad.imgList.getOrNull(0)
            4 -> ad.imgUrl
            else -> return null
        }

        // A missing or blank URL, including an empty image list for type 3, yields null before the
        // container's background and padding are changed.
        if (imageUrl.isNullOrBlank()) return null

        container.setBackgroundColor(Color.WHITE)
        container.setPadding(
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f)
        )
        val view = LayoutInflater.from(container.context).inflate(R.layout.clad_provider_topic_gdt_ad, parent,false)
        // 填充图片
        val imgView: ImageView = view.findViewById(R.id.clcom_ad_img)
        ImageLoader.load(imgView.context, ImageRequest2.ImageRequestBuilder().apply {
            url(imageUrl)
            into(imgView)
        }.build())
        //填充头像
        val uImg: ImageView = view.findViewById(R.id.clcom_ad_uimg)
        val uName: TextView = view.findViewById(R.id.clcom_ad_name)
        val appName = ad.getAppName()
        // When either the icon URL or the app name is blank, both fall back together to the
        // bundled drawable and a fixed label, so the avatar and the name never come from different
        // sources.
        if (ad.iconUrl.isNullOrBlank() || appName.isNullOrBlank()) {
            // 填充公司icon
            uImg.setImageResource(R.drawable.clad_gdt)
            uName.text = "广点通优量汇"
        } else {
            ImageLoader.load(uImg.context, ImageRequest2.ImageRequestBuilder().apply {
                url(ad.iconUrl)
                into(uImg)
                centerCrop()
            }.build())
            uName.text = appName
        }
        // 填充标题
        val titleTv: TextView = view.findViewById(R.id.clcom_ad_title)
        titleTv.text = ad.title

        return view
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.clad_provider_topic_main_ad, parent,false)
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
        // Width is the screen width less 16dp on each side, and height keeps the image's ratio; on
        // a 1080px screen where dp2px(32) is 96, width is 984, and a 1200x800 image gives
        // 800*984/1200 = 656.
        val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(16 * 2)
        // A null dimension, or a zero width that would divide by zero, falls back to 16:9 with
        // integer division, so a width of 984 gives 553.
        val height = if (data.imageWidth != null && data.imageHeight != null && data.imageWidth != 0) {
            data.imageHeight!! * width / data.imageWidth!!
        } else {
            width * 9 / 16
        }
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
        actionTv.text = data.actionText
        return view
    }
}
