/*
 * Sets up a toolbar over a transparent status bar and switches its look as the app bar scrolls.
 * setupToolbar reads the navigation icon from the themed clToolbarStyle. When
 * StatusBarUtils.isAboveMarshmallow() holds, it extends the toolbar and holder under the status
 * bar. It then builds a white copy of the navigation icon and saves the title colors and menu
 * tint. An AppBarStateChangeListener uses those saved values to swap between the white look
 * (expanded or mid-scroll) and the original look (collapsed).
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.AppBarStateChangeListener.AppBarState
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.google.android.material.appbar.AppBarLayout

object ToolbarHelper {

    /**
     * 实现Toolbar滚动交互
     */
    fun setupToolbar(toolbar: Toolbar, appBarLayout: AppBarLayout, toolbarTitle: TextView,
                     holder: View, menuItem: MenuItem?, activity: Activity?) {
        val context = toolbar.context
        val typedValue = TypedValue()
        // The theme attribute points at a style resource. Its ClToolbar navigation icon is read,
        // or 0 when absent, and the array is recycled once the id is taken.
        context.theme.resolveAttribute(R.attr.clToolbarStyle, typedValue, true)
        val array = context.obtainStyledAttributes(typedValue.resourceId, R.styleable.ClToolbar)
        val mNavigationIcon = array.getResourceId(R.styleable.ClToolbar_clToolBarNavigationIcon, 0)
        array.recycle()
        toolbar.setNavigationIcon(mNavigationIcon)

        toolbar.setNavigationOnClickListener { activity?.finish() }

        //沉浸式状态栏
        StatusBarUtils.setStatusBarColor2(activity, Color.TRANSPARENT)
        StatusBarUtils.setFullScreenLayout(activity, false)
        if (StatusBarUtils.isAboveMarshmallow()) {
            val minHeight = ViewCompat.getMinimumHeight(toolbar)
            // Height is the toolbar's minimum height, or 48dp when none is set, plus the status
            // bar height. For example, 48dp as 144px plus a 72px status bar gives 216px.
            val actionBarHeight = if (minHeight == 0) DensityUtils.dp2px(48f) else minHeight

            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            val toolbarHeight = actionBarHeight + statusBarHeight
            // Padding is added on top of the current padding, so running setupToolbar twice on the
            // same views would push content down twice.
            toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop + statusBarHeight,
                    toolbar.paddingRight, toolbar.paddingBottom)

            val params = toolbar.layoutParams
            params.height = toolbarHeight
            toolbar.layoutParams = params

            // The holder gets the same height and top inset, which keeps it aligned with the
            // toolbar.
            holder.setPadding(holder.paddingLeft, holder.paddingTop + statusBarHeight,
                    holder.paddingRight, holder.paddingBottom)

            val holderParams = holder.layoutParams
            holderParams.height = toolbarHeight
            holder.layoutParams = holderParams
        }

        //toolbar的白色icon
        val navigationIcon = toolbar.navigationIcon
        val weekIcon = navigationIcon?.run {
            // mutate() gives the copy its own state, so the white filter does not tint the
            // original icon that is restored on collapse. Without an icon or constant state, this
            // stays null.
            val weekIcon = constantState?.newDrawable()?.mutate()
            weekIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            weekIcon
        }
        // Captured before the listener exists so the collapsed state can restore the original
        // title colors and menu tint.
        val textColors = toolbarTitle.textColors
        var iconTintList: ColorStateList? = null
        if (menuItem != null) {
            iconTintList = MenuItemCompat.getIconTintList(menuItem)
        }
        val finalIconTintList = iconTintList

        appBarLayout.addOnOffsetChangedListener(
                object : AppBarStateChangeListener() {
                    override fun onStateChanged(appBarLayout: AppBarLayout,
                                                state: AppBarState) {
                        // Only transitions arrive here, so nothing is applied until the first
                        // state change; IDLE shares the expanded look.
                        when (state) {
                            AppBarState.EXPANDED -> {
                                toolbar.navigationIcon = weekIcon
                                toolbarTitle.setTextColor(Color.WHITE)
                                toolbarTitle.visibility = View.GONE
                                if (menuItem != null) {
                                    MenuItemCompat.setIconTintList(menuItem, finalIconTintList)
                                }
                            }
                            AppBarState.COLLAPSED -> {
                                toolbar.navigationIcon = navigationIcon
                                toolbarTitle.setTextColor(textColors)
                                toolbarTitle.visibility = View.VISIBLE
                                if (menuItem != null) {
                                    MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(Color.BLACK))
                                }
                            }
                            else -> {
                                toolbar.navigationIcon = weekIcon
                                toolbarTitle.setTextColor(Color.WHITE)
                                toolbarTitle.visibility = View.GONE
                                if (menuItem != null) {
                                    MenuItemCompat.setIconTintList(menuItem, finalIconTintList)
                                }
                            }
                        }
                    }
                })
    }
}
