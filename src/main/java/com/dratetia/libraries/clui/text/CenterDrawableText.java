package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text with an icon on its left, the two centred together in the view (a plain TextView puts a
 * left drawable at the view's edge).
 */
public class CenterDrawableText extends AppCompatTextView {

    public CenterDrawableText(Context context) {
        this(context, null);
    }

    public CenterDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    public void setDrawable(int resId) {
        setDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * The icon left of the text; null shows the text alone.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        float contentWidth = getPaint().measureText(getText().toString());
        if (left != null) {
            contentWidth += left.getBounds().width() + getCompoundDrawablePadding();
        }
        float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        int save = canvas.save();
        if (offset > 0) {
            canvas.translate(offset, 0);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
