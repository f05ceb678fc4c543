/*
 * Adapter for a feature list that places an optional header row first, the data rows next and a
 * footer row last. Position math in getItem, getItemCount and getItemViewType depends on
 * headerItem being set and on hasFooter. setItems replaces the data rows, appendItems adds rows
 * before the footer, and insertItems adds rows at a data-list index.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.libraries.clui.loadmore.model.WidgetItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class FeatureListAdapter extends MultiTypeAdapter {

    private ItemList items = new ItemList();
    /**
     * When true, the last adapter position is the footer, not a data row.
     */
    private boolean hasFooter = true;
    private WidgetItem headerItem;

    /**
     * Empty input is ignored, so this method can never clear a list that already has rows.
     */
    public void setItems(ItemList newItems) {
        if (ClutilsCheck.isEmpty(newItems)) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public ItemList getItems() {
        return items;
    }

    public void appendItems(ItemList newItems) {
        if (ClutilsCheck.isEmpty(newItems) || newItems.isEmpty()) {
            return;
        }
        // This count includes the header row but not the footer row.
        int oldSize = getItemCount() - (hasFooter ? 1 : 0);
        items.addAll(newItems);
        notifyItemRangeInserted(oldSize, newItems.size());
    }

    /**
     * position is an index into the data list, not an adapter position, so no header offset
     * applies; a position past items.size() is ignored.
     */
    public void insertItems(ItemList newItems, int position) {
        if (ClutilsCheck.isEmpty(newItems) || newItems.isEmpty() || items.size() < position) {
            return;
        }
        items.addAll(position, newItems);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (position == 0 && headerItem != null) {
            return headerItem;
        }
        if (position == getItemCount() - 1 && hasFooter) {
            return new ViewItem();
        }
        int index = headerItem != null ? position - 1 : position;
        return items.get(index);
    }

    @NonNull
    @Override
    public Class getItemClass(@NonNull Object item) {
        return super.getItemClass(item);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasFooter) {
            count++;
        }
        if (headerItem != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && hasFooter) {
            return indexOf(ViewItem.class);
        }
        return super.getItemViewType(position);
    }
}
