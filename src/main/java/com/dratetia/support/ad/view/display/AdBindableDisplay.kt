/*
 * Adds a bind step and an unbind step to a display. Each step receives the container and the ad
 * data it concerns.
 */
package com.dratetia.support.ad.view.display

import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer2

abstract class AdBindableDisplay : AdDisplayBase() {

    /**
     * 绑定数据
     */
    abstract fun onBind(container: AdContainer2, data: AdData)

    /**
     * 解除绑定
     */
    abstract fun onUnbind(container: AdContainer2, data: AdData)

}
