/*
 * Image span that centers its drawable vertically on the text. getSize rewrites the line's font
 * metrics so the line is exactly the drawable's height, centered on the font's middle. draw then
 * translates the canvas so the drawable's middle lands on that same point.
 */
package com.dratetia.support.clchelunhelper.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable d) {
        super(d);
    }

    /** 设置要覆盖的源文本的开始点、结束点和 y-计算对象
     *
     * text:        整个文本
     * start:        跨度第一个字符的偏移量
     * end:            跨度的最后一个字符之后的偏移量
     * x:            绘制跨度起始位置的水平偏移量
     * top:            行的最高点
     * y:            基线
     * bottom:        底线
     * paint:        在绘制这个跨度时需要使用画笔
     * */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();

        // Saving before the translate and restoring after it keeps the shift from moving whatever
        // the canvas draws next.
        canvas.save();

        // The drawable's top is set so its center meets the text center. For example, baseline
        // 100, ascent -40 and descent 10 put the center at 110-25=85, so a 30px drawable gets top
        // 70.
        top = (y + paint.getFontMetricsInt().descent - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2);

        canvas.translate(x, top);//图片显示的开始位置

        d.draw(canvas);

        canvas.restore();
    }

    /** 返回跨度覆盖的文本范围，以像素为单位的大小。
     *
     * start:        跨度第一个字符的偏移量
     * end:            跨度的最后一个字符之后的偏移量
     * paint:        在绘制这个跨度时需要使用画笔
     * fm:              如果有那么填充好了，
     *                  FontMetrics的计算基于。
     * */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when the caller only wants the width, so the metrics are rewritten only when
        // it is given.
        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int fontHeight = metricsInt.descent - metricsInt.ascent;
            int drHeight = rect.bottom - rect.top;
            int fontCenterline = metricsInt.ascent + fontHeight / 2;
            // For example, ascent -40, descent 10 and a 30px drawable give a center of -15. That
            // makes top and ascent -30, and descent and bottom 0.
            fm.top = fm.ascent = fontCenterline - drHeight / 2;
            fm.descent = fm.bottom = fontCenterline + drHeight / 2;
        }
        // The returned width is the bounds' right edge, which equals the drawable's width only
        // when its bounds start at x 0.
        return rect.right;
    }
}
