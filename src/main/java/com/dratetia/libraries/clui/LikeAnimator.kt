/*
 * Plays a burst of particles drawn from eight like drawables, in three variants that build and
 * configure a ParticleEmitter the same way and differ only in what the emitter is created from and
 * how it is fired. Each call creates a new emitter, and the object keeps no state between calls.
 */
package com.dratetia.libraries.clui

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import effect.particle.core.ParticleEmitter
import kotlin.jvm.JvmStatic

object LikeAnimator {
    /**
     * 发送点赞效果
     */
    @JvmStatic
    fun playLike(activity: Activity, view: View) {
        // The emitter is built from the activity with the eight like drawables as particle images;
        // the numeric arguments are the same literals used in the other two methods.
        val animator = ParticleEmitter(
            activity,
            100,
            intArrayOf(
                R.drawable.like1,
                R.drawable.like2,
                R.drawable.like3,
                R.drawable.like4,
                R.drawable.like5,
                R.drawable.like6,
                R.drawable.like7,
                R.drawable.like8
            ),
            800
        )
        // The settings from here to the fade-out are identical in all three methods, so a change
        // here needs the same change in the others to keep the effects alike.
        animator.setScaleRange(1f, 1.3f)
        animator.setSpeedAndAngleRange(0.3f, 0.9f, 180, 360)
        animator.setAcceleration(0.0001f, 90)
        animator.setRotationSpeedRange(90f, 180f)
        animator.setFadeOut(200, AccelerateInterpolator())
        // Fires once from the given view with a decelerating interpolator rather than at fixed
        // coordinates.
        animator.oneShot(view, 10, DecelerateInterpolator())
    }

    /**
     * 发送点赞效果
     */
    @JvmStatic
    fun playLikeAt(activity: Activity, x: Int, y: Int) {
        val animator = ParticleEmitter(
            activity,
            100,
            intArrayOf(
                R.drawable.like1,
                R.drawable.like2,
                R.drawable.like3,
                R.drawable.like4,
                R.drawable.like5,
                R.drawable.like6,
                R.drawable.like7,
                R.drawable.like8
            ),
            800
        )
        animator.setScaleRange(1f, 1.3f)
        animator.setSpeedAndAngleRange(0.3f, 0.9f, 180, 360)
        animator.setAcceleration(0.0001f, 90)
        animator.setRotationSpeedRange(90f, 180f)
        animator.setFadeOut(200, AccelerateInterpolator())
        // Unlike playLike, this emits from the point x, y and passes a count and a duration
        // instead of anchoring to a view.
        animator.emit(x, y, 10, 500)
    }

    /**
     * 发送点赞效果
     */
    @JvmStatic
    fun playLikeInView(container: ViewGroup, res: Resources, anchor: View) {
        // This is built from a container and Resources instead of an Activity, so no Activity
        // reference is needed; it is then fired from the anchor view as in playLike.
        val animator = ParticleEmitter(
            container,
            res,
            100,
            intArrayOf(
                R.drawable.like1,
                R.drawable.like2,
                R.drawable.like3,
                R.drawable.like4,
                R.drawable.like5,
                R.drawable.like6,
                R.drawable.like7,
                R.drawable.like8
            ),
            800
        )
        animator.setScaleRange(1f, 1.3f)
        animator.setSpeedAndAngleRange(0.3f, 0.9f, 180, 360)
        animator.setAcceleration(0.0001f, 90)
        animator.setRotationSpeedRange(90f, 180f)
        animator.setFadeOut(200, AccelerateInterpolator())
        animator.oneShot(anchor, 10, DecelerateInterpolator())
    }
}
