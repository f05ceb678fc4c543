/*
 * Binds an InfoListResponse row to a single AdBannerView. The holder inflates the operation layout
 * and fixes the banner at half scale with auto refresh off. Each bind rebuilds the banner's id
 * list and attaches the lifecycle owner given at construction.
 */
package com.dratetia.libraries.clinfo.ui.info.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoListResponse;
import com.dratetia.libraries.clinfo.widget.ad.AdHelper;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.ad.view.AdBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperationAdapter extends ItemViewBinder<InfoListResponse, OperationAdapter.AdBannerHolder> {

    private LifecycleOwner lifecycleOwner;

    public OperationAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    @NonNull
    protected OperationAdapter.AdBannerHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_information_operation_model, parent, false);
        return new AdBannerHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull AdBannerHolder holder, @NonNull InfoListResponse item) {
        List<InfoListResponse.InfoListItem> adBanners = item.list;
        // The id array always starts with "-1", followed by any ids from
        // AdHelper.getFocusBanners(). For example, focus banners {"a","b"} give ["-1","a","b"],
        // and a null result gives just ["-1"].
        List<String> allIds = new ArrayList<>();
        if (AdHelper.getFocusBanners() == null) {
            allIds.add("-1");
        } else {
            allIds.addAll(Arrays.asList(AdHelper.getFocusBanners()));
            allIds.add(0, "-1");
        }
        // The list always holds at least one entry, so toArray returns an array exactly as long as
        // the list rather than keeping the one-slot template's length.
        holder.adBanner.setIds(allIds.toArray(new String[1]));
        // The owner is set again on every bind, so a recycled holder always carries this adapter's
        // lifecycle owner.
        holder.adBanner.setLifecycleOwner(lifecycleOwner);
    }

    static class AdBannerHolder extends RecyclerView.ViewHolder {
        final AdBannerView adBanner;

        AdBannerHolder(View itemView) {
            super(itemView);
            adBanner = itemView.findViewById(R.id.ad_banner_view);
            // Scale and auto refresh are applied once per holder, not per bind, so every reuse of
            // the holder keeps these settings.
            adBanner.setScale(0.5f);
            adBanner.setAutoRefresh(false);
        }
    }
}
