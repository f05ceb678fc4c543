/*
 * Lays out Pangolin ads in the feed in two forms. wrapView places a ready express ad view inside a
 * feed frame. createView builds a self-rendered card with title, 16:9 image and action label from
 * PangolinAdData. getDefaultWidth reports the screen width converted to dp, less 20.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder

class PangolinAdViewFactory : ExpressAdView() {
    override fun wrapView(view: View?): View? {
        // Null input returns null rather than an empty frame.
        view ?: return null
        // Inflated with no parent, so the layout's root layout_ attributes are not applied; the
        // code that adds root sets its params.
        val root = LayoutInflater.from(view.context)
            .inflate(R.layout.clinfo_main_ad_layout_pangolin, null)
        // The ad view becomes a child of fl_content; if the view already has a parent, addView
        // throws.
        root.findViewById<FrameLayout>(R.id.fl_content).addView(view)
        return root
    }

    override fun createView(
        container: AdContainer2,
        parent: ViewGroup,
        data: PangolinAdData
    ): View {
        val root = LayoutInflater.from(container.context)
            .inflate(R.layout.clinfo_main_ad_layout, parent, false)

        root.findViewById<TextView>(R.id.ci_ad_title).apply {
            text = data.name
        }

        root.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view).apply {
            val layoutParams = this.layoutParams
            // Same 16:9 sizing as the GDT card: a 1020 px width gives a 573 px height after
            // integer division.
            val width = ScreenUtils.getScreenWidth(root.context) - DensityUtils.dp2px(20)
            val height = width * 9 / 16
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
            bind(3, data)
        }

        root.findViewById<ImageView>(R.id.clcom_ad_img).apply {
            val request = ImageRequestBuilder()
            request.url(data.imageUrl)
            request.into(this)
            ImageLoader.load(context, request.build())
        }

        root.findViewById<TextView>(R.id.clcom_ad_action).apply {
            val actionText = data.actionText
            // Uses "去看看" when the action text is null or empty.
            text = if (actionText.isNullOrEmpty()) "去看看" else actionText
        }
        return root
    }

    override fun getDefaultWidth(context: Context): Float {
        // Converts the screen width from pixels to dp and subtracts 20, so a converted width of
        // 360 gives 340f.
        return DensityUtils.px2dp(context.resources.displayMetrics.widthPixels).toFloat() - 20
    }
}
