/*
 * Image view whose measured height follows a width-to-height ratio set from outside, so a picture
 * keeps its proportions at whatever width the parent gives it.
 */
package cn.branonex.newenergycar.ui.msg.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 动态等比的条目大小
 */
public class DynamicScaleImageView extends AppCompatImageView {
    private int ratioWidth, ratioHeight;

    public DynamicScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置比例
     */
    public void setRatio(int width, int height) {
        ratioHeight = height;
        ratioWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratioHeight != 0 && ratioWidth != 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: a width of 1000 and a ratio of 400 by 300 give 300 × 2.5 = 750, stored as
            // 751 after the extra pixel. If either ratio value is 0, the default measure stands.
            int height = Math.round(ratioHeight * (width * 1.0F / ratioWidth));
            setMeasuredDimension(width, height + 1);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
