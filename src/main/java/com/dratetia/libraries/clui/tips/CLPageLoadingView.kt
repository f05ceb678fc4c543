/*
 * Draws a looping loading scene: a tiled background bitmap scrolling left, a car that bobs and
 * rocks, a figure, an arm and a ball on top, and fading strips on both edges. onMeasure() sizes
 * the view to targetWidth by 0.55 of that, derives a scale from the background bitmap width, and
 * places every bitmap in unscaled bitmap pixels. onDraw() then scales the canvas once. While
 * running, a TimeAnimator passes elapsed time to updateFrame(), which recomputes each offset from
 * that time alone, and then invalidates. start(), stop() and reset() set the animating flag that
 * attach reads, and the edge colour can be taken from the nearest ancestor background.
 */
package com.dratetia.libraries.clui.tips

import android.animation.Animator
import android.animation.TimeAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.dratetia.libraries.clui.R
import kotlin.math.PI
import kotlin.math.sin

class CLPageLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {
    // 页面滚动的持续时间
    private val scrollPeriod = 800
    // 车平移的一个来回时间
    private val carPeriod = 400
    // 车左右摆动角度
    private val carSwingAmplitude = 1.3f * 1

    // 人延时摆动时间
    private val bodyBobDelay = carPeriod * 0.4f
    // 人上下摆动持续时间
    private val bodyBobPeriod = 400

    // 手左右摇摆角度
    private val armSwingAmplitude = 4f * 2
    // 手延时拍按时间
    private val armDelay = bodyBobDelay
    // 上下摆动持续时间
    private val armPeriod = 400

    /**
     * Int division makes 400 / 3 = 133, so the ball starts at 160 + 133 = 293 ms, after the body
     * and arm, which both start at 160 ms.
     */
    private val ballBobPeriod = 400
    private val ballBobDelay = armDelay + ballBobPeriod / 3

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or

            Paint.FILTER_BITMAP_FLAG)
    private val car: Bitmap

    /**
     * Vertical offset that centres the background bitmap inside the 0.55-ratio frame; set in
     * onMeasure().
     */
    private var bgOffsetY = 0f
    // image background
    private val bgImage: Bitmap
    private val bgPaint: Paint = Paint()
    private val bgShader: Shader
    private val bgRect: Rect = Rect()



    /**
     * Reused for every bitmap in onDraw(); each draw begins with a set call, so no earlier
     * transform carries over.
     */
    private val matrix: Matrix = Matrix()
    /**
     * Background shift in bitmap pixels, running from 0 down to -width/scale over each scroll
     * period.
     */
    private var scrollX: Float = 0f
    private var carX: Float = 0f
    private var carY: Float = 0f
    private var carOffsetX: Float = 0f
    private var carOffsetY: Float = 0f
    private var carBobAmplitude: Float = 0f
    private var carRotation: Float = 0f
    private val bodyBitmap: Bitmap
    private var bodyX: Float = 0f
    private var bodyY: Float = 0f
    private var bodyOffsetY: Float = 0f
    private var bodyBobAmplitude: Float = 0f
    private val armBitmap: Bitmap
    private var armX: Float = 0f
    private var armY: Float = 0f
    private var armSwing: Float = 0f
    private var armBobAmplitude: Float = 0f
    private var armBob: Float = 0f
    private val ballBitmap: Bitmap
    private var ballX: Float = 0f
    private var ballY: Float = 0f
    private var ballBob: Float = 0f
    private var ballBobAmplitude: Float = 0f
    private var animating: Boolean = false

    /**
     * Measured width in pixels, 140 dp by default; changing it rebuilds the edge gradients at the
     * next measure.
     */
    var targetWidth: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, resources.displayMetrics).toInt()
        set(value) {
            field = value
            needsShadowUpdate = true
            requestLayout()
        }
    /**
     * Ratio of targetWidth to the background bitmap width, applied to the whole canvas in
     * onDraw().
     */
    private var scale: Float = 1f

    /**
     * Assigned in onMeasure() while needsShadowUpdate is set, so onDraw() relies on a measure pass
     * having run first, because reading a lateinit before assignment throws.
     */
    private lateinit var leftShadowShader: Shader
    private lateinit var rightShadowShader: Shader
    private val leftShadowRect: Rect = Rect()
    private val rightShadowRect: Rect = Rect()
    private var shadowWidth: Float = 0f
    private var needsShadowUpdate: Boolean = true
    private val shadowPaint: Paint = Paint()
    @ColorInt var shadowColor = Color.WHITE
        set(value) {
            // The colour is baked into the gradients built in onMeasure(), so they are marked for
            // rebuild and a layout is requested.
            field = value
            needsShadowUpdate = true
            requestLayout()
            invalidate()
            // 如果调用了这个方法，手动就关闭自动同步背景色 ！
            setAutoShadowColorEnabled(false)
        }

    /**
     * Whether the shadow color follows the parent background
     */
    private var autoShadowEnabled: Boolean = true

    // The height is always 0.55 of the width
    val fixedHeight: Int
        get() = if (height > 0) height else (0.55f * targetWidth).toInt()

    /**
     * Falls back to targetWidth before the first layout, while width is still 0.
     */
    val fixedWidth: Int
        get() = if (width > 0) width else targetWidth

    fun setAutoShadowColorEnabled(value: Boolean) {
        this.autoShadowEnabled = value
    }

    // TimeAnimator drives the frame updates; edit mode only gets a plain ValueAnimator
    private val animator: Animator = if (!isInEditMode) {
        // A TimeAnimator runs with no end and reports total elapsed milliseconds, which
        // updateFrame() turns into periodic phases.
        TimeAnimator().apply {
            setTimeListener { _, totalTime, _ ->
                updateFrame(totalTime)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
    } else {
        ValueAnimator()
    }

    init {

        // A View with no background may skip onDraw(); this makes sure the scene is drawn.
        setWillNotDraw(false)

        bgImage = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_bg)
        car = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_car)
        armBitmap = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_arm)
        ballBitmap = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_ball)
        bodyBitmap = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_body)

        bgPaint.isAntiAlias = true
        bgPaint.isFilterBitmap = true
        // REPEAT on both axes lets the translated shader tile seamlessly as scrollX moves the
        // image left.
        bgShader = BitmapShader(bgImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        bgPaint.shader = bgShader

    }

    fun start() {
        // The flag records the request, so onAttachedToWindow() can restart the animator after a
        // detach.
        if (!animating)  {
            animating = true
            animator.start()
        }
    }

    fun stop() {
        // Clearing animating keeps onAttachedToWindow() from restarting the animator.
        animator.end()
        animating = false
    }

    fun reset() {
        if (animating) {
            stop()
        }
        // Zeroes every time-driven offset so the scene redraws at rest; the positions computed in
        // onMeasure() are kept.
        matrix.reset()

        scrollX = 0f
        // car
        carOffsetX = 0f
        carOffsetY = 0f
        carRotation = 0f
        // body
        bodyOffsetY = 0f
        // arm
        armSwing = 0f
        armBob = 0f
        // ball
        ballBob = 0f
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // animating survives a detach, because onDetachedFromWindow() only ends the animator, so
        // the scene resumes on reattach.
        if (animating) {
            animator.start()
        }
        // The ancestor backgrounds can be read here because the view now has a parent.
        applyAutoShadowColor()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.end()
    }

    override fun onDraw(canvas: Canvas) {
        // scale from the background bitmap size to the target width
        canvas.scale(scale, scale)
        // The shader moves rather than bgRect, so the rectangle stays fixed while the tiled image
        // slides through it.
        matrix.setTranslate(scrollX, bgOffsetY)
        bgShader.setLocalMatrix(matrix)
        canvas.drawRect(bgRect, bgPaint)

        matrix.setTranslate(bodyX, bodyY + bodyOffsetY)
        canvas.drawBitmap(bodyBitmap, matrix, paint)

        // Rotation is set first and translation appended, so the car rocks around its own centre
        // in bitmap space before being placed.
        matrix.setRotate(
            carRotation,
            car.width / 2f,
            car.height / 2f
        )
        matrix.postTranslate(carX + carOffsetX, carY + carOffsetY)
        canvas.drawBitmap(car, matrix, paint)

        // The arm pivots at 20% of its width, near one end, rather than at its middle.
        matrix.setRotate(armSwing, armBitmap.width * 0.2f, armBitmap.height / 2f)
        matrix.postTranslate(armX, armY + armBob)
        canvas.drawBitmap(armBitmap, matrix, paint)

        matrix.setTranslate(ballX, ballY + ballBob)
        canvas.drawBitmap(ballBitmap, matrix, paint)
        // The edge strips are drawn last, so they fade the figures as well as the background.
        shadowPaint.shader = leftShadowShader
        canvas.drawRect(leftShadowRect, shadowPaint)
        shadowPaint.shader = rightShadowShader
        canvas.drawRect(rightShadowRect, shadowPaint)

    }


    /**
     * The measure specs are not consulted. Example: a 280 px background with targetWidth 420 gives
     * scale 1.5 and height 280 × 0.55 × 1.5 = 231.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val baseWidth = bgImage.width
        val baseHeight = baseWidth * 0.55f

        scale = targetWidth.toFloat() / bgImage.width
        setMeasuredDimension(
            targetWidth,
            (scaleValue(baseHeight)).toInt()
        )

        // Example: a frame 154 high and a bitmap 120 high give bgOffsetY (154 - 120) / 2 = 17,
        // which centres it.
        bgOffsetY =
            ( baseHeight - bgImage.height) / 2f

        bgRect.set(0, bgOffsetY.toInt(), baseWidth, (bgOffsetY + bgImage.height).toInt())


        carX = (baseWidth - car.width) / 2f
        // Car rests 5% of the full height above the bottom line
        val carBottom = baseHeight - (car.height)
        carY = carBottom - 0.05f * baseHeight
        // Because of the triangle wave in updateCar(), the car rises at most half this amount
        // above carY and never dips below it.
        carBobAmplitude = baseHeight * 0.05f

        // Body is centered horizontally, shifted slightly left, and sits on the car
        bodyX = (baseWidth - bodyBitmap.width) / 2f - (car.width * 0.04f)
        // The body's top sits 58% of its height above the car's top, so its lower part lies behind
        // the car, which is drawn after it.
        bodyY = carY - (bodyBitmap.height * 0.58f)

        bodyBobAmplitude = carBobAmplitude

        // The arm and ball are placed relative to the body, so moving the body moves them too.
        armX = bodyX + (bodyBitmap.width * 0.43f)
        armY = bodyY + bodyBitmap.height * 0.7f
        armBobAmplitude = bodyBobAmplitude

        ballX = bodyX + 0.1f * bodyBitmap.width
        ballY = bodyY - ballBitmap.height - (bodyBitmap.height * 0.02f)
        // The ball lifts at most half of this at its peak, under the same triangle wave.
        ballBobAmplitude = (bodyBitmap.height * 0.02f + ballBitmap.height)

        // The gradients depend only on shadowColor and the bitmap width, so they are rebuilt only
        // after targetWidth or shadowColor changes.
        if (needsShadowUpdate) {
            needsShadowUpdate = false
            shadowWidth = baseWidth / 4f
            leftShadowShader = LinearGradient(
                0f,
                0f,
                shadowWidth,
                0f,
                shadowColor,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            // Runs from the outer right edge inward, so the colour is solid at the border and
            // fades toward the centre, mirroring the left strip.
            rightShadowShader = LinearGradient(
                baseWidth.toFloat(),
                0f,
                baseWidth - shadowWidth,
                0f,
                shadowColor,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            leftShadowRect.set(0,0,(shadowWidth).toInt(),(baseHeight).toInt())
            rightShadowRect.set((baseWidth - shadowWidth).toInt(),0,baseWidth,(baseHeight).toInt())
        }
    }



    private fun scaleValue(value:Float):Float{
        return value * scale
    }

    private fun updateFrame(time: Long) {
        updateBackground(time)
        updateCar(time)
        updateBodyBob(time)
        updateArm(time)
        updateBall(time)
    }

    /**
     * Rotation is one full sine per carPeriod, at most ±1.3 degrees, in phase with the bob.
     */
    private fun updateCar(time: Long) {

        // Car bob up/down
        val carBobCycle = time.toFloat() % carPeriod / carPeriod
        // Triangle wave with period 400 and amplitude A: at 100 ms, 0.25A becomes -0.25A; at 300
        // ms, 0.75A - A gives -0.25A. The offset reaches -A/2 at 200 ms and returns to 0.
        carOffsetY = carBobCycle * carBobAmplitude * 1
        // Flip the bobbing sign
        if (carOffsetY < carBobAmplitude / 2) {
            carOffsetY = -carOffsetY
        } else {
            carOffsetY -= carBobAmplitude
        }

        // Car swinging left / right
        carRotation = (sin(time.toDouble() % carPeriod / carPeriod * 2 * PI) * carSwingAmplitude).toFloat()

    }

    private fun updateBodyBob(time: Long) {
        // Until the 160 ms delay passes the offset stays 0, so the figure starts at rest and then
        // lags the car.
        val bodyTime = time - bodyBobDelay
        if (bodyTime > 0) {
            val cycle = (bodyTime % bodyBobPeriod).toFloat() / bodyBobPeriod
            bodyOffsetY = cycle * bodyBobAmplitude
            // Flip the bobbing sign
            if (bodyOffsetY < bodyBobAmplitude / 2) {
            bodyOffsetY = -bodyOffsetY
            } else {
                bodyOffsetY -= bodyBobAmplitude
            }
        } else {
            bodyOffsetY = 0f
        }
    }

    private fun updateArm(time: Long) {
        val delay = time - armDelay
        if (delay > 0 ) {
            val swingProgress = (delay.toDouble() % armPeriod) / armPeriod
            // The negated sine swings the arm ±8 degrees per armPeriod, moving first toward
            // negative angles.
            armSwing = -(sin(swingProgress * 2 * PI) * armSwingAmplitude).toFloat()

            val cycle = (delay.toFloat() % armPeriod) / armPeriod
            armBob = cycle * armBobAmplitude

            if (armBob < armBobAmplitude / 2) {
                armBob = -armBob
            } else {
                armBob -= armBobAmplitude
            }
        } else {
            armBob = 0f
            armSwing = 0f
        }
    }

    private fun updateBall(time: Long) {
        val ballTime = time - ballBobDelay
        if (ballTime > 0) {
            val cycle = (ballTime % ballBobPeriod).toFloat() / ballBobPeriod
            // Up and down
            ballBob = cycle * ballBobAmplitude

            if (ballBob < ballBobAmplitude / 2) {
                ballBob = -ballBob
            } else {
                ballBob -= ballBobAmplitude
            }
        } else {
            ballBob = 0f
        }
    }

    private fun updateBackground(time: Long) {
        val fraction = time.toFloat() % scrollPeriod / scrollPeriod
        // Dividing by scale turns screen pixels into bitmap pixels, so one period shifts exactly
        // one tile width and the wrap back to 0 matches the repeating shader.
        scrollX = -fraction * width / scale
    }

    private fun applyAutoShadowColor() {
        if (!autoShadowEnabled) {
            return
        }

        // Walks up the ancestors and takes the first background that yields a colour.
        var v: ViewGroup? = parent as? ViewGroup
        while (v != null) {
            val newColor = findBackgroundColor(v.background)
            if (newColor != null) {
                // The shadowColor setter turns auto mode off, so it is switched back on right
                // after.
                shadowColor = newColor
                autoShadowEnabled = true
                return
            }
            v = v.parent as? ViewGroup
        }
        // If nothing is found, fallback to white
        shadowColor = Color.WHITE
        autoShadowEnabled = true
    }

    /**
     * Only these drawable types expose a single colour. A StateListDrawable is resolved through
     * its current state, and GradientDrawable's colour getter exists only from API 24.
     */
    private fun findBackgroundColor(d: Drawable?) : Int? = when(d) {
        is ColorDrawable -> d.color
        is ShapeDrawable -> d.paint.color
        is StateListDrawable -> findBackgroundColor(d.current)
        is GradientDrawable -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) d.color?.defaultColor else null
        else -> null
    }
}
