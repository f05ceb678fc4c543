/*
 * Posted two seconds after a stop event, it puts the refresh icon back at zero rotation and
 * cancels its spin animator.
 */
package cn.branonex.newenergycar.ui.live

import android.animation.ObjectAnimator
import cn.branonex.newenergycar.event.BooleanHolder

internal class RotationResetTask(private val animator: ObjectAnimator, private val activity: LiveActivity, event: BooleanHolder) : Runnable {
    override fun run() {
        activity.refreshIcon.rotation = 0f
        animator.cancel()
    }
}
