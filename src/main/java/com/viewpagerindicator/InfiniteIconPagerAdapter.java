package com.viewpagerindicator;

/**
 * A pager adapter whose pages loop (its page count is far larger than its items): it tells
 * {@link InfiniteIconPageIndicator} how many dots to show and which drawable each dot uses.
 */
public interface InfiniteIconPagerAdapter {

    /** number of dots: the real number of items, 0 for none */
    int getIndicatorCount();

    /** drawable of the dot at index (a selector: state_selected marks the current page) */
    int getIconResId(int index);
}
