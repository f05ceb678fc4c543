package com.dratetia.libries.clvideolist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The touch layer over a list video: a single tap, and a double tap (with its point, then the
 * "double tap done" callback).
 */
class VideoRootViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var onTap: (() -> Unit)? = null
    private var onDoubleTap: ((Float, Float) -> Unit)? = null
    private var onDoubleTapDone: (() -> Unit)? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleTap?.invoke(e.x, e.y)
            onDoubleTapDone?.invoke()
            return true
        }
    })

    fun setTapListeners(onTap: () -> Unit, onDoubleTap: (Float, Float) -> Unit, onDoubleTapDone: () -> Unit) {
        this.onTap = onTap
        this.onDoubleTap = onDoubleTap
        this.onDoubleTapDone = onDoubleTapDone
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
