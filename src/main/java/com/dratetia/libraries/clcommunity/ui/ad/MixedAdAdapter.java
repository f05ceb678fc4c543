/*
 * Binds a FilterOption to a mixed single-ad row. Each bind sets a provider type and asks the ad
 * view to load an ad keyed by the option's text, passing the fragment, the item and the adapter.
 * The ad's state callbacks write back into item.enabled: true once the ad shows, false on failure
 * or dismissal. Recycled rows hide the ad view.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

import org.jetbrains.annotations.NotNull;

public class MixedAdAdapter extends ItemViewBinder<FilterOption, MixedAdAdapter.MixedAdViewHolder> {

    /**
     * Passed to every load call and kept for the adapter's lifetime.
     */
    private Fragment fragment;

    public MixedAdAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected MixedAdViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clcom_row_single_ad_mixed, parent, false);
        return new MixedAdViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull MixedAdViewHolder holder, @NonNull FilterOption item) {
        // Set again on every bind, before loadAd, so a reused holder loads with the same provider
        // type as a new one.
        holder.adView.setTypeProviders(10003);
        // The option's text is wrapped as a one-element array. A new listener is built on each
        // bind and captures that bind's item, so callbacks from this request update the item it
        // was loaded for.
        holder.adView.loadAd(fragment, new String[]{item.text}, item, adapter, new AdStateListener(){

            @Override
            public void onAdShow(@NotNull AdData adData) {
                setEnabled(true);
            }

            @Override
            public void onAdFailed() {
                setEnabled(false);
            }

            @Override
            public void onAdDismiss() {
                setEnabled(false);
            }

            // The only state the listener changes. Shown sets true, while failed and dismissed set
            // false. Click, load, exposure and refresh leave it as it was.
            private void setEnabled(boolean enabled){
                item.enabled = enabled;
            }

            @Override
            public void onAdClick(@NotNull AdData adData) {

            }

            @Override
            public void onAdLoaded(@NotNull AdData adData) {

            }

            public void onAdExposed() {

            }

            public void onAdRefresh() {

            }
        });
    }

    @Override
    protected void onViewRecycled(@NonNull MixedAdViewHolder holder) {
        // Hiding the view on recycle keeps the previous item's ad from staying on screen in a
        // reused row.
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    static class MixedAdViewHolder extends RecyclerView.ViewHolder {

        MixedSingleAdView adView;

        MixedAdViewHolder(View root) {
            super(root);

            adView = root.findViewById(R.id.single_ad_view);
        }
    }

}
