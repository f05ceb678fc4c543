/*
 * Makes the pager follow the header view with id consTitle. The pager depends only on that view
 * and copies the header's translationY onto itself whenever the header changes, so both move
 * together as the header collapses.
 */
package cn.branonex.newenergycar.ui.cartype.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.main.behaviorHelper.HeaderScrollingViewBehavior

import com.dratetia.support.clchelunhelper.common.letIfNotNull

class CarTypePagerBehavior : HeaderScrollingViewBehavior {
    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    private fun isHeaderView(view: View?) = view?.id == R.id.consTitle
    /**
     * Picks the first view in the list whose id is consTitle, or null if none has it.
     */
    override fun findFirstDependency(views: MutableList<View>): View? {
        for (i in 0 until views.size) {
            val layoutDependency = views[i]
            if (isHeaderView(layoutDependency)) return layoutDependency
        }
        return null
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
        isHeaderView(dependency)

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, child: View,
        dependency: View
    ): Boolean {
        letIfNotNull(child, dependency) { child, dependency ->
            child.translationY = dependency.translationY
        }
        return false
    }
}
