/*
 * Extends MultiTypeAdapter with its own ItemList and an optional trailing load-more row. While
 * hasMore is true, getItemCount adds one, and that last position yields a fresh ViewItem whose
 * view type is the one registered for ViewItem.class. addItems appends with a range-insert
 * notification; setItems replaces the contents with a full refresh.
 */
package cn.branonex.baojia.ui.adapter;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class LoadMoreAdapter extends MultiTypeAdapter {

    protected boolean hasMore = false;

    private ItemList items = new ItemList();

    public void addItems(ItemList items) {
        if (ClutilsCheck.isNotEmpty(items)) {
            // The old size is the first inserted position, so only the new rows are announced.
            int orignalSize = this.items.size();
            this.items.addAll(items);
            this.notifyItemRangeInserted(orignalSize, items.size());
        }
    }

    public void setItems(ItemList newItems) {
        // A null or empty argument leaves the current items untouched, so this method cannot be
        // used to clear the list.
        if (ClutilsCheck.isEmpty(newItems) || newItems.isEmpty()) return;
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (position == getItemCount() - 1 && hasMore) {
            // A new ViewItem is created on every call for the load-more position.
            return new ViewItem();
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        return hasMore ? count + 1 : count;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && hasMore) {
            return indexOf(ViewItem.class);
        }
        return super.getItemViewType(position);
    }

    /**
     * Clamps the end of the range to the list size and removes repeatedly at the same index,
     * because each removal shifts the later items down. For example, with 10 items, removeRange(8,
     * 5) gives endPos 10, removes index 8 twice and announces 2 removed rows.
     */
    public void removeRange(int posistion, int count) {
        if (posistion >= items.size()) return;
        int endPos = Math.min(posistion + count, items.size());
        int removeCount = endPos - posistion;
        for (int i = posistion; i < endPos; i++) {
            items.remove(posistion);
        }
        this.notifyItemRangeRemoved(posistion, removeCount);
        // Rebinds the rows that moved into the removed range, so bindings that depend on position
        // are refreshed.
        this.notifyItemRangeChanged(posistion, items.size() - posistion);
    }
}
