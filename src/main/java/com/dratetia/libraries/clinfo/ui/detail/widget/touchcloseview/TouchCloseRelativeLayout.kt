/*
 * A RelativeLayout that passes every touch event to a TouchCloseHelper before its children see it,
 * and any event the helper intercepts is consumed here. bindCloseView enables and attaches the
 * helper and registers callbacks. These callbacks fade an extra view out or in on hide and show,
 * report the close flag, and call onBackPressed when a close asks to go back.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat

class TouchCloseRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    public var move_y: Int = 0
    /**
     * This flag is read only through canClose, which reports its negation to the helper.
     */
    private var closeEnabled: Boolean = true
    private val closeHelper: TouchCloseHelper = TouchCloseHelper(this.context)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes the event, so children get nothing while the helper intercepts.
        return if (closeHelper.intercept(event)) true else super.dispatchTouchEvent(event)
    }

    fun setCloseEnabled(enabled: Boolean) {
        closeEnabled = enabled
    }

    fun bindCloseView(view: View, extraView: View) {
        closeHelper.setEnabled(true)
        closeHelper.attach(this, view)
        closeHelper.setCallback(object : TouchCloseHelper.Callback {
            override fun onHide() {
                extraView.visibility = INVISIBLE
                ViewCompat.animate(extraView).alpha(0f).setDuration(200).start()
            }

            override fun onShow() {
                // The view is made visible before its alpha animates to 1 over 200 ms, so the
                // fade-in can be seen.
                extraView.visibility = VISIBLE;
                ViewCompat.animate(extraView).alpha(1f).setDuration(200).start()
            }

            override fun onMove(offset: Float) {

            }

            override fun canClose(): Boolean {
                return !closeEnabled
            }

            override fun onClose(goBack: Boolean) {
                context.let {
                    // Nothing happens unless goBack is true and the context is an Activity.
                    if (goBack && it is Activity) {
                        it.onBackPressed()
                    }
                }
            }
        })
        closeHelper.setDismissListener(object : TouchCloseHelper.DismissListener {
            override fun onDismiss(targetView: View, willDecor: Boolean) {
                // do nothing
            }
        })
    }
}
