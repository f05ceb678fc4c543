/*
 * Clips all of a FrameLayout's drawing, children included, to a rounded rectangle of radius
 * mRadius. setRadius stores the radius and invalidates the view. draw then rebuilds the single
 * Path only when the width, height or radius differ from the cached values, and clips the canvas
 * to it inside a save/restore pair.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 支持圆角的FrameLayout
 */
class RoundFrameLayout(
    context: Context?, attrs: AttributeSet?, defStyle: Int
) : FrameLayout(
    context,
    attrs,
    defStyle
) {
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private val clipPathLazy = lazy {
        val p = Path()
        p.fillType = Path.FillType.EVEN_ODD
        p
    }
    private val clipPath: Path
        get() = clipPathLazy.value

    init {
        // ViewGroups normally skip draw; clearing this flag lets the clipping in draw run.
        setWillNotDraw(false)
    }

    /**
     * 获取圆角半径
     */
    var mRadius = 0

    fun setRadius(radius: Int) {
        mRadius = radius
        // invalidate
        invalidate()
    }


    var mWidth = 0
    var mHeight = 0
    var mLastRadius = 0

    private fun updateClipPath() {
        // 宽高没有发生变化，不需要更新
        if (width == mWidth && height == mHeight && mLastRadius == mRadius) {
            return
        }
        // 宽高发生了变化，更新
        mWidth = width
        mHeight = height
        mLastRadius = mRadius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat()),
            mRadius.toFloat(),
            mRadius.toFloat(),
            Path.Direction.CW
        )
    }

    override fun draw(canvas: Canvas?) {
        // 如果Canvas为空或者圆角为0，使用默认的绘制
        if (canvas == null) {
            super.draw(canvas)
            return
        }
        // A zero radius skips clipping and leaves the cached path unchanged.
        if (mRadius == 0) {
            super.draw(canvas)
            return
        }

        var saveCanvas = canvas.save()
        updateClipPath()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        // Restoring to the saved count removes the clip, so later drawing on the canvas is
        // unaffected.
        canvas.restoreToCount(saveCanvas)
    }
}
