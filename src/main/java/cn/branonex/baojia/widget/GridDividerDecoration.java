/*
 * Adds dividers between items of a RecyclerView grid using one drawable: getItemOffsets reserves
 * room on the right and bottom of each item, and onDraw paints a strip below and a strip to the
 * right of every attached child. getSpanCount reads the column count from a GridLayoutManager or
 * StaggeredGridLayoutManager, and isLastRow and isLastColumn combine it with the adapter's item
 * count to drop the bottom or right gap at the grid edges. Any other layout manager yields -1
 * spans, and both checks then return false, so every item gets both gaps.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * GridLayout 使用分割线
 */

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private Integer dividerSize;

    public GridDividerDecoration(Context context, int drawable) {
        divider = context.getResources().getDrawable(drawable);
    }


    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();

        }
        return spanCount;
    }

    /**
     * For grids and vertical staggered grids, positions in the final full or partial row count as
     * the last row. For example, 10 items in 3 spans gives 9, so only position 9 counts; 9 items
     * give 6, so positions 6 to 8 count.
     * For horizontal staggered grids, every spanCount-th position counts.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            // (childCount - 1) % spanCount + 1 is the size of the final row, from 1 to spanCount,
            // and is never 0 even when every row is full.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }
            } else
                // StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }

        }
        return false;
    }


    public void drawHorizontal(Canvas c, RecyclerView parent) {

        // Both draw passes visit every attached child without any row or column check, sizing
        // strips from the drawable's intrinsic sizes.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The horizontal strip runs along the child's bottom, widened on the right by the
            // divider width so it also fills the corner below the vertical strip.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            divider.draw(c);
        }
    }


    public void drawVertical(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The vertical strip covers only the child's height plus its margins, starting at its
            // right edge.
            final int top = child.getTop() - params.topMargin;

            final int bottom = child.getBottom() + params.bottomMargin;

            final int left = child.getRight() + params.rightMargin;

            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);

            divider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);

        // Uses the adapter's total item count rather than the attached children, so the last row
        // is found even when it is off-screen.
        int childCount = parent.getAdapter().getItemCount();

        // The last-row test runs first, so an item in both the last row and the last column keeps
        // a right gap: with 9 items in 3 spans, position 8 gets only a right offset.
        if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            if (dividerSize == null) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);

            } else {


                outRect.set(0, 0, dividerSize, 0);
            }

        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            if (dividerSize == null)
            {

                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
            else
            {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            if (dividerSize == null) {
                outRect.set(0, 0, divider.getIntrinsicWidth(),
                        divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, dividerSize, dividerSize );
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawHorizontal(c, parent);
        drawVertical(c, parent);


    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            // In a grid, a position closes a row when its index plus one divides by the span
            // count: with 3 spans, positions 2, 5 and 8.
            if ((pos + 1) % spanCount == 0)
            // 如果是最后一列，则不需要绘制右边
            {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Rounds the item count down to a multiple of spanCount, so only a partial final
                // column counts: 10 items in 3 spans gives 9, so only position 9; 9 items give 9,
                // so none.
                childCount = childCount - childCount % spanCount;

                // 如果是最后一列，则不需要绘制右边
                if (pos >= childCount) {
                    return true;
                }
            }

        }
        return false;
    }
}
