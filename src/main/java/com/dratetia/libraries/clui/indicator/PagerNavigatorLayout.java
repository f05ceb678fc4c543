/*
 * A dot-row pager navigator. It shows one dot per page in a horizontal scroll view and draws a
 * LineIndicatorView bar that slides between the dots. The owner sets a NavigatorAdapter, calls
 * notifyDataSetChanged or refresh to build the views, and forwards the ViewPager callbacks. Each
 * forwarded callback is reduced modulo the page count, then passed to PageSelectionHelper and the
 * line. The scroll view is also moved so the current dot sits at scrollPivotX of its width.
 * onLayout recomputes the dot bounds into positionDataList, which is shared with the line
 * indicator. The helper calls back into this class through IndicatorCallback, where onItemSelected
 * smooth-scrolls to the selected dot.
 */
package com.dratetia.libraries.clui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动时，需要同时滚动scrollview、切换图标样式，
 */
public class PagerNavigatorLayout extends FrameLayout implements IndicatorCallback {

    /**
     * The fraction of the scroll view's width where the current dot's centre is placed; 0.5
     * centres it.
     */
    private float scrollPivotX = 0.5f;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;

    private LineIndicatorView lineIndicator;
    private PageSelectionHelper selectionHelper;

    /**
     * Cleared and refilled in place by computePositionData, so the line indicator holding the same
     * instance sees the new bounds.
     */
    private List<TabBounds> positionDataList = new ArrayList<>();

    private final Drawable indicatorDrawable;

    private NavigatorAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {

        }

        @Override
        public void onInvalidated() {

        }
    };

    @ColorInt
    private int selectedIndicatorColor;

    @ColorInt
    private int indicatorColor;

    public PagerNavigatorLayout(Context context) {
        super(context);

        selectionHelper = new PageSelectionHelper();
        selectionHelper.setCallback(this);

        indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.clui_indicator_circle);

        this.selectedIndicatorColor = Color.WHITE;
        this.indicatorColor = ContextCompat.getColor(getContext(), R.color.clSeparatorColor);
    }

    private void initNavigatorViews() {
        // Clearing first keeps a repeated inflate from stacking a second layout.
        removeAllViews();

        // Passing this as the root attaches the inflated layout to this view, so root is this
        // view.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clui_pager_navigator_layout, this);
        scrollView = root.findViewById(R.id.scroll_view);
        titleContainer = root.findViewById(R.id.title_container);
        indicatorContainer = root.findViewById(R.id.indicator_container);

        buildIndicators();

    }

    private void buildIndicators() {
        // The count comes from the helper, so setTotalCount must run before this. With 0 or 1
        // page, no dots or line are built.
        if (selectionHelper.getTotalCount() > 1) {
            // 只有两个及以上时才展示指示器

            int count = selectionHelper.getTotalCount();
            // One dot is added per page, so each dot has a bounds entry in computePositionData.
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.clui_indicator_circle);
                imageView.setColorFilter(indicatorColor);
                // Each dot is 6dp by 4dp with a 4dp right margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(6.0F), DensityUtils.dp2px(4.0F));
                layoutParams.rightMargin = DensityUtils.dp2px(4.0F);

                titleContainer.addView(imageView, layoutParams);
            }

            // The line is created only when an adapter is set; otherwise the dots show without a
            // bar.
            if (adapter != null) {
                lineIndicator = new LineIndicatorView(getContext());
                lineIndicator.setLineHeight(DensityUtils.dp2px(4.0F));
                lineIndicator.setLineWidth(DensityUtils.dp2px(16.0F));
                lineIndicator.setRoundRadius(DensityUtils.dp2px(2.0F));
                lineIndicator.setIndicatorColor(selectedIndicatorColor);

                FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(4.0F));
                indicatorContainer.addView(lineIndicator, lineLayoutParams);

            }
        } else {
            titleContainer.removeAllViews();
            indicatorContainer.removeAllViews();
        }
    }

    private void computePositionData() {
        positionDataList.clear();
        int totalCount = this.selectionHelper.getTotalCount();

        for (int i = 0; i < totalCount; i++) {
            TabBounds positionData = new TabBounds();
            // With one page no dots exist, so the child is null and the entry keeps TabBounds'
            // default values.
            View v = titleContainer.getChildAt(i);
            if (v != null) {
                // All horizontal bounds are shifted right by 4.5dp from the dot's own position.
                positionData.setLeft(v.getLeft() + DensityUtils.dp2px(4.5f));
                positionData.setTop(v.getTop());
                positionData.setRight(v.getRight() + DensityUtils.dp2px(4.5f));
                positionData.setBottom(v.getBottom());

                positionData.setContentLeft(v.getLeft() + DensityUtils.dp2px(4.5f));
                positionData.setContentTop(v.getTop());
                positionData.setContentRight(v.getRight() + DensityUtils.dp2px(4.5f));
                positionData.setContentBottom(v.getBottom());
            }

            positionDataList.add(positionData);
        }
    }

    public void notifyDataSetChanged() {
        // Requires an adapter; this resets the selection marks to the new count and rebuilds all
        // views.
        selectionHelper.setTotalCount(adapter.getCount2());
        initNavigatorViews();
    }

    public void refresh() {
        initNavigatorViews();
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // Setting the same adapter again is ignored, so it does not reset the count.
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;

        if (adapter != null) {
            // Only the count is updated here; the views are built later by notifyDataSetChanged or
            // refresh.
            selectionHelper.setTotalCount(this.adapter.getCount2());

        } else {
            selectionHelper.setTotalCount(0);
            // With no adapter the count is 0, so the rebuild clears both containers.
            initNavigatorViews();
        }
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        if (this.indicatorColor != indicatorColor) {
            this.indicatorColor = indicatorColor;
            // Tints the shared drawable and recolours each existing dot; dots built later take
            // indicatorColor in buildIndicators.
            DrawableCompat.setTint(indicatorDrawable, indicatorColor);
            if (titleContainer != null) {
                for (int i = 0; i < titleContainer.getChildCount(); i++) {
                    View child = titleContainer.getChildAt(i);
                    if (child instanceof ImageView) {
                        ((ImageView) child).setColorFilter(indicatorColor);
                    }
                }
            }
        }
    }

    public void setSelectedIndicatorColor(@ColorInt int selectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        if (lineIndicator != null) {
            lineIndicator.setIndicatorColor(selectedIndicatorColor);
        }
    }

    @ColorInt
    public int getIndicatorColor() {
        return indicatorColor;
    }

    @ColorInt
    public int getSelectedIndicatorColor() {
        // Once the line exists, its colour is reported rather than the stored field.
        if (lineIndicator != null) {
            return lineIndicator.getIndicatorColor();
        }
        return selectedIndicatorColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child positions are valid only after super.onLayout, and the dot bounds are read from
        // them.
        super.onLayout(changed, left, top, right, bottom);

        if (adapter != null && titleContainer != null) {
            computePositionData();
            if (lineIndicator != null) {
                lineIndicator.setPositionData(positionDataList);
            }

            // 0 表示滚动空闲
            if (selectionHelper.getScrollState() == 0) {
                onPageSelected(selectionHelper.getCurrentPosition());
                onPageScrolled(selectionHelper.getCurrentPosition(), 0.0f, 0);
            }
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter != null) {
            // Reduces adapter positions to the page count. For example, with 3 pages, position 7
            // becomes 1, and a count of 0 maps everything to 0.
            position = selectionHelper.getTotalCount() == 0 ? 0 : position % selectionHelper.getTotalCount();
            selectionHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (lineIndicator != null) {
                lineIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (scrollView != null && positionDataList.size() > 0 && position >= 0 && position < positionDataList.size()) {
                int currentIndex = Math.min(positionDataList.size() - 1, position);
                // Clamped so that on the last page the next bounds are the same as the current
                // ones, and the scroll stays put.
                int nextIndex = Math.min(positionDataList.size() - 1, position + 1);
                TabBounds current = positionDataList.get(currentIndex);
                TabBounds next = positionDataList.get(nextIndex);
                // For example, with a dot centre of 200, a scroll width of 300 and a pivot of 0.5,
                // the target is 50. A next centre of 240 gives 90, and an offset of 0.25 scrolls
                // to 50+40*0.25 = 60.
                float scrollTo = current.getCenterX() - scrollView.getWidth() * scrollPivotX;
                float nextScrollTo = next.getCenterX() - scrollView.getWidth() * scrollPivotX;
                scrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
            }
        }
    }

    public void onPageSelected(int position) {
        if (adapter != null) {
            position = selectionHelper.getTotalCount() == 0 ? 0 : position % selectionHelper.getTotalCount();
            selectionHelper.onPageSelected(position);
            if (lineIndicator != null) {
                lineIndicator.onPageSelected(position);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (adapter != null) {
            // Only the helper stores the state; it decides whether onPageScrolled drops duplicate
            // positions.
            selectionHelper.setScrollState(state);
            if (lineIndicator != null) {
                lineIndicator.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void onItemSelected(int position, int totalCount) {
        // Ignored until the views have been inflated.
        if (titleContainer == null) {
            return;
        }

        if (scrollView != null && positionDataList.size() > 0) {
            // Clamped to the last dot so an index past the bounds list still scrolls.
            position = Math.min(positionDataList.size() - 1, position);
            TabBounds tabBounds = positionDataList.get(position);
            // Uses the same centring rule as onPageScrolled but animates the move.
            int scrollTo = (int) (tabBounds.getCenterX() - scrollView.getWidth() * scrollPivotX);
            scrollView.smoothScrollTo(scrollTo, 0);
        }
    }

    @Override
    public void onItemChanged(int position, int totalCount) {
    }

    public void onDetach() {
    }
}
