/*
 * NestedScrollView whose height is capped by the maxHeight XML attribute.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.branonex.libries.send.R;

public class MaxNestedScrollView extends NestedScrollView {

    private int maxHeight;

    public MaxNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MaxNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attributes maxHeight stays 0, which turns the cap off.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxNestedScrollView);
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxNestedScrollView_maxHeight, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight, so the
        // view wraps its content up to the cap whatever the parent offered; 0 keeps the incoming
        // spec.
        int measureSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
