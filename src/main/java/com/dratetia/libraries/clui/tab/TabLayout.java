package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The UI kit's tab bar: Material's TabLayout under the kit's name, so the skin manager and the
 * screens style one class.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** the selected-tab indicator as a bar of this width (px), centred under the tab */
    public void setIndicatorWidth(int width) {
        setSelectedTabIndicator(new CenteredBarDrawable(width));
    }

    /** space (px) after the last tab */
    public void setTabContentEnd(int end) {
        View strip = getChildAt(0);
        if (strip != null) {
            strip.setPaddingRelative(strip.getPaddingStart(), strip.getPaddingTop(), end, strip.getPaddingBottom());
        }
    }

    /** the selected tab's text bold, the others normal */
    public void setTextBoldOnSelected(boolean bold) {
        if (!bold) {
            return;
        }
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                setTabTextBold(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                setTabTextBold(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            setTabTextBold(tab, tab != null && tab.isSelected());
        }
    }

    private static void setTabTextBold(Tab tab, boolean bold) {
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        setTextBold(view, bold);
    }

    private static void setTextBold(View view, boolean bold) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextBold(group.getChildAt(i), bold);
            }
        }
    }

    /** a bar of fixed width in the middle of the bounds the tab strip gives it, in the tint colour */
    private static class CenteredBarDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;

        CenteredBarDrawable(int width) {
            this.width = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int w = Math.min(width, bounds.width());
            int left = bounds.centerX() - w / 2;
            canvas.drawRect(left, bounds.top, left + w, bounds.bottom, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            paint.setColor(tint == null ? 0xff000000 : tint.getColorForState(getState(), tint.getDefaultColor()));
            invalidateSelf();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
