package com.dratetia.support.ad;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.ad.baidu.BaiDuAdResolver;
import com.dratetia.support.ad.data.AdDataStore;
import com.dratetia.support.ad.gdt.data.GdtAdResolver;
import com.dratetia.support.ad.ks.data.KsAdResolver;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.network.AdJson;
import com.dratetia.support.ad.pangolin.data.PangolinAdResolver;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets the ad library up the way CustomApplication.initAdConstant does (the app part's class):
 * the same config, the click opening the browser screen with the ad's URL, the resolvers added
 * in the same order.
 */
final class AdTestSupport {

    static final String BROWSER = "cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity";

    private AdTestSupport() {
    }

    static void initLikeApp(Application app) {
        AdDataStore.clear();
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setApplication(app);
        builder.setAppName("NewEnergyCar");
        builder.setCityCode(() -> "310100");
        builder.setLatitude(() -> "31.2");
        builder.setLongitude(() -> "121.4");
        builder.setFilterAllAd(() -> false);
        builder.setToken(() -> "");
        builder.setVirtualAdEnabled(true);
        builder.setStatistic((url, etag, channel, group) -> Unit.INSTANCE);
        builder.setClickAd((adView, ad) -> {
            if (!TextUtils.isEmpty(ad.getUrl()) && (adView instanceof View)) {
                View view = (View) adView;
                Intent intent = new Intent();
                intent.setClassName(view.getContext(), BROWSER);
                intent.putExtra("news_url", ad.getUrl());
                intent.putExtra("extra_jump", 3);
                intent.putExtra("extra_zone_id", ad.getId());
                intent.putExtra("extra_inject_js2", ad.getInjectJs());
                view.getContext().startActivity(intent);
            }
            return Unit.INSTANCE;
        });
        AdManager.INSTANCE.init(builder.build());
        AdManager.INSTANCE.addResolver(new PangolinAdResolver());
        AdManager.INSTANCE.addResolver(new GdtAdResolver());
        AdManager.INSTANCE.addResolver(new KsAdResolver());
        AdManager.INSTANCE.addResolver(new BaiDuAdResolver());
    }

    /** one zone's answer of the ad server, as its JSON reads */
    static AdInfo adInfo(String json) {
        return AdJson.INSTANCE.gson().fromJson(json, AdInfo.class);
    }

    /** runs the main looper until the condition holds, at most 10 s */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
