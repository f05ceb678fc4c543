/*
 * A RecyclerView adapter that holds the rows in an ItemList and adds one footer row after them.
 * The footer is a ViewItem that is reported at the last position whenever hasMore is true. hasMore
 * is private and starts true in this class, so the count is the number of rows plus one.
 */
package cn.branonex.baojia.widget.listFragment;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class LoadMoreAdapter extends MultiTypeAdapter {
    private ItemList items = new ItemList();
    private boolean hasMore = true;

    @NonNull
    @Override
    public Class getItemClass(@NonNull Object item) {
        return super.getItemClass(item);
    }

    public void setData(ItemList list) {
        // Null and empty lists are ignored, so an empty first page keeps the rows already shown.
        if (ClutilsCheck.isNull(list)) {
            return;
        }

        if (!list.isEmpty()) {
            items.clear();
            items.addAll(list);
            this.notifyDataSetChanged();
        }
    }


    @Override
    public Object getItem(int position) {
        if (position == (getItemCount() - 1) && hasMore) {
            // A new ViewItem is created on every call. The footer row carries no state of its own.
            return new ViewItem();
        }

        return items.get(position);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasMore) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1) && hasMore) {
            // Returns the type index under which BaseListFragment registers ViewItem, so the
            // footer is bound by that ViewAdapter.
            return indexOf(ViewItem.class);
        }
        return super.getItemViewType(position);
    }

    public void appendData(ItemList list) {
        if (ClutilsCheck.isNull(list)) {
            return;
        }
        if (!list.isEmpty()) {
            int preCount = items.size();
            items.addAll(list);
            // Only the new range is announced. With 10 rows and 5 appended, positions 10 to 14 are
            // inserted and the footer moves to 15.
            this.notifyItemRangeInserted(preCount, list.size());
        }
    }
}
