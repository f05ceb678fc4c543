/*
 * Base for action providers whose view is a FrameLayout styled as an action button. Subclasses
 * fill it through the two-argument onCreateActionView, and the no-item overload always returns
 * null.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ActionProvider
import com.dratetia.libraries.clui.R

/**
 * ActionProvider, which use custom view.
 */
abstract class ViewActionProvider(context: Context) : ActionProvider(context) {

    final override fun onCreateActionView(): View? = null

    final override fun onCreateActionView(forItem: MenuItem): View? =
        FrameLayout(context, null, R.attr.actionButtonStyle)
            .apply {
                onCreateActionView(forItem, this)
                // Stored only after the subclass fills it, so it is still null during that call.
                this@ViewActionProvider.container = this
            }

    abstract fun onCreateActionView(item: MenuItem, container: ViewGroup)

    private var container: ViewGroup? = null
}
