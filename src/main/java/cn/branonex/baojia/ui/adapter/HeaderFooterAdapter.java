/*
 * Base RecyclerView adapter that wraps a data list with an optional header at position 0 and an
 * optional footer at the last position. Subclasses supply data rows through createDataViewHolder
 * and bindDataViewHolder. View types 0 and 1 are reserved for the header and the footer, so
 * getDataItemViewType overrides must return other values; the default is 2. Item count, view type,
 * creation and binding are final, so the offset arithmetic stays in one place.
 */
package cn.branonex.baojia.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    FooterViewHolder footerHolder;
    private View headerView;
    private View footerView;
    protected boolean hasHeader;
    protected boolean hasFooter;
    /**
     * Only the first call has any effect. Once hasFooter is set, getItemCount already includes the
     * footer, so `getItemCount() - 1` is the footer's own position.
     */
    public void addFooter(View footer) {
        if (hasFooter) return;
        hasFooter = true;
        footerView = footer;
        notifyItemInserted(getItemCount() - 1);
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Shifts the adapter position past the header, so with a header, position 3 reads items.get(2)
     * and position 0 gives null.
     */
    public T getItem(int position) {
        if (hasHeader) {
            position--;
        }
        if (position < 0) {
            return null;
        }
        return items.get(position);
    }


    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (hasHeader) {
            count++;
        }
        if (hasFooter)
            count++;
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        //header is always on the top position
        if (hasHeader && position == 0) {
            return 0;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        }
        return getDataItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed and need no binding. Data holders receive the raw
        // adapter position, including the header offset, which bindDataViewHolder can pass
        // straight to getItem.
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) return;
        bindDataViewHolder((VH) holder, position);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(headerView);
            case 1: {
                // A single footer holder is created once and returned again on later requests for
                // the footer type.
                if (footerHolder == null) {
                    footerHolder = new FooterViewHolder(footerView);
                }
                return footerHolder;
            }
            default:
                return createDataViewHolder(parent, viewType);
        }
    }

    /**
     * Replaces the list reference without notifying observers. Callers must trigger a refresh
     * themselves.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    protected abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(VH holder, int position);

    public int getDataItemViewType(int position) {
        return 2;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
