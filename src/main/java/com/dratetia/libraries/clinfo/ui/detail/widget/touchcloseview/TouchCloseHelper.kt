package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Drag-down-to-close for a page: a vertical drag on the layout moves the attached view with the finger
 * and fades the layout's background; released far enough (a quarter of the layout's height) the page
 * closes, otherwise the view springs back.
 */
class TouchCloseHelper(context: Context) {

    interface Callback {
        /** The drag starts. */
        fun onHide()

        /** The drag is cancelled and the view is back in place. */
        fun onShow()

        /** @param offset how far the view is dragged, 0..1 of the close distance */
        fun onMove(offset: Float)

        /** True while the page holds the gesture for itself: then no drag starts. */
        fun canClose(): Boolean

        /** The drag went far enough; goBack asks the page to leave. */
        fun onClose(goBack: Boolean)
    }

    interface DismissListener {
        /** The view was tapped without a drag; willDecor is true for a long press. */
        fun onDismiss(targetView: View, willDecor: Boolean)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout()
    private var enabled = false
    private var parentView: View? = null
    private var targetView: View? = null
    private var callback: Callback? = null
    private var dismissListener: DismissListener? = null
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    private var dragging = false
    private var moved = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun attach(parent: View, target: View) {
        parentView = parent
        targetView = target
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /**
     * Feeds a touch event of the layout. Returns true when the drag consumes it (the children must not
     * see it).
     */
    fun intercept(event: MotionEvent): Boolean {
        val parent = parentView ?: return false
        val target = targetView ?: return false
        if (!enabled || callback?.canClose() == true) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                downTime = event.eventTime
                dragging = false
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true
                }
                if (!dragging && event.pointerCount == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true
                    callback?.onHide()
                }
                if (dragging) {
                    val offset = Math.max(0f, dy)
                    val percent = Math.min(1f, offset / closeDistance(parent))
                    target.translationY = offset
                    target.translationX = dx
                    target.scaleX = 1f - percent / 3
                    target.scaleY = 1f - percent / 3
                    parent.background?.alpha = (255 * (1f - percent)).toInt()
                    callback?.onMove(percent)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    if (event.rawY - downY >= closeDistance(parent) && event.actionMasked == MotionEvent.ACTION_UP) {
                        callback?.onClose(true)
                    } else {
                        target.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200)
                            .withEndAction { callback?.onShow() }.start()
                        parent.background?.alpha = 255
                    }
                    return true
                }
                if (!moved && event.actionMasked == MotionEvent.ACTION_UP) {
                    dismissListener?.onDismiss(target, event.eventTime - downTime >= longPressTimeout)
                }
            }
        }
        return false
    }

    private fun closeDistance(parent: View): Float = Math.max(1, parent.height / 4).toFloat()
}
