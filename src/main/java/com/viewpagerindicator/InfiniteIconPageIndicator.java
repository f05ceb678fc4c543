package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a looping ViewPager: one dot per real item of its
 * {@link InfiniteIconPagerAdapter}, the dot of the current page (page index modulo the item
 * count) selected.
 */
public class InfiniteIconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PagerAdapter observed;
    private int selected = -1;
    private final ViewPager.OnAdapterChangeListener adapterListener = (pager, oldAdapter, newAdapter) -> {
        observe(newAdapter);
        notifyDataSetChanged();
    };

    /** the dots follow the adapter's data */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public InfiniteIconPageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(@NonNull ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        view.addOnAdapterChangeListener(adapterListener);
        observe(view.getAdapter());
        notifyDataSetChanged();
    }

    private void observe(PagerAdapter adapter) {
        if (observed == adapter) {
            return;
        }
        if (observed != null) {
            observed.unregisterDataSetObserver(dataObserver);
        }
        observed = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    /** space between two dots in px; -1 (the default) for 6 dp */
    private int interval = -1;

    public void setInterval(int interval) {
        this.interval = interval;
        notifyDataSetChanged();
    }

    /** rebuilds the dots from the pager's adapter */
    public void notifyDataSetChanged() {
        removeAllViews();
        selected = -1;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (!(adapter instanceof InfiniteIconPagerAdapter)) {
            return;
        }
        InfiniteIconPagerAdapter icons = (InfiniteIconPagerAdapter) adapter;
        int count = icons.getIndicatorCount();
        int margin = interval >= 0 ? interval / 2 : (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(icons.getIconResId(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    /** selects the dot of the page item */
    public void setCurrentItem(int item) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int index = item % count;
        if (index < 0) {
            index += count;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == index);
        }
        selected = index;
    }

    /** index of the selected dot, -1 when there are none */
    public int getSelectedIndex() {
        return selected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
