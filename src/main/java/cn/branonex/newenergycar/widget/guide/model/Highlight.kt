package cn.branonex.newenergycar.widget.guide.model

import android.graphics.RectF
import android.view.View

/**
 * One view that a guide step leaves uncovered, with the shape of the hole cut around it.
 */
class Highlight(val view: View?, val shape: Shape) {

    enum class Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    /**
     * The view's bounds inside [layer] (both measured on screen); empty while the view is null or
     * not laid out.
     */
    fun rectIn(layer: View): RectF {
        val target = view ?: return RectF()
        if (target.width == 0 && target.height == 0) return RectF()
        val at = IntArray(2)
        val origin = IntArray(2)
        target.getLocationOnScreen(at)
        layer.getLocationOnScreen(origin)
        val left = (at[0] - origin[0]).toFloat()
        val top = (at[1] - origin[1]).toFloat()
        return RectF(left, top, left + target.width, top + target.height)
    }
}
