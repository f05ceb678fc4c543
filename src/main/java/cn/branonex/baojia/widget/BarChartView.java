/*
 * Draws a bar chart on a plain View: grid lines for each axis value, then for each label a
 * centered bar, the label under the baseline and the value above the bar. The constructor stores
 * sizes and data, and initPaints derives slot geometry from the label count, so labels must
 * already be set when it runs. onDraw recomputes the baseline and grid step on every pass, and
 * valueToY maps values onto that scale.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 柱形图
 */

public class BarChartView extends View {
    Paint labelPaint;
    Paint gridPaint;
    Paint valuePaint;
    /** 柱形 */
    Paint barPaint;
    private String[] labels;
    private int[] axisValues;
    private float[] values;
    private int backgroundColor;

    private int barSlotWidth;//每个柱体占用的宽度
    private int leftOffset;//图表左边的偏移值
    private int baselineY, axisStep;
    /**
     * 图表最大宽度
     */
    private int chartWidth;
    private Context context;
    private int chartHeight;
    private int chartWidthPx;

    public BarChartView(Context context, String[] labels, int[] axisValues, float[] values, int backgroundColor, int chartHeight, int chartWidthPx) {
        super(context);
        this.context = context;
        this.chartHeight = chartHeight;
        this.chartWidthPx = chartWidthPx;
        setData(labels, axisValues, values, backgroundColor);
        initPaints();
    }

    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xff313131);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xffdcdcdc);
        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xff818181);
        valuePaint.setStrokeWidth(3);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barPaint.setColor(getContext().getResources().getColor(R.color.bj_2e2e2e));
        barPaint.setStrokeWidth(3);

        // One slot per label plus one extra slot, split into left and right margins; chartHeight
        // 600 with 5 labels gives 100-px slots, a 500-px drawn width and a 50-px offset. setData
        // does not redo this, so a new label count keeps the old slots.
        barSlotWidth = chartHeight / (labels.length + 1);
        chartWidth = chartHeight - barSlotWidth;
        leftOffset = barSlotWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        float margin = DensityUtils.dp2px(30.0f);
        // The baseline sits 30 dp above the bottom of the chartWidthPx-tall area, and the height
        // above it is split into one step per axis value, so the top grid line lies one step below
        // the top.
        baselineY = (int) (chartWidthPx - margin);
        axisStep = baselineY / axisValues.length;

        for (int i = 0; i < axisValues.length; i++) {
            canvas.drawLine(leftOffset, baselineY - i * axisStep, leftOffset + chartWidth, baselineY - i * axisStep, gridPaint);
        }
        float textSize = DensityUtils.dp2px(12.0f);
        canvas.drawLine(leftOffset, baselineY, leftOffset + chartWidth, baselineY, gridPaint);
        for (int i = 0; i < labels.length; i++) {
            labelPaint.setTextSize(textSize);
            Rect labelRect = new Rect();
            labelPaint.getTextBounds(labels[i], 0, labels[i].length() - 1, labelRect);
            int labelIconMargin = 10;
            // labelRect.top is negative, so this puts the label's baseline its own text height
            // plus 10 px below the chart baseline.
            float labelY = -labelRect.top + labelIconMargin;
            float txtWidth = labelPaint.measureText(labels[i]);
            canvas.drawText(labels[i], (int) (leftOffset + (i + 0.5) * barSlotWidth - txtWidth / 2), labelY + baselineY, labelPaint);
            // Bars span 38% to 62% of their slot, centered on the label's x; values needs at least
            // as many entries as labels.
            canvas.drawRect(leftOffset + (0.38f + i) * barSlotWidth, valueToY(values[i]), leftOffset + (i + 0.62f) * barSlotWidth, baselineY, barPaint);

            valuePaint.setStrokeWidth(0);
            valuePaint.setFakeBoldText(true);
            valuePaint.setTextSize(textSize);
            Rect valueRect = new Rect();
            valuePaint.getTextBounds(values[i] + "", 0, (values[i] + "").length() - 1, valueRect);
            float valueTxtWidth = valuePaint.measureText(values[i] + "");
            // Adding the negative labelRect.top lifts the value text by the label's text height
            // above the bar top.
            canvas.drawText((values[i] + ""), (int) (leftOffset + (i + 0.5) * barSlotWidth - valueTxtWidth / 2), valueToY(values[i]) + labelRect.top, valuePaint);
            valuePaint.setStrokeWidth(3);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports chartHeight as the width and chartWidthPx as the height.
        setMeasuredDimension(chartHeight, chartWidthPx);
    }

    public void setData(String[] labels, int[] axisValues, float[] values, int backgroundColor) {
        this.labels = labels;
        this.axisValues = axisValues;
        this.values = values;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Assumes evenly spaced axis values whose first two differ, each interval mapping to one
     * axisStep: with axisValues {0, 50, 100, 150}, baselineY 310 and a step of 77, the value 75
     * gives 310 - 1.5 * 77 = 194.5.
     */
    private float valueToY(float value) {
        return baselineY - (value - axisValues[0]) / (axisValues[1] - axisValues[0]) * axisStep;
    }
}
