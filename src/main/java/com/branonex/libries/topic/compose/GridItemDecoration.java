/*
 * Spaces and paints the gaps between cells of a grid RecyclerView. getItemOffsets gives every cell
 * a bottom gap and gives first-row cells a top gap. It also splits the horizontal spacing across
 * columns so adjacent cells together leave one full spacing between them. onDraw then fills each
 * child's bottom strip and right-hand strip with a white drawable. The span count is read from the
 * layout manager on every call.
 */
package com.branonex.libries.topic.compose;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.support.clutils.util.DensityUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels, converted from 4dp when the class loads. It drives the left/right split,
     * the bottom gap and the width of the painted strips.
     */
    public final static int spacing = DensityUtils.dp2px(4);
    public final static int topSpacing = DensityUtils.dp2px(4);

    /**
     * White fill shared by both draw passes. setBounds is reset before each draw.
     */
    private Drawable divider = new ColorDrawable(Color.WHITE);

    /**
     * Returns -1 for any layout manager that is neither a grid nor a staggered grid.
     * getItemOffsets divides by this value.
     */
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

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip runs under the child and extends spacing past its right edge, so the
            // corner where the bottom and right gaps meet is also filled.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + spacing;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical strip starts at the child's right margin, is spacing wide, and spans
            // the child's height including its vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获取item位置
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        int position = layoutParams.getViewLayoutPosition();
        // 设置左右的间隔
        outRect.left = spacing - spanIndex * spacing / getSpanCount(parent);//列的序号*(总spacing/列数)
        outRect.right = (spanIndex + 1) * spacing / getSpanCount(parent);

        outRect.bottom = spacing;

        // 第一行设置顶部间隔
        if (isFirstRow(position, getSpanCount(parent))) {
            outRect.top = topSpacing;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 绘制水平间隙
        drawHorizontal(c, parent);
        // 绘制垂直间隙
        drawVertical(c, parent);
    }

    /**
     * 是否为第一行
     */
    private boolean isFirstRow(int pos, int spanCount) {
        return pos < spanCount;
    }
}
