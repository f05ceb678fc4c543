/*
 * Draws a text badge over a filled, slanted four-sided shape. Each constructor gives the fill
 * paint a diagonal gradient, centers white text and sets a default label. onMeasure rebuilds the
 * outline path from the measured size, and onDraw fills that path before drawing the text. A
 * measure pass must therefore run before the shape can appear.
 */
package com.dratetia.support.clchelunhelper.post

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
    /**
     * Fill paint for the background shape; its gradient shader is set in every constructor.
     */
    private val fillPaint: Paint = Paint()
    /**
     * Shared by onMeasure and onDraw, and reset on each measure instead of being reallocated.
     */
    private val outlinePath: Path = Path()

    constructor(context: Context) : super(context) {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        // The gradient runs from (0,0) to (100,100) in view pixels. With REPEAT it starts over
        // every 100 px along that diagonal, so a larger view shows repeated bands rather than one
        // stretched ramp.
        fillPaint.shader = LinearGradient(
            0F, 0F, 100F, 100F, intArrayOf(
                Color.parseColor("#FF9D1D"),
                Color.parseColor("#FFCC3D")
            ),
            null, Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    /**
     * This repeats the setup of the other two constructors, so a change to the paint or the
     * defaults must be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.shader = LinearGradient(
            0F, 0F, 100F, 100F, intArrayOf(
                Color.parseColor("#FF9D1D"),
                Color.parseColor("#FFCC3D")
            ),
            null, Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.shader = LinearGradient(
            0F, 0F, 100F, 100F, intArrayOf(
                Color.parseColor("#FF9D1D"),
                Color.parseColor("#FFCC3D")
            ),
            null, Shader.TileMode.REPEAT
        )
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "大玩家"
    }

    // Builds a slanted, parallelogram-like background outline from the measured size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        outlinePath.reset()
        // For a 200×40 view the points are (10,0), (200, dp2pxFloat(0F)), (190,40) and (0,40). The
        // top edge is inset on the left and the bottom edge on the right, each by a twentieth of
        // the width, which gives the slant.
        outlinePath.moveTo(measuredWidth / 20F, 0F)
        outlinePath.lineTo(measuredWidth.toFloat(), DensityUtils.dp2pxFloat(0F))
        outlinePath.lineTo(measuredWidth - measuredWidth / 20F, measuredHeight.toFloat())
        outlinePath.lineTo(0F, measuredHeight.toFloat())
        outlinePath.close()
    }

    override fun onDraw(canvas: Canvas?) {
        // Filling the path before super.onDraw keeps the text on top of the shape. With a null
        // canvas the path is skipped and super is still called.
        canvas?.drawPath(outlinePath, fillPaint)
        super.onDraw(canvas)
    }

}
