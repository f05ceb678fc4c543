/*
 * Draws a horizontally scrolling level track of ten stations, each a dot with a label, joined by
 * line segments. setProgress maps a score to currentLevel, requests a redraw and afterwards
 * reports where the caller should scroll; onDraw then walks every station, drawing the segment to
 * the next station, the dot and the label in that order. Station i sits at startPadding + i *
 * stepWidth, and the view measures itself wide enough for all of them, which is usually wider than
 * the screen. value and currentLevel are the state shared between setProgress and drawing.
 */
package cn.branonex.newenergycar.ui.lab.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.branonex.newenergycar.utils.dipToPxInt
import com.dratetia.support.clutils.util.ScreenUtils
import kotlin.math.max
import kotlin.math.min

class ProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Sizes and colors shared by every instance of the view.
     */
    companion object {
        private var dotRadius = dipToPxInt(4).toFloat()
        private var startPadding = dipToPxInt(50)
        private var topOffset = dipToPxInt(6)
        private var selectedRadius = dipToPxInt(8).toFloat()
        private var activeColor = Color.parseColor("#4383FF")
        private var textColor = Color.parseColor("#333333")
        private var inactiveColor = Color.parseColor("#E1E1E1")
    }
    private var totalWidth = 0
    /**
     * Set in init so that about two steps fit on screen: if 60 dp is 180 px on a 1080 px screen,
     * stepWidth is (1080 - 360) / 2 = 360.
     */
    private var stepWidth: Int

    private val textPaint = Paint()
    private val dotPaint = Paint()
    private val linePaint = Paint()
    private var value = 0

    private val labels = listOf(
        "小白电学徒",
        "初级电学徒",
        "中级电学徒",
        "高级电学徒",
        "熟练电学徒",
        "预备电玩家",
        "转正电玩家",
        "经验电玩家",
        "小咖电玩家",
        "大咖电玩家"
    )

    /**
     * thresholds[i] is the value at which level i ends, matching the ranges in setProgress; its
     * size also fixes the number of stations.
     */
    private val thresholds = listOf(10, 50, 100, 250, 500, 5000, 25000, 50000, 150000 ,150000 )

    private var currentLevel: Int = 0

    init {
        textPaint.color = textColor
        textPaint.textSize = dipToPxInt(14).toFloat()
        dotPaint.strokeWidth = dipToPxInt(2).toFloat()
        dotPaint.color = activeColor
        linePaint.strokeWidth = dipToPxInt(1).toFloat()
        stepWidth = (ScreenUtils.getScreenWidth(getContext()) - dipToPxInt(60) * 2) / 2


        // Two startPadding margins plus nine steps between ten stations: with 50 dp as 150 px and
        // the step above, 300 + 9 * 360 = 3540 px.
        totalWidth = startPadding * 2 + stepWidth * (thresholds.size - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measure specs are ignored: the width is always totalWidth and the height always 60
        // dp.
        setMeasuredDimension(totalWidth, dipToPxInt(60))
    }

    private fun drawProgress(canvas: Canvas) {
        val n = thresholds.size
        // Inside each pass the segment comes first, so the dot drawn after it covers the segment's
        // start, and the next pass's dot covers its end.
        for (i in 0 until n) {
            drawSegment(canvas, i)
            drawDot(canvas, i)
            drawLabel(canvas, i)
        }
    }

    private fun drawSegment(canvas: Canvas, index: Int) {
        // The last station has no next station, so it gets no segment.
        if (index == thresholds.size - 1) return

        // On the current level the segment is split at the value's share of that level's range:
        // active up to that point, inactive after it.
        if (currentLevel == index) {
            linePaint.color = activeColor
            if (index == 0) {
                // Level 0 runs from 0 to thresholds[0], so the share is value / 10; a value of 4
                // fills 40% of the step.
                canvas.drawLine(
                    startPadding + index * stepWidth.toFloat(),
                    dotRadius + topOffset,
                    startPadding + (index * stepWidth) + (value / 10f) * stepWidth,
                    dotRadius + topOffset,
                    linePaint
                )
                linePaint.color = inactiveColor
                canvas.drawLine(
                    startPadding + index * stepWidth + (value / 10f) * stepWidth,
                    dotRadius + topOffset,
                    startPadding + ((index + 1) * stepWidth).toFloat(),
                    dotRadius + topOffset,
                    linePaint
                )
            } else {
                // The share is (value - previous bound) / (this bound - previous bound): value 70
                // on level 2 gives (70 - 50) / 50 = 0.4, so with the sizes above the active part
                // ends at 150 + 720 + 144 = 1014 px.
                canvas.drawLine(
                    startPadding + index * stepWidth.toFloat(),
                    dotRadius + topOffset,
                    startPadding + (index * stepWidth) + ((value - thresholds[index - 1]).toFloat() / (thresholds[index] - thresholds[index - 1])) * stepWidth,
                    dotRadius + topOffset,
                    linePaint
                )
                linePaint.color = inactiveColor
                canvas.drawLine(
                    startPadding + (index * stepWidth) + ((value - thresholds[index - 1]).toFloat() / (thresholds[index] - thresholds[index - 1])) * stepWidth,
                    dotRadius + topOffset,
                    startPadding + ((index + 1) * stepWidth).toFloat(),
                    dotRadius + topOffset,
                    linePaint
                )
            }
        } else if (index < currentLevel) {
            // Levels already passed are drawn fully active, later ones fully inactive.
            linePaint.color = activeColor
            canvas.drawLine(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                startPadding + ((index + 1) * stepWidth).toFloat(),
                dotRadius + topOffset,
                linePaint
            )
        } else {
            linePaint.color = inactiveColor
            canvas.drawLine(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                startPadding + ((index + 1) * stepWidth).toFloat(),
                dotRadius + topOffset,
                linePaint
            )
        }
    }
    /**
     * Moving x left by half the measured label width centers the text under its dot; the baseline
     * sits 40 dp below topOffset.
     */
    private fun drawLabel(canvas: Canvas, i: Int) {
        canvas.drawText(
            labels[i],
            startPadding + (i * stepWidth).toFloat() - measureLabelHalfWidth(labels[i]),
            topOffset + dipToPxInt(40).toFloat(),
            textPaint
        )
    }


    private fun drawDot(canvas: Canvas, index: Int) {
        // The current station is three stacked circles: an active ring at selectedRadius, a white
        // ring 1 dp inside it, then an active filled disc 2 dp smaller.
        if (currentLevel == index) {
            // dotPaint is shared by every branch and every call, so each branch sets style and
            // color itself before drawing.
            dotPaint.style = Paint.Style.STROKE
            dotPaint.color = activeColor
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                selectedRadius,
                dotPaint
            )
            dotPaint.color = Color.WHITE
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                selectedRadius - dipToPxInt(1),
                dotPaint
            )
            dotPaint.color = activeColor
            dotPaint.style = Paint.Style.FILL
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                selectedRadius - dipToPxInt(2),
                dotPaint
            )
        } else if (index < currentLevel) {
            // Passed stations are a plain filled dot of dotRadius.
            dotPaint.style = Paint.Style.FILL
            dotPaint.color = activeColor
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                dotRadius,
                dotPaint
            )
        } else {
            // Later stations are hollow: an active outline first, then a white fill 1 dp smaller
            // covers its inside.
            dotPaint.style = Paint.Style.STROKE
            dotPaint.color = activeColor
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                dotRadius,
                dotPaint
            )
            dotPaint.style = Paint.Style.FILL
            dotPaint.color = Color.WHITE
            canvas.drawCircle(
                startPadding + index * stepWidth.toFloat(),
                dotRadius + topOffset,
                dotRadius - dipToPxInt(1),
                dotPaint
            )
        }
    }

    private fun measureLabelHalfWidth(label: String): Float {
        return textPaint.measureText(label) / 2
    }

    /**
     * Stores the value, picks the level whose range holds it and asks for a redraw; the callback
     * is posted, so it runs later on the view's message queue, not during this call.
     */
    fun setProgress(value: Int, scroll: (Int, Int, Int, String) -> Unit) {
        this.value = value
        currentLevel = when {
            value<10 ->0
            value < 50 -> 1
            value < 100 -> 2
            value < 250 -> 3
            value < 500 -> 4
            value < 5000 -> 5
            value < 25000 -> 6
            value < 50000 -> 7
            value < 150000 -> 8
            value >= 150000 -> 9
            else -> currentLevel
        }
        invalidate()
        post{
            // Passes the scroll x, which puts the previous station startPadding from the left
            // edge, the level, that level's threshold and the next level's label, held at the last
            // label: value 70 gives (360, 2, 100, labels[3]) with the sizes above.
            scroll(
                max(0, currentLevel - 1) * stepWidth,
                currentLevel,
                thresholds[currentLevel],
                labels[min(currentLevel + 1, labels.size - 1)]
            )
        }
    }

}
