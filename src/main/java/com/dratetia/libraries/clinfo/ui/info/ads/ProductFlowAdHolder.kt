/*
 * Renders flow ads into an already inflated ci_product_flow_ad container as an AdDisplayBase
 * display. The base learns the layout through getLayoutRes and asks accepts whether this display
 * handles a given ad. render then fills the wrapper, source label, image, title and body slots
 * from the AdData.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder

class ProductFlowAdHolder : AdDisplayBase() {
    override fun getLayoutRes(): Int = R.layout.ci_product_flow_ad

    /**
     * Only ads whose imageDisplayType is Unspecified are accepted; every other display type is
     * declined.
     */
    override fun accepts(data: AdData): Boolean {
        return data.imageDisplayType() == ImageDisplayType.Unspecified
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun onRemoved() {
    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    override fun render(view: AdContainer2, data: AdData) {
        view.findViewById<AdImageWrapperView>(R.id.wrapper_view)
            .bind(2, data)
        view.findViewById<TextView>(R.id.tvSrc).apply {
            text = AdHelper.getDisplayName(data)
        }
        val imageView = view.findViewById<ImageView>(R.id.ivSingle)
        // Visibility is set on both branches, so the outcome does not depend on the container's
        // earlier state, and a null imageUrl hides the whole container.
        if (data.imageUrl != null) {
            ImageLoader.load(imageView.context, ImageRequestBuilder().apply {
                url(data.imageUrl)
                into(imageView)
                placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
            }.build())
            val title = view.findViewById<TextView>(R.id.tvSingleTitle)
            val content = view.findViewById<TextView>(R.id.cl_msg_cotent)
            if (!data.name.isNullOrBlank()) {
                title.text = data.name
                // The posted check runs once the title has been laid out. It sets content on both
                // branches: body text when the title fits on one line, an empty string otherwise.
                title.post {
                    if (title.lineCount < 2) {
                        content.text = data.text
                    } else {
                        content.text = ""
                    }
                }
            } else {
                // Without a name, the body text takes the title slot, falling back to an empty
                // string when it is null.
                title.text = data.text ?: ""
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
