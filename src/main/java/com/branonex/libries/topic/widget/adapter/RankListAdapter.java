/*
 * Multi-type adapter that registers a binder for each item class: strings are shown through
 * SendTextListAdapter, and an optional footer view through ViewAdapter. getItemCount adds one slot
 * when hasFooter is set. getItem returns a new ViewItem for that last slot, so the footer always
 * follows the strings. The string binder gets onItemRemove as its remove callback, and the rank
 * and add-click listeners are passed on to that same binder.
 */
package com.branonex.libries.topic.widget.adapter;

import android.view.View;

import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.branonex.libries.topic.widget.SendRankView;
import com.branonex.libries.topic.widget.send.SendTextListAdapter;

import java.util.List;

public class RankListAdapter extends MultiTypeAdapter {

    private boolean hasFooter;

    public RankListAdapter() {
        register(ViewItem.class, new ViewAdapter());
        register(String.class, new SendTextListAdapter(this::onItemRemove));
    }


    /**
     * Removes the string and animates the removal. It then rebinds the rows after it so they pick
     * up their shifted positions. Example: with 5 items, removing index 2 leaves 4 and rebinds
     * indexes 2 to 3. When the last item is removed, no rows follow, so the range notify is
     * skipped.
     */
    private void onItemRemove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    private List<String> items;

    /**
     * A null list counts as zero, so item count and footer position stay valid before setItems is
     * called.
     */
    private int getListSize() {
        return items == null ? 0 : items.size();
    }

    public void removeFooter() {
        if (hasFooter) {
            // The footer index is computed while hasFooter is still true, so getItemCount() - 1
            // points at the footer slot.
            notifyItemRemoved(getItemCount() - 1);
            hasFooter = false;
        }
    }

    @Override
    public Object getItem(int position) {
        // The footer is only returned for the last slot while hasFooter is set. Every other
        // position indexes straight into the string list.
        if (position == getItemCount() - 1 && hasFooter) {
            return new ViewItem();
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = getListSize();
        if (hasFooter) {
            count++;
        }
        return count;
    }

    public void setRankListener(SendRankView.VoteCountListener rankListener) {
        ((SendTextListAdapter) getBinder(String.class)).setRankListener(rankListener);
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        ((SendTextListAdapter) getBinder(String.class)).setOnAddClickListener(listener);
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list by reference, so removals through onItemRemove change that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        ((ViewAdapter) getBinder(ViewItem.class)).setView(view);

        // If a footer is already shown, only its slot is rebound with the new view. Otherwise the
        // footer is inserted right after the strings: with 3 strings it lands at index 3.
        if (hasFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            hasFooter = true;
            notifyItemInserted(getListSize());
        }
    }

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }
}
