package com.dratetia.support.ad.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect

/**
 * A full-screen image ([screenHeight] x [screenWidth] px) drawn where it sits on screen, whatever
 * part of it the backed view covers: while the view moves, the image stays still.
 */
class ScreenBitmapDrawable(
    private val screenHeight: Int,
    private val screenWidth: Int,
    private val bitmap: Bitmap?
) : UndergroundDrawable() {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dst = Rect()

    override fun draw(canvas: Canvas) {
        val image = bitmap ?: return
        val top = if (animating) viewTop else bounds.top
        dst.set(0, -top, screenWidth, screenHeight - top)
        canvas.drawBitmap(image, null, dst, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
