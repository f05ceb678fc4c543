/*
 * Base for an ad display. It names a layout, uses accepts to say which ad data it can show, and
 * renders that data into a container. It also offers empty lifecycle hooks that subclasses may
 * override.
 */
package com.dratetia.support.ad.view.display

import androidx.annotation.LayoutRes
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer2

abstract class AdDisplayBase {

    var onShow: (() -> Unit)? = null

    var onDismiss: (() -> Unit)? = null

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * priority and position both start at -1 and stay there until something assigns them.
     */
    var priority: Int = -1

    var position: Int = -1

    open fun onAdded() {}

    open fun onRemoved() {}

    open fun onViewAttached() {}

    open fun onViewDetached() {}

    open fun onRecycle() {}

    open fun onLoadStart() {}

    open fun onShown() {}

    open fun onHidden() {}

    abstract fun accepts(data: AdData): Boolean

    abstract fun render(container: AdContainer2, data: AdData)

    companion object {
    }

}
