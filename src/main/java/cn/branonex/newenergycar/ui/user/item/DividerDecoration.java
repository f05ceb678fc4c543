/*
 * Adds a 1 dp light-gray line under the items of a RecyclerView. getItemOffsets reserves space
 * below each item, and onDrawOver paints the line into that space after the children are drawn.
 * Both methods skip the item second from last, so that item gets neither the gap nor the line,
 * while the last item keeps both.
 */
package cn.branonex.newenergycar.ui.user.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from 1 dp to pixels once, when the decoration is created.
     */
    private int dividerHeight = DensityUtils.dp2px(1.0F);
    private Drawable divider = new ColorDrawable(Color.parseColor("#f5f5f5"));

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 返回divider高度
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Worked example: with 5 items the target is 5 - 1 - 1 = 3, so position 3 gets zero
        // offsets and position 4 still gets a divider. With a single item the target is -1, so no
        // position matches.
        boolean isBeforeLast = itemPosition == parent.getAdapter().getItemCount() - 1 - 1;
        if (isBeforeLast) {
            // the item just before the last one gets no divider
            outRect.set(0, 0, 0, 0);
        } else {
            int h = dividerHeight;
            // Only the bottom inset is set, so the divider sits below the item and never beside
            // it.
            outRect.set(0, 0, 0, h);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int itemPosition = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            boolean isBeforeLast = itemPosition == parent.getAdapter().getItemCount() - 1 - 1;
            if (isBeforeLast) {
                continue;
            }

            // The line spans the child's width minus its left and right padding, from the child's
            // bottom edge down dividerHeight pixels, which fills the gap reserved in
            // getItemOffsets.
            divider.setBounds(child.getLeft() + child.getPaddingLeft(), child.getBottom(), child
                    .getRight() - child
                    .getPaddingRight(), child.getBottom() + dividerHeight);
            divider.draw(c);
        }
    }
}
