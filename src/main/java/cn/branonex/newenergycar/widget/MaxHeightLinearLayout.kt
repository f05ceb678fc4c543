/*
 * A LinearLayout whose measured height is capped at a dp value. The value comes from the
 * MaxHeightLinearLayout styleable or from setMaxHeightDp, and it is converted to pixels by dipToPx
 * at each measure.
 */
package cn.branonex.newenergycar.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPx

class MaxHeightLinearLayout : LinearLayout {

    private var maxHeightDp = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MaxHeightLinearLayout, 0, 0
        )
        try {
            maxHeightDp = a.getFloat(0, 0f)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The second pass measures again with an AT_MOST spec of the pixel cap, so the final
        // height never exceeds it. For example, 200 dp becomes 200.dipToPx() pixels.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxHeightDp.dipToPx(), MeasureSpec.AT_MOST)
        )
    }

    fun setMaxHeightDp(maxHeightDp: Float) {
        this.maxHeightDp = maxHeightDp
        invalidate()
    }
}
