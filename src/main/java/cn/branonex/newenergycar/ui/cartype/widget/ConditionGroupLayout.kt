/*
 * Lays out a filter group's options as a flow of ConditionItemView tags and can limit its height
 * to one row. bindOptions rebuilds the children from the model. While collapsed is false and there
 * are at least 15 children, onMeasure caps the height at the first child's height. toggleCollapsed
 * flips that flag and asks for a new layout.
 */
package cn.branonex.newenergycar.ui.cartype.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import com.dratetia.libraries.clui.flow.FlowLayout

class ConditionGroupLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FlowLayout(
    context, attrs, defStyleAttr
) {
    private var screenWidth = 0
    private var collapsed = false

    /**
     * The context must be an Activity; any other context makes construction throw
     * ClassCastException.
     */
    private fun readScreenWidth() {
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
    }

    fun bindOptions(c: ConditionGroupModel, clickListener: (() -> Unit)) {
        // Old tags are removed first so that rebinding never stacks options, and a null option
        // list leaves the layout empty.
        removeAllViews()
        c.option?.forEach { option ->
            val item = ConditionItemView(context)
            item.bind(option, clickListener)
            addView(item)
        }
    }

    fun toggleCollapsed() {
        collapsed = !collapsed
        val params = layoutParams
        // Assigning layoutParams again requests a layout, so onMeasure runs again with the flipped
        // flag.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
    }

    init {
        readScreenWidth()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (collapsed) {
            return
        }
        // With 15 or more options, only the height of the first child is shown until toggled
        if (childCount >= 15) {
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            val firstView = getChildAt(0)
            val height = firstView.measuredHeight
            // The width is forced to the full screen width measured at construction, whatever the
            // parent offered.
            setMeasuredDimension(screenWidth, height)
        }
    }
}
