/*
 * Shows a text string followed by an inline animated drawable. setDiscriminateText appends spaces,
 * stops any earlier animation, covers the last two spaces with a new DrawableSpan around an
 * AnimationDrawable, sets the text and then starts the animation. startAnimations hooks each
 * AnimationDrawable span to DrawableCallback, which redraws this view on each frame and schedules
 * frames on the view's Handler. onDetachedFromWindow drops any pending frame posts.
 */
package com.dratetia.support.clchelunhelper.text

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clutils.util.DensityUtils

class VoiceInputEditTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private lateinit var spannableText: SpannableStringBuilder
    private lateinit var animationSpan: DrawableSpan
    /**
     * Created with the constructing thread's looper, so frame runnables run on the UI thread.
     */
    private var handler: Handler = Handler()
    /**
     * Kept in a field because Drawable holds its callback only weakly; without a strong reference
     * the animation could stop scheduling frames.
     */
    private val drawableCallback: Drawable.Callback = DrawableCallback()

    /**
     * Drives the animated drawable frames through this view's handler.
     */
    private inner class DrawableCallback : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
            // Time comes from the drawable on the uptime clock, matching what postAtTime expects.
            handler.postAtTime(what, time)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            handler.removeCallbacks(what)
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    fun setDiscriminateText(content: String) {
        // trailing spaces leave room for the animated span at the end
        val originText = "$content   "
        // For example, "Hi" becomes "Hi   " with length 5, so the span covers indices 3 to 5.
        val originLength = originText.length
        // Stops the previous animation so its frames stop posting once its span is replaced.
        if (::animationSpan.isInitialized) {
            (animationSpan.drawable as? AnimationDrawable)?.stop()
        }
        spannableText = SpannableStringBuilder(originText)

        val drawable = resources.getDrawable(R.drawable.ch_voice_anim_list) as AnimationDrawable
        drawable.setBounds(0, 0, DensityUtils.dp2px(33f), DensityUtils.dp2px(16f))
        animationSpan = DrawableSpan(drawable)
        spannableText.setSpan(animationSpan, originLength - 2, originLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        setText(spannableText)

        startAnimations()
    }

    private fun startAnimations() {
        text.takeIf {
            it is Spanned
        }?.apply {
            (this as Spanned).getSpans(0, length - 1, DrawableSpan::class.java).forEach {

                (it.drawable as? AnimationDrawable)?.apply {
                    // The callback must be set before start(), or the frames have nowhere to be
                    // scheduled.
                    callback = drawableCallback
                    start()
                }
            }
        }
    }
}
