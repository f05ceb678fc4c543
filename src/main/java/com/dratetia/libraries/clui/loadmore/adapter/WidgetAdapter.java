package com.dratetia.libraries.clui.loadmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.loadmore.model.WidgetItem;

/**
 * Shows the one view given to setView as a list item inside a RelativeLayout built by the base
 * class. All holders share that view, so each bind takes it from wherever it is and puts it in the
 * bound holder, then makes the item cover every column of a staggered grid.
 */
public class WidgetAdapter extends BaseViewAdapter<WidgetItem, WidgetAdapter.WidgetHolder> {

    /**
     * Both holder creation and binding use it directly, so setView must come first.
     */
    private View view;

    public WidgetAdapter() {
        super();
    }

    public WidgetAdapter(int spanFlags) {
        super(spanFlags);
    }

    @Override
    @NonNull
    protected WidgetHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WidgetHolder(wrapInLayout(parent, view));
    }

    @Override
    protected void onBindViewHolder2(@NonNull final WidgetHolder holder, @NonNull WidgetItem widgetProperty) {
        ViewParent parent = view.getParent();
        RelativeLayout layout = (RelativeLayout) holder.itemView;
        // The same view may have been put into a different holder earlier, so it is moved here
        // before showing.
        if (parent != layout) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            attachView(layout, view);
        }

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span applies to a staggered grid only; under other layout managers nothing more
        // happens.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
        }
    }

    public static class WidgetHolder extends RecyclerView.ViewHolder {

        WidgetHolder(View view) {
            super(view);
        }

    }

    public void setView(View view) {
        this.view = view;
    }

}
