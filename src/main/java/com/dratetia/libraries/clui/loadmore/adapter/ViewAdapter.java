package com.dratetia.libraries.clui.loadmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.loadmore.model.ViewItem;

/**
 * Shows one view set by setView as a list item, wrapped in a RelativeLayout by the base class.
 * Every holder shares that same view, so each bind moves it into the holder being bound and makes
 * the item span all columns of a staggered grid.
 */
public class ViewAdapter extends BaseViewAdapter<ViewItem, ViewAdapter.ViewAdapterHolder> {

    /**
     * Must be set before a holder is created or bound, since both use it directly.
     */
    private View view;

    public ViewAdapter() {
        super();
    }

    public ViewAdapter(int spanFlags) {
        super(spanFlags);
    }

    @Override
    @NonNull
    protected ViewAdapterHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewAdapterHolder(wrapInLayout(parent, view));
    }

    @Override
    protected void onBindViewHolder2(@NonNull final ViewAdapterHolder holder, @NonNull ViewItem item) {
        ViewParent parent = view.getParent();
        RelativeLayout layout = (RelativeLayout) holder.itemView;
        // If the shared view still sits in another holder's container, it is moved into this one.
        if (parent != layout) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            attachView(layout, view);
        }

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only a staggered grid's params have a full-span setting; other layout managers leave the
        // item as it is.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
        }
    }

    public static class ViewAdapterHolder extends RecyclerView.ViewHolder {

        ViewAdapterHolder(View view) {
            super(view);
        }

    }

    public void setView(View view) {
        this.view = view;
    }

}
