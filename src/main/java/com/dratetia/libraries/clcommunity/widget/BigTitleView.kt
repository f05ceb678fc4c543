/*
 * Draws a fixed-text label on a filled, slanted four-sided shape. Each constructor sets up a
 * gradient fill paint, centres the text in white and sets its text. onMeasure rebuilds the outline
 * from the measured size, and onDraw paints that outline before the text.
 */
package com.dratetia.libraries.clcommunity.widget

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

class BigTitleView : TextView {
    private val paint: Paint = Paint()
    private val path: Path = Path()

    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // The gradient runs along the diagonal from (0,0) to (100,100) in pixels with its colours
        // spread evenly, and REPEAT tiles it across larger views.
        paint.shader = LinearGradient(
                0f, 0f, 100f, 100f,
                intArrayOf(Color.parseColor("#FF9D1D"), Color.parseColor("#FFCC3D")), null,
                Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.shader = LinearGradient(
                0f, 0f, 100f, 100f,
                intArrayOf(Color.parseColor("#FF9D1D"), Color.parseColor("#FFCC3D")), null,
                Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.shader = LinearGradient(
                0f, 0f, 100f, 100f,
                intArrayOf(Color.parseColor("#FF9D1D"), Color.parseColor("#FFCC3D")), null,
                Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // drop the outline of an earlier measure pass
        path.reset()
        // For a 200-wide, 40-high view the outline starts at (10,0), reaches x 200 along the top,
        // then goes to (190,40) and (0,40). The top and bottom edges are thus shifted a twentieth
        // of the width apart.
        path.moveTo(measuredWidth / 20f, 0f)
        path.lineTo(measuredWidth.toFloat(), DensityUtils.dp2pxFloat(0f))
        path.lineTo(measuredWidth - measuredWidth / 20f, measuredHeight.toFloat())
        path.lineTo(0f, measuredHeight.toFloat())
        path.close()
    }

    override fun onDraw(canvas: Canvas?) {
        // Filling the path first and calling super afterwards keeps the text drawn on top of the
        // shape; a null canvas draws no shape.
        canvas?.drawPath(path, paint)
        super.onDraw(canvas)
    }

}
