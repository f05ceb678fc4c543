/*
 * Holds fetched adverts per zone id in two static maps: a primary map and a backup map that takes
 * any later ad for a zone that already has one. Reads prefer the backup while its request count is
 * below the configured cl_msg_error_times limit, and otherwise use the primary entry under the
 * same limit. AdFetchTask fills the cache and bumps request counts, while AdManager reads, removes
 * and clears entries. Every map access is guarded by the adCache monitor; the counter update in
 * incrementReqTimes runs after that lock is released.
 */
package com.dratetia.support.clad.advert;

import androidx.annotation.Nullable;

import com.dratetia.support.clad.model.Advert;

import java.util.HashMap;
import java.util.Map;

class AdCache {
    final static Map<String, Advert> adCache = new HashMap<>();
    final static Map<String, Advert> backupCache = new HashMap<>();

    /**
     * The first ad for a zone goes to the primary map; each later one overwrites the backup slot,
     * so the primary entry is never replaced here.
     */
    protected static void putAd(String zoneId, Advert ad) {
        synchronized (adCache) {
            Advert existAd = adCache.get(zoneId);
            if (existAd == null) {
                adCache.put(zoneId, ad);
            } else {
                backupCache.put(zoneId, ad);
            }
        }
    }

    /**
     * Counts against whichever ad getAd would return, so an ad already at the limit is not counted
     * again.
     */
    protected static void incrementReqTimes(String zoneId) {
        Advert advert = getAd(zoneId);
        if (advert != null) {
            advert.setReqTimes(advert.getReqTimes() + 1);
        }
    }

    @Nullable
    protected static Advert getAd(String zoneId) {
        synchronized (adCache) {
            Advert backup = backupCache.get(zoneId);
            if (backup != null && backup.getReqTimes() < com.dratetia.support.clad.AdManager.getInstance().getConfigLong("cl_msg_error_times")) {
                return backup;
            }
            Advert advert = adCache.get(zoneId);
            if (advert == null || advert.getReqTimes() >= com.dratetia.support.clad.AdManager.getInstance().getConfigLong("cl_msg_error_times")) {
                return null;
            }
            return advert;
        }
    }

    protected static void removeAds(String[] zoneIds) {
        synchronized (adCache) {
            if (zoneIds != null) {
                for (String zoneId : zoneIds) {
                    Advert ad = adCache.get(zoneId);
                    // Ads with imgType 1 are kept in both maps; all other ads for the listed zones
                    // are dropped.
                    if (ad != null && (ad.getImgType() != 1)) {
                        adCache.remove(zoneId);
                    }
                    Advert advert = backupCache.get(zoneId);
                    if (advert != null && (advert.getImgType() != 1)) {
                        backupCache.remove(zoneId);
                    }
                }
            }
        }
    }

    protected static void clearAll() {
        synchronized (adCache) {
            adCache.clear();
            backupCache.clear();
        }
    }
}
