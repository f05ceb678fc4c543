/*
 * Shows ad data of the transparent-image type at a fixed width and height given at construction.
 * render sizes the wrapper view, binds the data to it, and hands the image to the fake transparent
 * view.
 */
package com.dratetia.support.ad.view.display

import android.view.View
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.FakeTransparentView

class TransparentImageItem(private val width: Int, private val height: Int) : AdDisplayBase() {

    override fun getLayoutRes() = R.layout.clad_single_transparent_item

    override fun onRemoved() {
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    /**
     * Only data whose image display type is TransparentImage is taken; every other type is
     * refused.
     */
    override fun accepts(data: AdData): Boolean {
        return data.imageDisplayType() == ImageDisplayType.TransparentImage
    }

    override fun render(container: AdContainer2, data: AdData) {
        val wrapper = container.findViewById<AdImageWrapperView>(R.id.clad_ad_wrapper)
        // The params are modified and then assigned back, because setting layoutParams is what
        // makes the view apply the new size.
        val params = wrapper.layoutParams
        params.width = width
        params.height = height
        wrapper.layoutParams = params
        wrapper.bind(2, data)
        val fakeView = container.findViewById<FakeTransparentView>(R.id.clad_fake_transparent_view)
        val imageMeta = data.imageUrl
        // With no image URL the whole container becomes GONE and takes no space; otherwise the
        // fake view gets the ad id and image, and the container is shown.
        if (imageMeta != null) {
            fakeView.adId = data.id
            fakeView.setImage(imageMeta)
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
    }

}
