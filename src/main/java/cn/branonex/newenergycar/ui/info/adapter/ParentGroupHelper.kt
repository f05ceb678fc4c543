package cn.branonex.newenergycar.ui.info.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the list a feed row's view sits in, so that an inline player can be placed relative to it.
 */
object ParentGroupHelper {

    /**
     * The nearest RecyclerView above the view, or null when the view is not (or no longer) in one.
     */
    fun findParentGroup(view: View): ViewGroup? {
        var parent = view.parent
        while (parent is View) {
            if (parent is RecyclerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }
}
