/*
 * Binds a ReplyIdItem to a single-ad row. Each holder registers a RecommendAdHolder provider once,
 * and auto refresh is turned off when the holder is created. Each bind installs a new state
 * listener that writes item.enabled, then gives the view the fragment and a one-element id array
 * built from the item's id. Recycled rows hide the view.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.ad2.RecommendAdHolder;
import com.dratetia.libraries.clcommunity.ui.reply.ReplyIdItem;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;

import org.jetbrains.annotations.NotNull;

public class SingleAdAdapter extends ItemViewBinder<ReplyIdItem, SingleAdAdapter.SingleAdViewHolder> {

    /**
     * Handed to the ad view on every bind and kept for the adapter's lifetime.
     */
    private Fragment fragment;

    public SingleAdAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected SingleAdViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clcom_row_single_ad, parent, false);
        return new SingleAdViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull SingleAdViewHolder holder, @NonNull ReplyIdItem item) {
        // getHasProvider keeps the provider from being added again when a holder is rebound.
        if (!holder.singleAdView.getHasProvider()) {
            holder.singleAdView.addProvider(new RecommendAdHolder());
        }
        // The listener is replaced on every bind, so callbacks arriving after a rebind update the
        // newly bound item rather than the previous one.
        holder.singleAdView.setStateListener(new AdStateListener(){

            @Override
            public void onAdShown(@NotNull AdData adData) {
                setEnabled(true);
            }

            @Override
            public void onAdFailed() {
                setEnabled(false);
            }

            @Override
            public void onAdDismissed() {
                setEnabled(false);
            }

            // The only state the listener changes: shown sets true, and failed or dismissed set
            // false.
            private void setEnabled(boolean enabled){
                item.enabled = enabled;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded(@NotNull AdData adData) {

            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdRefresh() {

            }
        });
        holder.singleAdView.setFragment(fragment);
        // The item's id is wrapped as a one-element array; the fragment is set on the line before
        // it.
        holder.singleAdView.setIds(new String[]{item.id});
    }

    @Override
    protected void onViewRecycled(@NonNull SingleAdViewHolder holder) {
        // Hiding on recycle keeps the previous item's ad from showing in a reused row.
        holder.singleAdView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    static class SingleAdViewHolder extends RecyclerView.ViewHolder {

        SingleAdView singleAdView;

        SingleAdViewHolder(View root) {
            super(root);

            singleAdView = root.findViewById(R.id.single_ad_view);
            // Set once per holder here rather than per bind, so it applies to every item the
            // holder shows.
            singleAdView.setAutoRefresh(false);
        }
    }

}
