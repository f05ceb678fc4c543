/*
 * Base for binders that place one supplied View inside a new RelativeLayout item. spanFlags picks
 * the sizes: bit 0x0001 makes the width MATCH_PARENT and bit 0x0002 makes the height MATCH_PARENT,
 * with WRAP_CONTENT otherwise. wrapInLayout builds the container when a holder is created, and
 * attachView puts the view into it, both then and when a bind moves the view.
 */
package com.dratetia.libraries.clui.loadmore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

abstract class BaseViewAdapter<T, H extends RecyclerView.ViewHolder> extends ItemViewBinder<T, H> {

    /**
     * Defaults to 0x0001, full width with wrapped height; 0x0003 fills both ways.
     */
    public final int spanFlags;

    public BaseViewAdapter() {
        spanFlags = 0x0001;
    }

    public BaseViewAdapter(int spanFlags) {
        this.spanFlags = spanFlags;
    }

    View wrapInLayout(ViewGroup parent, View view) {
        // A view can have only one parent, so it is taken out of its old container before it is
        // added to the new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        RelativeLayout layout = new RelativeLayout(parent.getContext());
        int rlWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int rlHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ((spanFlags & 0x0001) == 0x0001) {
            rlWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ((spanFlags & 0x0002) == 0x0002) {
            rlHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(rlWidth, rlHeight);
        // A staggered grid's own params are given now, so the first bind can already set the full
        // span.
        RecyclerView.LayoutManager lm = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        // A staggered grid's own params are given now, so the first bind can cast them and set the
        // full span.
        layout.setLayoutParams(lm instanceof StaggeredGridLayoutManager ? lm.generateLayoutParams(params) : params);

        attachView(layout, view);

        return layout;
    }

    /**
     * Params the view has no params yet get sizes from spanFlags; params it already has keep their
     * height, and only their width is forced to MATCH_PARENT when bit 0x0001 is set, which changes
     * the view's own params object.
     */
    void attachView(RelativeLayout layout, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RelativeLayout.LayoutParams rlp;
        if (lp == null) {
            int vWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int vHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            if ((spanFlags & 0x0001) == 0x0001) {
                vWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if ((spanFlags & 0x0002) == 0x0002) {
                vHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            rlp = new RelativeLayout.LayoutParams(vWidth, vHeight);
        } else {
            if ((spanFlags & 0x0001) == 0x0001) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (lp instanceof RelativeLayout.LayoutParams) {
                rlp = (RelativeLayout.LayoutParams) lp;
            } else {
                rlp = toRelativeLayoutParams(lp);
            }
        }

        layout.addView(view, rlp);
    }

    /**
     * Uses the margin-aware constructor when it can, so any margins the view had are kept in the
     * RelativeLayout params.
     */
    public static RelativeLayout.LayoutParams toRelativeLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new RelativeLayout.LayoutParams(lp);
        }
    }
}
