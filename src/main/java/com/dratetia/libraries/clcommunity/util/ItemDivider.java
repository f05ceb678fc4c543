/*
 * Draws list dividers for a RecyclerView: getItemOffsets reserves empty space under each child and
 * onDrawOver fills that space with one flat color drawable, so both must agree on which positions
 * get which height. Position 0 gets a taller full-width band; other rows get a thin line inset by
 * the child's horizontal padding.
 */
package com.dratetia.libraries.clcommunity.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public class ItemDivider extends RecyclerView.ItemDecoration {

    /**
     * Pixel sizes are taken from DensityUtils when the decoration is created: 7dp under position 0
     * and 1dp under other rows.
     */
    private int topSpacing = DensityUtils.dp2px(7.0F);
    private int dividerSpacing = DensityUtils.dp2px(1.0F);
    private Drawable dividerDrawable = new ColorDrawable(Color.parseColor("#f5f5f5"));

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int childViewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The test compares against itemCount - 2, so it matches the next-to-last position: with
        // 10 items, position 8 gets no offset while position 9 still gets 1dp.
        boolean isLastItem = childViewPosition == parent.getAdapter().getItemCount() - 1 - 1;
        if (childViewPosition == 0) {
            outRect.set(0, 0, 0, topSpacing);
        } else {
            int spacing = isLastItem ? 0 : dividerSpacing;
            outRect.set(0, 0, 0, spacing);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int childViewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            boolean isLastItem = childViewPosition == parent.getAdapter().getItemCount() - 1 - 1;
            if (childViewPosition == 0) {
                dividerDrawable.setBounds(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom() + topSpacing);
                dividerDrawable.draw(c);
            } else if (!isLastItem) {
                dividerDrawable.setBounds(view.getLeft() + view.getPaddingLeft(), view.getBottom(), view.getRight() - view.getPaddingRight(), view.getBottom() + dividerSpacing);
                dividerDrawable.draw(c);
            }
        }
    }
}
