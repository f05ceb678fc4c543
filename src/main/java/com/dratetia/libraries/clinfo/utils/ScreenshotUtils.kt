package com.dratetia.libraries.clinfo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws a view that may never have been laid out (e.g. a hidden share card) into a bitmap.
 */
object ScreenshotUtils {

    /**
     * Measures the view at exactly width x height pixels and lays it out at the origin.
     */
    fun layoutView(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * The view drawn at its current size (at least 1x1 pixel).
     */
    fun createBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(Math.max(1, view.width), Math.max(1, view.height), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
