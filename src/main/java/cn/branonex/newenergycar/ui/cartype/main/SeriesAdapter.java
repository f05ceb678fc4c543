/*
 * A MultiTypeAdapter backed by its own ItemList, whose contents setItems replaces before it
 * refreshes the whole list.
 */
package cn.branonex.newenergycar.ui.cartype.main;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class SeriesAdapter extends MultiTypeAdapter {

    private ItemList items;

    public SeriesAdapter() {
        this.items = new ItemList();
    }

    public void setItems(ItemList items) {
        // Null or empty input is ignored, so the adapter keeps its previous items and cannot be
        // emptied through this method.
        if (ClutilsCheck.isNull(items) || items.isEmpty()) {
            return;
        }
        // The elements are copied into the adapter's own list, so the list object passed in is not
        // kept.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public ItemList getItems() {
        return items;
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
