/*
 * Keeps process-wide ad settings and decides how an ad click is opened. A single lazily created
 * instance holds the listener, key and context given to init. At that moment it also reads three
 * limits from the "common" config group, which getConfigLong later returns with defaults filled
 * in. openAd first tries the supplier's deep link. Failing that, file-type and gdt_app ads are
 * passed to APKDownloadService and remembered in pendingAds; any other ad starts the given intent
 * or goes to the listener. init must run first, since the download branch and the listener path
 * use what it stores.
 */
package com.dratetia.support.clad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dratetia.support.clad.advert.AdLinkOpener;
import com.dratetia.support.clad.util.AdUrlUtil;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clad.service.APKDownloadService;
import com.dratetia.support.clad.view.TimeConfig;
import com.dratetia.support.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private Context context;
    private String appKey;
    private long showTimeMs;
    private long emptyPullTimeMs;
    private long errorTimes;
    private AdListener listener;
    private static AdManager instance;
    /**
     * Ads waiting on a download, keyed by click id or by zone id as text. The map is created on
     * the first download click, and the same key overwrites the earlier ad.
     */
    public Map<String, Advert> pendingAds;

    public String getAppKey() {
        return appKey;
    }

    public AdListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AdManager() {
    }

    /**
     * The three limits are read once, here. A missing or non-numeric config value arrives as -1,
     * and getConfigLong replaces it later.
     */
    public void init(AdListener listener, String appKey, int cacheDay, Context context) {
        this.listener = listener;
        this.appKey = appKey;
        this.context = context;

        showTimeMs = ConfigManager.getInstance().getLong("cl_msg_show_time");
        emptyPullTimeMs = ConfigManager.getInstance().getLong("cl_msg_empty_pull_time");
        errorTimes = ConfigManager.getInstance().getLong("cl_msg_error_times");
    }

    /**
     * Returns the value cached by init for one of three known keys, replacing zero or negative
     * values with a default and storing it back. For example, a show time read as -1 becomes 15000
     * ms. Any other key returns 0.
     */
    public long getConfigLong(String key) {
        if ("cl_msg_show_time".equals(key)) {
            if (showTimeMs <= 0)
                showTimeMs = 15000L;
            return showTimeMs;
        } else if ("cl_msg_empty_pull_time".equals(key)) {
            if (emptyPullTimeMs <= 0)
                emptyPullTimeMs = TimeConfig.ONE_MINUTE_MILLIS;
            return emptyPullTimeMs;
        } else if ("cl_msg_error_times".equals(key)){
            if (errorTimes <= 0)
                errorTimes = 5L;
            return errorTimes;
        } else {
            return 0;
        }
    }

    /**
     * Ads count as disabled until init has supplied a listener.
     */
    public boolean isAdEnabled() {
        if (listener != null) {
            return listener.isEnabled();
        } else {
            return false;
        }
    }

    @Deprecated
    public void openAd(View view, final Advert advert, Intent intent) {
        if (advert == null) {
            return;
        }

        // 优先尝试通过 deeplink 打开
        if (advert.getSupplierAdvert() != null
                && !TextUtils.isEmpty(advert.getSupplierAdvert().getDeepLink())) {
            try {
                // The parsed link loses any explicit component, selector and URI read/write grant
                // flags, and is marked browsable. It can therefore only reach activities that
                // accept browsable links by intent matching.
                Intent deepLinkIntent = Intent.parseUri(advert.getSupplierAdvert().getDeepLink(), 0);
                deepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                deepLinkIntent.setComponent(null);
                deepLinkIntent.setSelector(null);
                deepLinkIntent.setFlags(deepLinkIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // The link is launched only if some activity resolves it; otherwise, or on any
                // parse or launch exception, control falls through to the download and click
                // branches below. CLEAR_TASK with NEW_TASK starts the target in a fresh task.
                if (AdUrlUtil.canHandleIntent(view.getContext(), deepLinkIntent)) {
                    deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(deepLinkIntent);

                    // reportDeeplink
                    com.dratetia.support.clad.advert.AdManager.getInstance().reportDeeplink(advert);

                    return;
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        // && binds tighter than ||, so a "file" ad qualifies even without a supplier advert, while
        // a "gdt_app" ad also needs one.
        if ("file".equalsIgnoreCase(advert.getOpenURLType())
                || "gdt_app".equalsIgnoreCase(advert.getOpenURLType()) && advert.getSupplierAdvert() != null) {
            if (pendingAds == null) {
                pendingAds = new HashMap<>();
            }
            String weblink = advert.getOpenURL();
            // Ads from supplier dspId 8, and gdt_app ads, are first resolved through AdLinkOpener
            // to a destination link and click id. Other file ads download their open URL directly.
            if ((advert.getSupplierAdvert() != null && advert.getSupplierAdvert().dspId == 8)
                    || "gdt_app".equalsIgnoreCase(advert.getOpenURLType())) {
                AdLinkOpener.openLink(weblink, new AdLinkOpener.OpenCallback() {
                    @Override
                    public void onSuccess(OpenResult.LinkData linkData) {
                        // The click id is applied to the ad through AdUrlUtil before storing. It
                        // is sent as both cache key and click id, so the download can be matched
                        // back to this entry in pendingAds.
                        String dstlink = linkData.dstlink;
                        String clickid = linkData.clickid;
                        AdUrlUtil.replaceClickIdMacros(advert, clickid);
                        pendingAds.put(clickid, advert);
                        Intent startIntent = new Intent(context, APKDownloadService.class);
                        startIntent.putExtra("extra_url", dstlink);
                        startIntent.putExtra("extra_ad_cache_key", clickid);
                        startIntent.putExtra("extra_click_id", clickid);
                        context.startService(startIntent);
                    }

                    @Override
                    public void onFailure() {
                        // On failure only a short toast is shown; nothing is stored or downloaded.
                        Toast.makeText(context.getApplicationContext(), "打开失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // The zone id as text is the cache key; for example, zone 12 gives "12", and a
                // later download click in zone 12 replaces this entry.
                String key = String.valueOf(advert.getZoneid());
                pendingAds.put(key, advert);

                Intent startIntent = new Intent(context, APKDownloadService.class);
                startIntent.putExtra("extra_url", weblink);
                startIntent.putExtra("extra_ad_cache_key", key);
                context.startService(startIntent);
            }
        } else {
            // An explicit intent wins over the listener; with neither, the click does nothing.
            if (intent != null) {
                view.getContext().startActivity(intent);
            } else if (listener != null) {
                listener.onAdClick(view, advert);
            }
        }
    }

    public void setCallback(AdCallback callback) {
    }

    /**
     * 广告回调
     */
    public interface AdCallback {
    }

    /**
     * 广告监听器
     */
    public interface AdListener {

        String getLatitude();

        String getLongitude();

        String getCityName();

        String getCityCode();

        String getToken();

        /**
         * Read by isAdEnabled.
         */
        boolean isEnabled();

        /**
         * Called by openAd for ads that are neither deep-linked nor downloaded and come with no
         * intent.
         */
        void onAdClick(View view, Advert advert);
    }
}
