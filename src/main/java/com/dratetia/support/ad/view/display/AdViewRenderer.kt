/*
 * A display whose drawing happens in renderWithView, which receives the View to draw into as well
 * as the container.
 */
package com.dratetia.support.ad.view.display

import android.view.View
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer2

/**
 * 渲染View
 */
abstract class AdViewRenderer : AdDisplayBase() {

    /**
     * render is deliberately empty, so a subclass must do all of its drawing in renderWithView.
     */
    override fun render(container: AdContainer2, data: AdData) {
    }

    /**
     * 渲染View
     */
    abstract fun renderWithView(container: AdContainer2, view: View, data: AdData)

}
