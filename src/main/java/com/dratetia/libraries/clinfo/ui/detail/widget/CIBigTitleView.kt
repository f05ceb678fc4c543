/*
 * Renders text over a filled four-cornered shape painted with a diagonal orange-to-yellow
 * gradient, with the top edge shifted right and the bottom edge shifted left by a twentieth of the
 * width. onMeasure rebuilds the shared path from the measured size, and onDraw fills it before
 * TextView draws the centred white text.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.dratetia.support.clutils.util.DensityUtils

class CIBigTitleView : TextView {

    private var paint = Paint()
    private val path = Path()

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // The gradient spans a fixed 100px diagonal and repeats, so its bands keep their size
        // whatever the view's size.
        val lg = LinearGradient(
                0f, 0f, 100f, 100f, intArrayOf(Color.parseColor("#FF9D1D"), Color.parseColor("#FFCC3D")),
                null, Shader.TileMode.REPEAT)
        paint.shader = lg
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
    }

    constructor(context: Context, attr: AttributeSet?, int: Int) : super(context, attr, int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        path.reset()
        // For a width of 200 the top-left corner sits at x 10 and the bottom-right at x 190.
        path.moveTo(measuredWidth / 20f, 0f)
        path.lineTo(measuredWidth.toFloat(), DensityUtils.dp2pxFloat(0f))
        path.lineTo(measuredWidth - measuredWidth / 20f, measuredHeight.toFloat())
        path.lineTo(0f, measuredHeight.toFloat())
        path.close()
    }

    override fun onDraw(canvas: Canvas?) {
        // The path is filled first so the text drawn by super lands on top of it.
        canvas?.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
