package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.model.CarCompareReport;

/**
 * Radar chart of a series' driver-comment scores: one axis per advantage, each score (0..5) as
 * the distance from the centre, with the names at the tips.
 */
public class RadarView extends View {
    static final float MAX_SCORE = 5f;
    private final List<CarCompareReport.DriverComment.Advantage> data = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFDDDDDD);
        areaPaint.setColor(0x6642A5F5);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(28);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the scores (null clears) and redraws. */
    public void setDataList(List<CarCompareReport.DriverComment.Advantage> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        invalidate();
    }

    public List<CarCompareReport.DriverComment.Advantage> getDataList() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.7f;
        Path area = new Path();
        for (int i = 0; i < n; i++) {
            double angle = Math.PI * 2 * i / n - Math.PI / 2;
            float tipX = cx + (float) (radius * Math.cos(angle));
            float tipY = cy + (float) (radius * Math.sin(angle));
            canvas.drawLine(cx, cy, tipX, tipY, linePaint);
            canvas.drawText(data.get(i).name == null ? "" : data.get(i).name, tipX, tipY, textPaint);
            float r = radius * Math.max(0f, Math.min(MAX_SCORE, data.get(i).score)) / MAX_SCORE;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                area.moveTo(x, y);
            } else {
                area.lineTo(x, y);
            }
        }
        area.close();
        canvas.drawPath(area, areaPaint);
    }
}
