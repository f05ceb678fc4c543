/*
 * Runs one ad request for a comma-separated list of zones on a worker thread, caches each usable
 * ad it gets back, then reports on the main thread. Ads with status 0 are cached: text links
 * always, other ads only when their image already has a file in the image loader's source cache.
 * After that, every requested zone's request counter is incremented, whether or not the request
 * succeeded. The callback receives the zone string and whether anything was cached.
 */
package com.dratetia.support.clad.advert;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdvertConfig;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.io.File;
import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdFetchTask implements Runnable {

    String[] textLinkTypes = {"textlink"};
    private String zoneIds;
    private FetchCallback callback;
    /**
     * Written on the worker thread and read in the posted runnable; it becomes true once any ad is
     * stored.
     */
    private boolean hasCached = false;
    private boolean filter, skipFilter;

    public AdFetchTask(String zoneIds, boolean filter, boolean skipExp, FetchCallback callback) {
        this.zoneIds = zoneIds;
        this.filter = filter;
        this.skipFilter = skipExp;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The call runs synchronously, so run must not execute on the main thread. Network or
            // parse failures are logged and fall through to the counter and callback steps.
            AdvertConfig response = AdManager.getInstance().requestAds(zoneIds, filter, skipFilter).execute().body();
            if (response != null && response.getData() != null && response.getData().size() > 0) {
                Set<String> keys = response.getData().keySet();
                for (String key : keys) {
                    Advert advert = response.getData().get(key);
                    if (advert != null) {
                        if (advert.getStatus() == 0) {
                            Advert value = response.getData().get(key);
                            if ("textlink".equals(value.getType())) {
                                AdCache.putAd(key, value);
                                hasCached = true;
                            } else {
                                if (shouldCache(value)) {
                                    AdCache.putAd(key, value);
                                    hasCached = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        // Counting also happens after an exception. Zones with no cached ad are skipped inside
        // incrementReqTimes; for "a,b" both a and b are counted.
        if (!TextUtils.isEmpty(zoneIds)) {
            String[] split = zoneIds.split(",");
            for (String s : split) {
                AdCache.incrementReqTimes(s);
            }
        }

        if (callback != null) {
            AdManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(zoneIds, hasCached);
                    // Clearing the field drops the reference to the listener after its single
                    // delivery.
                    callback = null;
                }
            });
        }
    }

    /**
     * Decides by the supplier ad's displayType, with an empty value treated as "0". "0" and "2"
     * need the main image cached. "1" needs a non-empty imgUrls list and then returns true
     * whatever the individual image checks return. Any other value, or an exception, yields false.
     */
    private boolean shouldCache(Advert value) {

        Advert supplierAdvert = value.getSupplierAdvert();

        if (supplierAdvert != null) {
            String displayType = supplierAdvert.getDisplayType();
            if (TextUtils.isEmpty(displayType)) {
                displayType = "0";
            }
            try {
                if ("0".equals(displayType) || "2".equals(displayType)) {
                    return cacheImage(value.getImgURL());
                } else if ("1".equals(displayType)) {
                    List<String> imgUrls = supplierAdvert.getImgUrls();
                    if (imgUrls != null && !imgUrls.isEmpty()) {
                        for (String imgUrl : imgUrls) {
                            cacheImage(imgUrl);
                        }
                        return true;
                    }
                }
            } catch (Exception ignored) {

            }
            return false;
        } else {
            return cacheImage(value.getImgURL());
        }
    }

    /**
     * Returns true only when the image loader reports a cache file for this URL in SOURCE mode and
     * that file exists on disk.
     */
    private boolean cacheImage(String imgUrl) {
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(imgUrl);
        builder.cacheMode(CacheMode.SOURCE);
        ImageRequest2 request2 = builder.build();
        File file = ImageLoader.getCacheFile(com.dratetia.support.clad.AdManager.getInstance().getContext(), request2);
        return file != null && file.exists();
    }
}
