/*
 * Keeps a text view at least as wide as it is tall: it measures normally and, when the result is
 * not wider than tall, measures again with an exact width of its height plus 2 dp.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 正方形TextView
 */
public class SquareTextView extends AppCompatTextView {
    public SquareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h, w;
        // Wider text keeps its normal size; a measured 40 x 60 px at 2 px per dp becomes 64 x 60.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            h = getMeasuredHeight();
            w = h + DensityUtils.dp2px(2.0f);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

}
