package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.model.Advert;

import java.util.List;

/**
 * Ad view whose content is rendered through a {@link CustomViewListener}; the current ad is the first one of the
 * bound ids.
 */

public class AdCustomView extends AdBaseGroup {
    CustomViewListener customViewListener;
    RefreshCondition refreshCondition;

    public AdCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface CustomViewListener {
        void onViewBound(AdCustomView view);

        void onAdsLoaded(List<Advert> ads);
    }

    public interface RefreshCondition {
        boolean shouldRefresh();
    }

    /**
     * Subclass of AdBaseGroup. Forwards loaded ads to the listener after the base handling.
     */
    @Override
    public void onAdsLoaded(List<Advert> ads) {
        super.onAdsLoaded(ads);
        if (customViewListener != null) customViewListener.onAdsLoaded(ads);
    }

    @Override
    public boolean isRefreshAllowed() {
        // With no condition set, the base rule allows refresh on every tick.
        if (refreshCondition != null) {
            return refreshCondition.shouldRefresh();
        }
        return super.isRefreshAllowed();
    }

    @Override
    public Advert getCurrentAd() {
        AdManager mgr = AdManager.getInstance();
        List<Advert> ads = mgr.getAdsByIds(ids);
        // The current ad is the first entry in the manager's list for the bound ids.
        if (ads != null && ads.size() > 0) return ads.get(0);
        return null;
    }

    void init() {
        // Starts hidden until the caller or listener shows it.
        setVisibility(GONE);
    }

    public void setCustomViewListener(CustomViewListener listener) {
        customViewListener = listener;
    }

    @Override
    public void setIds(String... ids) {
        // The listener is notified after the new ids are stored, so it sees the newly bound ids
        // and adId.
        super.setIds(ids);
        if (customViewListener != null) {
            customViewListener.onViewBound(this);
        }
    }

    public void setRefreshListener(RefreshCondition listener) {
        refreshCondition = listener;
    }
}
