/*
 * Draws a pulsing translucent circle at the view's centre while speech is active. One animator
 * swings the base radius from MIN_RADIUS to MAX_RADIUS and back every two seconds, and another
 * eases a volume offset. onDraw adds the two together. setStatus starts or stops the pulse, and
 * setVolume retargets the offset.
 */
package com.dratetia.support.clchelunhelper.reply

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 语音输入 wave view
 */
internal class VoiceWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    private var scale = 1.0f
    private var radius = MAX_RADIUS

    private lateinit var waveAnimator: ValueAnimator
    private lateinit var volumeAnimator: ValueAnimator

    init {
        waveAnimator = ValueAnimator.ofFloat(MIN_RADIUS, MAX_RADIUS, MIN_RADIUS)
        waveAnimator.duration = 2000L
        waveAnimator.repeatCount = ValueAnimator.INFINITE
        waveAnimator.addUpdateListener { animation: ValueAnimator -> radius = animation.animatedValue as Float }

        // setVolume replaces these values before each start, so the 1.0 values here serve only to
        // make this a float animator.
        volumeAnimator = ValueAnimator.ofFloat(1.0f, 1.0f, 1.0f)
        volumeAnimator.duration = 100L
        volumeAnimator.addUpdateListener { animation: ValueAnimator -> scale = animation.animatedValue as Float }
        paint.color = Color.parseColor("#33FFD500")
        paint.style = Paint.Style.FILL
    }

    companion object {
        private var MIN_RADIUS = DensityUtils.dp2pxFloat(60.0f)
        private var MAX_RADIUS = DensityUtils.dp2pxFloat(75.0f)
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var active = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        waveAnimator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!active)
            return
        // With radius at 130 px and scale at 20 px, the drawn radius is 150 px. The centre comes
        // from the size saved in onSizeChanged.
        canvas.drawCircle(viewWidth / 2.0F, viewHeight / 2.0F, radius + scale, paint)
        println(scale)
        // Keeps a 20 ms redraw loop while active. After setStatus(false), the next pending frame
        // draws nothing and the loop ends.
        postInvalidateDelayed(20L)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
    }


    fun setStatus(active: Boolean) {
        this.active = active
        if (active) {
            waveAnimator.start()
            postInvalidate()
        } else {
            waveAnimator.cancel()
        }
    }


    fun setVolume(volume: Int) {
        volumeAnimator.cancel()
        // Tweens from the current offset rather than the old target, so quick volume changes stay
        // continuous over the 100 ms duration.
        volumeAnimator.setFloatValues(scale, DensityUtils.dp2pxFloat(volume.toFloat()))
        volumeAnimator.start()
    }

}
