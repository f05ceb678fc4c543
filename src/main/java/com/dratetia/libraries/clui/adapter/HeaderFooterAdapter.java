/*
 * Adapter that lays out rows as an optional header, then the data list, then an optional footer,
 * on top of the multi-type binding in MultiTypeAdapter. The header and footer are marker items
 * whose real views live in the single WidgetAdapter and ViewAdapter binders, so an adapter shows
 * at most one of each. Every position method shifts by one when a header exists, and getItemCount
 * adds one for each of header and footer. The data, header and footer change methods keep these
 * counts in step and send the matching RecyclerView notifications.
 */
package com.dratetia.libraries.clui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter;
import com.dratetia.libraries.clui.loadmore.adapter.WidgetAdapter;
import com.dratetia.libraries.clui.loadmore.model.SpacerItem;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.libraries.clui.loadmore.model.WidgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Header and Footer
 *
 * @param <T>
 */
public abstract class HeaderFooterAdapter<T> extends MultiTypeAdapter {
    /**
     * Only presence matters here: getItem hands these objects back so the class lookup reaches the
     * header or footer binder.
     */
    private WidgetItem header;
    private ViewItem footer;
    protected List<T> items = new ArrayList<>();
    private SpacerItem placeholder = new SpacerItem();

    private T getItemOrPlaceholder(int position) {
        return items.get(position);
    }

    /**
     * The no-argument super constructor has already put SpacerItem at index 0 of a
     * DefaultTypePool, so these become view types 1 and 2, and any binders a subclass registers
     * follow from 3.
     */
    public HeaderFooterAdapter() {
        register(ViewItem.class, new ViewAdapter());
        register(WidgetItem.class, new WidgetAdapter());
    }

    public void addFooter(View view) {
        // The view lives on the shared binder, so a repeat call only swaps the view and refreshes
        // the existing last row.
        ViewAdapter binder = (ViewAdapter) typePool.getBinder(ViewItem.class);
        binder.setView(view);
        // pos is the old count; once footer is set that is the new last index, e.g. 3 rows before
        // puts the footer at position 3.
        int pos = getItemCount();
        if (footer == null) {
            footer = new ViewItem();
            notifyItemInserted(pos);
        } else {
            --pos;
            notifyItemChanged(pos);
        }
    }

    public void addHeader(View view) {
        WidgetAdapter binder = (WidgetAdapter) typePool.getBinder(WidgetItem.class);
        binder.setView(view);
        if (header == null) {
            header = new WidgetItem();
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public boolean hasHeader() {
        return header != null;
    }

    public void removeFooter() {
        if (footer != null) {
            // The count is taken while the footer still counts, so pos - 1 is the row being
            // removed.
            int pos = getItemCount();
            footer = null;
            notifyItemRemoved(pos - 1);
        }
    }

    @Override
    public final Object getItem(int index) {
        if (index == 0 && header != null) {
            return header;
        } else if (index == getItemCount() - 1 && footer != null) {
            return footer;
        } else {
            // Example: with a header, three items and a footer the count is 5; index 0 is the
            // header, 4 the footer, and 1 to 3 read items 0 to 2. A null element is shown as the
            // shared placeholder.
            index = header != null ? index - 1 : index;
            T item = getItemOrPlaceholder(index);
            return item == null ? placeholder : item;
        }
    }

    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (footer != null) {
            ++count;
        }
        if (header != null) {
            ++count;
        }
        return count;
    }

    public int getPosition(@NonNull Object object) {
        if (object == header) {
            return 0;
        } else if (object == footer) {
            return getItemCount() - 1;
        } else {
            // Header and footer are matched by identity, data rows by equals through indexOf.
            int position = items.indexOf(object);
            if (hasHeader()) {
                ++position;
            }
            return position;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void replaceItems(List<T> items) {
        if (items == null) {
            return;
        }
        // a copy, as the list may be the one setItems keeps, which the clear below empties
        items = new ArrayList<>(items);

        // Header and footer are set aside and nulled so the count reads 0 while the removal of all
        // c old rows is announced; then they are restored and every row is reinserted, e.g.
        // header, 2 items and footer remove 4 rows and, with 3 new items, insert 5.
        ViewItem f = footer;
        WidgetItem h = header;
        int c = getItemCount();
        this.items.clear();
        footer = null;
        header = null;
        notifyItemRangeRemoved(0, c);
        footer = f;
        header = h;
        this.items.addAll(items);
        notifyItemRangeInserted(0, getItemCount());
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it show here. A null
        // list is kept as an empty one, so the data count is 0 and rows can still be added.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        // Inserts just before the footer: with a header, two items and a footer the count is 4, so
        // two new items go in at 3 and 4 and the footer moves to 5.
        int start = getItemCount() - (footer != null ? 1 : 0);
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clearItems() {
        // Same remove-then-reinsert sequence as replaceItems, leaving only the header and footer
        // rows.
        ViewItem f = footer;
        WidgetItem h = header;
        int c = getItemCount();
        this.items.clear();
        footer = null;
        header = null;
        notifyItemRangeRemoved(0, c);
        footer = f;
        header = h;
        notifyItemRangeInserted(0, getItemCount());
    }
}
