/*
 * Lazily created singleton that sits between ad callers and the network. It builds ad requests
 * through AdApi with the shared user agent and common parameters, serves cached ads from AdCache,
 * and sends tracking pings. Each report method turns an advert's tracking URLs into UrlPingTask
 * jobs on AdRequestExecutor, and all of them share one OkHttpClient. Context and the ad-enabled
 * flag come from the separate com.dratetia.support.clad.AdManager singleton. Tasks deliver their
 * results to the main thread through the Handler from getMainHandler.
 */
package com.dratetia.support.clad.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdvertConfig;
import com.dratetia.support.clad.util.AdRequestExecutor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AdManager {

    /**
     * Shared instance that OpenLinkTask uses to parse link responses.
     */
    public static final Gson gson = new Gson();
    private static AdManager instance;
    private static Handler mainHandler;
    /**
     * One client serves all pings and link opens; the five-second connect, read and write timeouts
     * bound how long a worker blocks on each step.
     */
    public OkHttpClient httpClient = new OkHttpClient()
            .newBuilder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();
    private AdApi adApi;

    private AdManager() {
        adApi = ApiFactory.create(AdApi.class);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    Context getContext() {
        return com.dratetia.support.clad.AdManager.getInstance().getContext();
    }

    /**
     * Skips adverts whose isHadShow is true. Otherwise it pings every supplier show URL, or the
     * single showURL when there is no supplier part, and then sets na_status to 1.
     */
    public void reportShow(Advert advert) {
        if (advert != null && !advert.isHadShow()) {
            String userAgent = advert.userAgent;
            if (advert.getSupplierAdvert() != null) {
                List<String> showUrls = advert.getSupplierAdvert().getShowUrls();
                for (int i = 0; showUrls != null && i < showUrls.size(); i++) {
                    String showUrl = showUrls.get(i);
                    UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, showUrl, getContext());
                    AdRequestExecutor.getInstance().execute(pingTask);
                }
            } else {
                String showURL = advert.getShowURL();
                UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, showURL, getContext());
                AdRequestExecutor.getInstance().execute(pingTask);

            }
            advert.setNa_status(1);
        }
    }

    /**
     * Only the supplier part carries dwsUrls, so adverts without one send nothing.
     */
    public void reportDws(Advert ad) {
        if (ad != null && ad.getSupplierAdvert() != null) {
            String userAgent = ad.userAgent;
            List<String> dwsUrls = ad.getSupplierAdvert().dwsUrls;
            for (int i = 0; dwsUrls != null && i < dwsUrls.size(); i++) {
                String url = dwsUrls.get(i);
                UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, url, getContext());
                AdRequestExecutor.getInstance().execute(pingTask);
            }
        }
    }


    /**
     * Builds a fresh parameter map on each call. filter=1 is added when skipExp is false and
     * either the caller asked for filtering or the global ad-enabled flag is set; with skipExp
     * true the parameter is never sent.
     */
    public retrofit2.Call<AdvertConfig> requestAds(String zoneIds, boolean filter, boolean skipExp) {
        String userAgent = AdRequestParams.getUserAgent();
        Map<String, String> otherParams = AdRequestParams.getCommonParams();
        if (!skipExp) {
            if (filter || com.dratetia.support.clad.AdManager.getInstance().isAdEnabled()) {
                otherParams.put("filter", "1");
            }
        }
        return adApi.fetchAds(userAgent, otherParams, zoneIds);
    }

    public retrofit2.Call<AdvertConfig> requestAdsForZone(String zoneId) {
        return requestAds(zoneId, false, false);
    }

    /**
     * Returns null for a null or empty argument. Otherwise it returns, in argument order, only the
     * zones whose cached ad is under the request limit, so the list can be shorter than zoneIds or
     * empty.
     */
    public List<Advert> getAdsByIds(String... zoneIds) {
        if (zoneIds != null && zoneIds.length != 0) {

            List<Advert> ads = new ArrayList<>();
            Advert ad;
            for (int i = 0; i < zoneIds.length; i++) {
                ad = AdCache.getAd(zoneIds[i]);
                if (ad != null) {
                    ads.add(ad);
                }
            }
            return ads;
        }
        return null;
    }

    /**
     * 汇报广告被点击
     */
    @Deprecated
    public void reportClick(@Nullable Advert ad) {
        // Only adverts with a supplier part are pinged and set to na_status 2; an advert without
        // one is left untouched.
        if (ad != null && !ad.isHasClick()) {
            String userAgent = ad.userAgent;
            if (ad.getSupplierAdvert() != null) {
                List<String> clickUrls = ad.getSupplierAdvert().getClickUrls();
                for (int i = 0; clickUrls != null && i < clickUrls.size(); i++) {
                    String url = clickUrls.get(i);
                    UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, url, getContext());
                    AdRequestExecutor.getInstance().execute(pingTask);
                }
                ad.setNa_status(2);
            }
        }
    }

    public void reportDeeplink(Advert ad) {
        // Requires a non-null ad; pings each deeplink URL of the supplier part.
        if (ad.getSupplierAdvert() != null && ad.getSupplierAdvert().dplinkUrls != null) {
            final String userAgent = ad.userAgent;
            final List<String> dpUrl = ad.getSupplierAdvert().dplinkUrls;
            for (String url : dpUrl) {
                UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, url, getContext());
                AdRequestExecutor.getInstance().execute(pingTask);
            }
        }
    }

    public void reportDwe(@Nullable Advert ad) {
        // Pings the supplier part's dweUrls; a null ad, or an ad without a supplier part, sends
        // nothing.
        if (ad != null && ad.getSupplierAdvert() != null) {
            String userAgent = ad.userAgent;
            List<String> dwsUrls = ad.getSupplierAdvert().dweUrls;
            for (int i = 0; dwsUrls != null && i < dwsUrls.size(); i++) {
                String url = dwsUrls.get(i);
                UrlPingTask pingTask = new UrlPingTask(httpClient, userAgent, url, getContext());
                AdRequestExecutor.getInstance().execute(pingTask);
            }
        }
    }

    @Nullable
    public Advert getCachedAd(String zoneId) {
        return AdCache.getAd(zoneId);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper, so runnables posted here run on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public void clearCache() {
        AdCache.clearAll();
    }

    /**
     * Removes only ads whose imgType is not 1.
     */
    public void removeCache(String[] aids) {
        AdCache.removeAds(aids);
    }

}
