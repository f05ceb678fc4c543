// Stand-in for stickyheadersrecyclerview's adapter interface (com.timehop.stickyheadersrecyclerview).
// The library served (0.4.3, the last release) is built against android.support RecyclerView and
// cannot link with androidx, which this app uses; this is the same interface on androidx.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /** The header group of the item at position; negative for an item without a header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
