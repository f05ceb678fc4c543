package com.dratetia.support.ad.view;

import androidx.annotation.Nullable;

import com.dratetia.support.ad.data.AdData;

/**
 * Something that shows ads of one or more zones (a splash, a banner, a feed slot). The ad views
 * are {@link AdContainer2}s; clicks and reports name the container they came from.
 */
public interface AdContainer {

    /**
     * The ad shown now, or null.
     */
    @Nullable
    AdData getCurrentAd();
}
