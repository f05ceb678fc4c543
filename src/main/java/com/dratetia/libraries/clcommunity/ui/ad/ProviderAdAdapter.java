/*
 * Binds a FilterOption to a mixed single-ad row that can draw on several ad view factories. The
 * first time a holder is bound, three providers are registered. Each bind then asks the view to
 * show an ad keyed by the option's text, passing the fragment, item and adapter. Callbacks set
 * item.enabled to true when the ad is shown and to false on failure or dismissal. Recycled rows
 * hide the ad view.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ad.GdtAdViewFactory;
import com.dratetia.libraries.clcommunity.ad.PangolinAdViewFactory;
import com.dratetia.libraries.clcommunity.ui.ad2.ReplySingleAdHolder;
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

import org.jetbrains.annotations.NotNull;

public class ProviderAdAdapter extends ItemViewBinder<FilterOption, ProviderAdAdapter.ProviderAdViewHolder> {

    /**
     * Passed to every showAd call and kept for the adapter's lifetime.
     */
    private Fragment fragment;

    public ProviderAdAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected ProviderAdViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clcom_row_single_ad_mixed, parent, false);
        return new ProviderAdViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProviderAdViewHolder holder, @NonNull FilterOption item) {
        // Providers are registered once per holder rather than once per bind, because
        // getHasProvider is true after the first registration.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new GdtAdViewFactory());
            holder.adView.addProvider(new PangolinAdViewFactory());
            holder.adView.addProvider(new ReplySingleAdHolder());
        }
        // The option's text becomes a one-element id array. A fresh listener captures this bind's
        // item, so state changes land on the item this request was made for.
        holder.adView.showAd(fragment, new String[]{item.text}, item, adapter, new AdStateListener(){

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

            // The only state the listener touches. Click, load, exposure and refresh callbacks
            // leave item.enabled unchanged.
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
    }

    @Override
    protected void onViewRecycled(@NonNull ProviderAdViewHolder holder) {
        // Hiding on recycle keeps the previous item's ad from showing in a reused row.
        holder.adView.setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    static class ProviderAdViewHolder extends RecyclerView.ViewHolder {

        MixedSingleAdView adView;

        ProviderAdViewHolder(View root) {
            super(root);

            adView = root.findViewById(R.id.single_ad_view);
        }
    }

}
