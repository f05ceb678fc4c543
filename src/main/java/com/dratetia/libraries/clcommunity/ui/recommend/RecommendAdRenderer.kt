/*
 * Renders recommendation ads into a row layout, accepting any ad that is neither a transparent
 * image nor a video. render binds the wrapper, loads the image and fills the title and body text.
 * It hides the whole container when there is no image URL. The attach, detach, shown, hidden and
 * added hooks do nothing.
 */
package com.dratetia.libraries.clcommunity.ui.recommend

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class RecommendAdRenderer : AdDisplayBase() {

    private val layoutId = R.layout.clcom_row_recommend_ad

    override fun accepts(data: AdData): Boolean {
        // Both conditions must hold, so a video ad is refused whatever its image type.
        return data.imageDisplayType() != ImageDisplayType.TransparentImage &&
                data.showType() != ShowType.Video
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    override fun onShown() {

    }

    override fun onHidden() {

    }

    override fun render(view: AdContainer2, data: AdData) {
        view.findViewById<AdImageWrapperView>(R.id.wrapper_view).bind(1, data)
        val imageView = view.findViewById<ImageView>(R.id.ivContent)
        // Without an image URL nothing is loaded or filled and the container is hidden.
        if (data.imageUrl != null) {
            val context = imageView.context
            ImageLoader.load(context, ImageRequest2.ImageRequestBuilder().apply {
                url(data.imageUrl)
                into(imageView)
                // A light grey fill shows until the image arrives.
                placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
            }.build())
            val title = view.findViewById<TextView>(R.id.title)
            val content = view.findViewById<TextView>(R.id.tvContent)
            val name = data.name
            // With no name the ad text moves into the title and the content view is cleared.
            if (name.isNullOrBlank()) {
                // A null ad text leaves the title empty rather than showing null.
                title.text = data.text ?: ""
                content.text = ""
            } else {
                title.text = data.name
                // Body text appears only when the title fits on one line; lineCount is read once the
                // title is laid out.
                title.post {
                    // Example: a name that wraps onto a second line gives lineCount 2, so the body
                    // is cleared and only the title shows.
                    if (title.lineCount < 2) {
                        content.text = data.text
                    } else {
                        content.text = ""
                    }
                }
            }
            // Visibility is set on both branches, so the container always matches the ad just
            // rendered.
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onAdded() {
    }
}
