/*
 * Tracks which dot indexes are marked selected and reports changes to an IndicatorCallback.
 * onPageSelected records the current position and reports it through dispatchDeselected. Each
 * other index not yet marked gets reported once through dispatchSelected. While the pager is idle,
 * onPageScrolled repeats the same sweep and re-reports the current position. setTotalCount clears
 * all marks, so the sweep reports every other index again.
 */
package com.dratetia.libraries.clui.indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

class PageSelectionHelper {
    private int scrollState;
    /**
     * Holds position plus offset from the previous scroll call; it lets repeated identical scrolls
     * return early while the pager is moving.
     */
    private float lastPosition;
    private int currentPosition;
    private int totalCount;
    private IndicatorCallback callback;

    /**
     * Missing keys read as false, so an index not yet reported counts as unmarked.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    private SparseArray<Float> positionOffsets = new SparseArray<>();

    private void dispatchSelected(int index) {
        if (callback != null) {
            // This path reports through onItemChanged and marks the index true.
            callback.onItemChanged(index, totalCount);
        }
        selectedStates.put(index, true);
    }

    private void dispatchDeselected(int index) {
        if (callback != null) {
            // This path reports through onItemSelected and marks the index false.
            callback.onItemSelected(index, totalCount);
        }
        selectedStates.put(index, false);
    }

    void onPageSelected(int position) {
        currentPosition = position;

        //反选current
        dispatchDeselected(position);

        //选中其他
        for (int i = 0; i < totalCount; i++) {
            if (i == currentPosition) {
                continue;
            }
            if (!selectedStates.get(i)) {
                dispatchSelected(i);
            }
        }

    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float curtPosition = position + positionOffset;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            // Only while not idle are duplicate positions dropped; in the idle state every call
            // re-runs the sweep.
            if (curtPosition == lastPosition) {
                return;
            }
        } else {
            //选中其他
            for (int i = 0; i < totalCount; i++) {
                if (i == currentPosition) {
                    continue;
                }
                if (!selectedStates.get(i)) {
                    dispatchSelected(i);
                }
            }

            //反选current
            dispatchDeselected(currentPosition);
        }

        lastPosition = curtPosition;

    }

    int getTotalCount() {
        return totalCount;
    }

    void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

        // Clearing the marks makes the next sweep report every non-current index again.
        selectedStates.clear();
        positionOffsets.clear();
    }

    int getScrollState() {
        return scrollState;
    }

    void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    void setCallback(IndicatorCallback callback) {
        this.callback = callback;
    }

    int getCurrentPosition() {
        return currentPosition;
    }
}
