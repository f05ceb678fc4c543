/*
 * Keeps a view vertically in step with the view whose id is view_main_viewPager in a
 * CoordinatorLayout. That view is both the first dependency handed to HeaderScrollingViewBehavior
 * and the only view this layout depends on. Each change to it copies its translationY onto the
 * child.
 */
package cn.branonex.newenergycar.ui.main.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.main.behaviorHelper.HeaderScrollingViewBehavior
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class MainPagerBehavior : HeaderScrollingViewBehavior {

    constructor() {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    private fun isPagerView(v: View?): Boolean {
        return v != null && v.id == R.id.view_main_viewPager
    }

    /**
     * Scans in list order and returns the first match, or null if no view carries that id.
     */
    override fun findFirstDependency(views: MutableList<View>): View? {
        views.forEach {
            if (isPagerView(it)) {
                return it
            }
        }
        return null
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return isPagerView(dependency)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // 跟随依赖视图的 translationY
        NullSafeUtils.letIfNotNull(child, dependency) { child, dependency ->
            child.translationY = dependency.translationY
        }

        return false
    }

}
