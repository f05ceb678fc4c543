/*
 * Base holder for one pager page: it owns the page's root view, the position it was last attached
 * at, whether it is currently attached, and a zoomed flag that subclasses set. attach and detach
 * add and remove the root view from the pager container and flip attached, which the base
 * adapter's pools use to pick reusable holders. saveState and restoreState wrap the view
 * hierarchy's saved state in a Bundle under one key.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

@RestrictTo(LIBRARY)
public abstract class PageHolder {
    private static final String STATE_KEY = "k";
    public final View itemView;
    /**
     * Kept after detach, so it still names the last page shown.
     */
    int position;
    boolean attached;
    protected boolean zoomed;

    public PageHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView should not be null");
        }
        this.itemView = itemView;
    }

    void attach(ViewGroup container, int position) {
        attached = true;
        this.position = position;
        container.addView(itemView);
    }

    void detach(ViewGroup container) {
        container.removeView(itemView);
        attached = false;
    }

    void restoreState(Parcelable state) {
        // A null, non-Bundle or keyless state leaves the view untouched.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            SparseArray<Parcelable> states = null;
            if (bundle.containsKey(STATE_KEY)) {
                states = bundle.getSparseParcelableArray(STATE_KEY);
            }
            if (states != null) {
                itemView.restoreHierarchyState(states);
            }
        }
    }

    Parcelable saveState() {
        SparseArray<Parcelable> states = new SparseArray<>();
        itemView.saveHierarchyState(states);
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray(STATE_KEY, states);
        return bundle;
    }
}
