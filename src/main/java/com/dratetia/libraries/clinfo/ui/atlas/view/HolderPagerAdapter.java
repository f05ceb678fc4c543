/*
 * Adds view holders and per-type recycling to ViewPager's PagerAdapter. instantiateItem takes a
 * detached holder of the page's view type from a pool, or has the subclass create one, attaches
 * its view, lets the subclass bind it and restores any saved view state for the page; destroyItem
 * only detaches, which returns the holder to its pool. Since getItemPosition always answers
 * POSITION_NONE, each notifyDataSetChanged makes the pager destroy and re-create every page,
 * reusing the pooled holders. Saved view states are kept by getItemId and travel through saveState
 * and restoreState.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

@RestrictTo(LIBRARY)
public abstract class HolderPagerAdapter<VH extends PageHolder> extends PagerAdapter {

    private static final String STATE_KEY = "h";
    /**
     * One pool per view type returned by getItemType, created on first use in instantiateItem.
     */
    private final SparseArray<ViewTypePool> pools = new SparseArray<>();
    /**
     * View state per item id; saveState adds to it without clearing, so pages that are no longer
     * attached keep their last saved state.
     */
    private SparseArray<Parcelable> savedStates = new SparseArray<>();

    /**
     * Defaults to the position, so saved state follows the page index rather than the item when
     * the data changes.
     */
    public int getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract VH createHolder(ViewGroup parent, int viewType);

    /**
     * Called for each attached holder after every notifyDataSetChanged; does nothing unless a
     * subclass overrides it.
     */
    protected void refreshHolder(PageHolder holder) {}

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof PageHolder) {
            VH holder = (VH) object;
            holder.detach(container);
        }
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    public abstract int getPageCount();

    public abstract int getItemType(int position);

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int viewType = getItemType(position);
        if (pools.get(viewType) == null) {
            pools.put(viewType, new ViewTypePool(this));
        }
        ViewTypePool pool = pools.get(viewType);
        VH holder = (VH) pool.obtain(container, viewType);
        holder.attach(container, position);
        bindHolder(holder, position);
        // Restoring after bindHolder lets saved view state override what binding set; a page with
        // no saved state gets null, which PageHolder ignores.
        holder.restoreState(savedStates.get(getItemId(position)));
        return holder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof PageHolder
                && ((PageHolder) object).itemView == view;
    }

    public abstract void bindHolder(VH holder, int position);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        List<PageHolder> holders = activeHolders();
        for (PageHolder holder : holders) {
            refreshHolder(holder);
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            SparseArray<Parcelable> states = null;
            if (bundle.containsKey(STATE_KEY)) {
                states = bundle.getSparseParcelableArray(STATE_KEY);
            }
            // A bundle without the key replaces any earlier states with an empty array.
            savedStates = states != null ? states : new SparseArray<>();
        }
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        List<PageHolder> holders = activeHolders();
        for (PageHolder holder : holders) {
            savedStates.put(getItemId(holder.position), holder.saveState());
        }
        bundle.putSparseParcelableArray(STATE_KEY, savedStates);
        return bundle;
    }

    // Holders of all view types that are currently attached to the pager.
    private List<PageHolder> activeHolders() {
        List<PageHolder> holders = new ArrayList<>();
        int size = pools.size();
        for (int i = 0; i < size; ++i) {
            ViewTypePool pool = pools.get(pools.keyAt(i));
            for (PageHolder holder : pool.holders) {
                if (holder.attached) {
                    holders.add(holder);
                }
            }
        }
        return holders;
    }

    private static class ViewTypePool {
        private final List<PageHolder> holders;
        private final HolderPagerAdapter owner;

        ViewTypePool(HolderPagerAdapter owner) {
            this.owner = owner;
            holders = new ArrayList<>();
        }

        PageHolder obtain(ViewGroup parent, int viewType) {
            int size = holders.size();
            for (int i = 0; i < size; ++i) {
                PageHolder holder = holders.get(i);
                // The first detached holder is reused, whatever page it last showed; only when
                // every holder is attached is a new one created and kept for reuse.
                if (!holder.attached) {
                    return holder;
                }
            }
            PageHolder newHolder = owner.createHolder(parent, viewType);
            holders.add(newHolder);
            return newHolder;
        }
    }
}
