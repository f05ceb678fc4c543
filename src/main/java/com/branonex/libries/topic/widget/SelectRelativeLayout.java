/*
 * A RelativeLayout that reports every change of its selected state to one optional listener, after
 * the platform has applied it.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectRelativeLayout extends RelativeLayout {

    private OnSelectListener listener;

    public SelectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The listener runs on each call, even when the state is unchanged; a null listener is
        // skipped.
        if (listener != null) {
            listener.onSelect(selected);
        }
    }


    public interface OnSelectListener {
        void onSelect(boolean isSelect);
    }
}
