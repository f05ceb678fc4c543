package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab title of {@link ClTabsView}: the selected colour and size when checked, the default
 * ones otherwise; with animation on, the size change is animated by scaling.
 */
public class ClTabsTextView extends AppCompatTextView {

    private int selectColor;
    private int defaultColor;
    private int defaultTextSize;
    private int selectTextSize;
    private boolean animate;
    private boolean checked;

    public ClTabsTextView(Context context) {
        super(context);
    }

    public ClTabsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupStyle(int selectColor, int defaultColor, int defaultTextSize, int selectTextSize,
                           int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                           boolean animate) {
        this.selectColor = selectColor;
        this.defaultColor = defaultColor;
        this.defaultTextSize = defaultTextSize;
        this.selectTextSize = selectTextSize;
        this.animate = animate;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        applyState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        applyState();
    }

    private void applyState() {
        setTextColor(checked ? selectColor : defaultColor);
        int size = checked ? selectTextSize : defaultTextSize;
        if (size > 0) {
            if (animate && defaultTextSize > 0 && checked) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                float scale = (float) selectTextSize / defaultTextSize;
                animate().scaleX(scale).scaleY(scale).setDuration(200).start();
            } else {
                setScaleX(1f);
                setScaleY(1f);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}
