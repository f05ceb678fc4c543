/*
 * Turns the app bar's continuous vertical offset into three states and reports only transitions.
 * Offset 0 is EXPANDED, an offset whose magnitude reaches totalScrollRange is COLLAPSED, and
 * anything between is IDLE.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts IDLE, so a first callback at a middle offset reports nothing. With a range of 300,
     * offsets -120 then -300 report only COLLAPSED.
     */
    private var currentState = AppBarState.IDLE

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED)
            }
            currentState = AppBarState.EXPANDED
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED)
            }
            currentState = AppBarState.COLLAPSED
        } else {
            if (currentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE)
            }
            currentState = AppBarState.IDLE
        }
    }


    enum class AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
