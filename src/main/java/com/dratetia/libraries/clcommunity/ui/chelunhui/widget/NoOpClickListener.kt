/*
 * Stateless singleton click listener whose onClick ignores the click and does nothing.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
