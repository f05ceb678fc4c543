/*
 * Wraps an item list in a RecyclerView adapter that can add a header at position 0 and a footer at
 * the last position. Counts, view types and holder creation route the header and footer to plain
 * holders around the supplied views. Every other position goes to the subclass's createItemHolder
 * and bindItem. Header and footer holders are never bound, so their views must be ready when they
 * are added.
 */
package com.dratetia.module.feedback.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    /**
     * Created once and returned for every footer request, so the single footer view is never
     * wrapped in two holders.
     */
    FooterViewHolder footerHolder;
    protected boolean hasHeader;
    protected boolean hasFooter;
    private View headerView;

    private View footerView;

    public HeaderFooterAdapter() {
        super();
    }


    /**
     * Only the first call takes effect. hasFooter is set before notifying, so getItemCount() - 1
     * is already the footer's new last index.
     */
    public void addFooter(View view) {
        if (hasFooter) {
            return;
        }

        hasFooter = true;
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Converts an adapter position to a list index by skipping the header; with a header, position
     * 0 returns null.
     */
    public T getItem(int position) {
        if (hasHeader) position--;
        if (position < 0)
            return null;
        return items.get(position);
    }

    /**
     * The default of 2 keeps item rows apart from the header (0) and footer (1) types, so
     * overrides should avoid 0 and 1.
     */
    public int getItemType(int position) {
        return 2;
    }

    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (hasHeader) count++;
        if (hasFooter) count++;
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        } else if (hasFooter && position == getItemCount() - 1) {
            return 1;
        } else {
            return getItemType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are left exactly as created.
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) {
        } else {
            bindItem((VH) holder, position);
        }
    }

    protected abstract void bindItem(VH holder, int position);

    protected abstract VH createItemHolder(ViewGroup parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(headerView);
            case 1:
                if (footerHolder == null) {
                    footerHolder = new FooterViewHolder(footerView);
                }
                return footerHolder;
            default:
                return createItemHolder(parent, viewType);
        }
    }

    public void setItems(List<T> list) {
        items = list;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
