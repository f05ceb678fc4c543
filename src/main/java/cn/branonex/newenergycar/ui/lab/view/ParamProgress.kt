/*
 * Draws a marker for a three-band scale: a rounded bubble holding rankText with a small downward
 * arrow under it, placed along the view's width. rankLevel picks the band from value and the four
 * rank bounds, getRankLength gives the position inside that band, and drawProgress adds the two to
 * get the bubble's x, then clamps it into the view. Callers set the public fields directly; these
 * plain properties do not trigger a redraw.
 */
package cn.branonex.newenergycar.ui.lab.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.branonex.newenergycar.utils.dipToPxInt

class ParamProgress : View {

    private var paint = Paint()

    var value = 0F

    var rankStart = 0F

    var rankWeak = 0F

    var rankGeneral = 0F

    var rankBest = 0F

    var rankText = ""

    /**
     * Parsed with Color.parseColor on every draw, so it must be a string that method accepts, such
     * as #RRGGBB.
     */
    var color = "#000000"

    companion object {
        private val horizontalPadding = dipToPxInt(8)
        private val verticalPadding = dipToPxInt(3)
        private val arrowHeight = dipToPxInt(4)
        private val arrowWidth = dipToPxInt(8)
        private val cornerRadius = dipToPxInt(10).toFloat()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun measureTextWidth(paint: Paint, text: String): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * 数值在当前档位(每档占宽度的三分之一)内的偏移长度
     */
    private fun getRankLength(): Float {
        return when (rankLevel()) {
            0 -> (value - rankStart) / (rankWeak - rankStart) * (1F / 3F * width)
            1 -> (value - rankWeak) / (rankGeneral - rankWeak) * (1F / 3F * width)
            2 -> (value - rankGeneral) / (rankBest - rankGeneral) * (1F / 3F * width)
            else -> (value - rankGeneral) / (rankBest - rankGeneral) * (1F / 3F * width)
        }
    }

    /**
     * Returns only 0, 1 or 2. When rankStart is not below rankBest the scale counts downward and a
     * smaller value reaches a higher band: with bounds 100, 60, 30, 0 a value of 20 gives 2. On an
     * upward scale 0, 30, 60, 100 a value of 45 gives 1.
     */
    fun rankLevel(): Int {
        return when {
            rankStart >= rankBest -> {
                when {
                    value < rankGeneral -> 2
                    value < rankWeak -> 1
                    else -> 0
                }
            }
            else -> {
                when {
                    value >= rankGeneral -> 2
                    value >= rankWeak -> 1
                    else -> 0
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        // The paint is reset and its text size set before measuring, because the text bounds
        // depend on that size.
        paint.reset()
        paint.color = Color.parseColor(color)
        paint.textSize = dipToPxInt(12).toFloat()
        paint.textAlign = Paint.Align.CENTER
        val textWidth = measureTextWidth(paint, rankText)
        val textHeight = measureTextHeight(paint, rankText)

        val rankLength = getRankLength()
        // Band start plus offset inside the band, moved left by half the text width: width 300,
        // value 45 on the 0/30/60/100 scale and text 40 px wide give 100 + 50 - 20 = 130.
        var offset = (rankLevel() * 1F / 3F * width + rankLength - textWidth / 2)
        // A zero value is drawn gray and pushed to the right edge instead of being placed on the
        // scale.
        if (value == 0F) {
            offset = width - textWidth.toFloat() - horizontalPadding
            paint.color = Color.GRAY
        }
        // Keeps the bubble inside the view: the left limit is one text width from the edge, the
        // right limit leaves room for the text plus the horizontal padding.
        offset = when {
            offset < textWidth -> textWidth.toFloat()
            offset > width - textWidth - horizontalPadding -> (width - textWidth - horizontalPadding).toFloat()
            else -> offset
        }

        val rectF = RectF(
            offset - horizontalPadding,
            0F,
            offset + textWidth + horizontalPadding,
            (textHeight + verticalPadding * 2).toFloat()
        )
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        val path = Path()
        // A triangle on the bubble's bottom edge, arrowWidth wide and pointing down by
        // arrowHeight, filled in the bubble's color.
        path.moveTo(rectF.centerX() - arrowWidth / 2F, rectF.bottom)
        path.lineTo(rectF.centerX() + arrowWidth / 2F, rectF.bottom)
        path.lineTo(rectF.centerX(), rectF.bottom + arrowHeight)
        path.lineTo(rectF.centerX() - arrowWidth / 2F, rectF.bottom)
        canvas.drawPath(path, paint)

        paint.color = Color.WHITE
        // Subtracting half of bottom plus top of the font metrics puts the text's vertical middle
        // on the bubble's center line; the extra 1 dp lifts it slightly.
        val y =
            rectF.centerY() - paint.fontMetricsInt.bottom / 2 - paint.fontMetricsInt.top / 2 - dipToPxInt(
                1
            )

        canvas.drawText(rankText, rectF.centerX(), y, paint)
    }

    private fun measureTextHeight(paint: Paint, text: String): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }
}
