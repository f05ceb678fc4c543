/*
 * Adds an indicator drawable and a looping choice to AdAdapter; AdPagerAdapter reads both for its
 * indicator count and icons.
 */
package com.dratetia.support.ad.adapter

import androidx.annotation.DrawableRes
import com.dratetia.support.ad.R
import com.dratetia.support.ad.view.AdContainer

/**
 * 含有导航点的广告容器适配器
 */
abstract class IndicatorAdAdapter(adContainer: AdContainer): AdAdapter(adContainer) {

    /**
     * 导航点资源
     */
    @DrawableRes
    open fun getIndicatorRes(): Int {
        return R.drawable.clad_indicate_drawable
    }

    /**
     * 是否可以循环滑动
     */
    open fun isLoop(): Boolean {
        // Looping is on by default.
        return true
    }
}
