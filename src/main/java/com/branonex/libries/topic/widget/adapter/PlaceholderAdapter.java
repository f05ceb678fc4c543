/*
 * Abstract RecyclerView.Adapter base typed to plain ViewHolders, declaring footer and
 * item-clearing entry points for subclasses.
 */
package com.branonex.libries.topic.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setShowFooter(boolean showFooter) {
        throw null;
    }

    public void clearItems() {
        throw null;
    }
}
