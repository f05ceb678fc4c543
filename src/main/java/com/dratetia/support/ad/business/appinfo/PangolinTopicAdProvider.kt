/*
 * Adapts Pangolin ads to the topic feed in two ways: wrapView places an SDK-rendered express view
 * under a fixed header, and createView fills the shared topic layout from PangolinAdData.
 * getDefaultWidth reports, in dp, the width that express views are laid out against, and it
 * matches the 16dp side margins that createView applies in pixels.
 */
package com.dratetia.support.ad.business.appinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class PangolinTopicAdProvider: ExpressAdView() {

    override fun wrapView(view: View?): View? {
        // A null express view yields null, so no empty header is shown.
        view?:return null
        // Inflating with a null root leaves the header's layout params to whoever attaches the
        // returned view.
        val adLayout: View = LayoutInflater.from(view.context).inflate(R.layout.clad_provider_topic_pangolin_ad, null)
        adLayout.findViewById<ImageView>(R.id.clcom_ad_uimg).setImageResource(R.drawable.clad_pango)
        adLayout.findViewById<TextView>(R.id.clcom_ad_name).text = "穿山甲巨量引擎"
        val flContent = adLayout.findViewById<FrameLayout>(R.id.fl_content)
        // addView throws if the express view already has a parent, so it must be passed in
        // detached.
        flContent.addView(view)
        return adLayout
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: PangolinAdData): View {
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
        val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(16 * 2)
        // Height keeps the image's aspect ratio; a null dimension or a zero width falls back to
        // 16:9, so a width of 984 gives 984*9/16 = 553.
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

    override fun getDefaultWidth(context: Context): Float {
        val res = context.resources
        // Converts the screen width to dp before subtracting the 32dp of margins; at a density
        // where 1080px is 360dp, this returns 328.
        return (DensityUtils.px2dp(res.displayMetrics.widthPixels)-16*2).toFloat()
    }
}
