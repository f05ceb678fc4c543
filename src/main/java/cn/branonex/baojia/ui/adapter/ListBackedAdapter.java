/*
 * Backs a MultiTypeAdapter with its own ItemList: setItems replaces the contents and refreshes,
 * and getItem and getItemCount read positions straight from that list.
 */
package cn.branonex.baojia.ui.adapter;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class ListBackedAdapter extends MultiTypeAdapter {

    private ItemList items = new ItemList();

    public void setItems(ItemList items) {
        this.items.clear();
        // A null or empty argument leaves the adapter empty but still refreshes, so the earlier
        // rows disappear.
        if (ClutilsCheck.isNull(items) || items.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
