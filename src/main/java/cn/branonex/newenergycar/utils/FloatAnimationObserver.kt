/*
 * Cancels a ValueAnimator when the observed lifecycle is destroyed; animator is lateinit and must
 * be assigned before ON_DESTROY arrives.
 */
package cn.branonex.newenergycar.utils

import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FloatAnimationObserver : LifecycleObserver {
    lateinit var animator: ValueAnimator

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        animator.removeAllUpdateListeners()
        animator.cancel()
    }
}
