/*
 * Adds pixel spacing around the items of a RecyclerView that uses a grid or staggered grid layout
 * manager. getItemOffsets reads the item's layout position and asks getSpanCount for the column
 * count. It then uses the two position tests to set the left, right, top and bottom insets.
 */
package com.branonex.libries.topic.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * 获取网格的列数
     */
    private int getSpanCount(RecyclerView parent) {
        // -1 is returned for any other layout manager. Then no position counts as first row or
        // last column (4 % -1 is 0, never -2), so each item gets only left and bottom spacing.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


    /**
     * 判断是否是第一行
     */
    private boolean isInFirstRow(int position, int spanCount) {
        return position < spanCount;
    }

    /**
     * 判断是否是最后一列
     */
    private boolean isLastColumn(int position, int spanCount) {
        return position % spanCount == spanCount - 1;
    }

    /**
     * 设置每个itme的偏移量
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example with 3 spans and spacing 10: position 2 gets (10, 10, 10, 10) and position 4
        // gets (10, 0, 0, 10).
        int position = lp.getViewLayoutPosition();

        //最后一列左右都留间隙
        if (isLastColumn(position, getSpanCount(parent))) {
            outRect.set(spacing, 0, spacing, spacing);
        } else {
            outRect.set(spacing, 0, 0, spacing);
        }

        //只有第一行留上间隙
        if (isInFirstRow(position, getSpanCount(parent))) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
