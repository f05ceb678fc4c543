package com.dratetia.support.ad;

import android.app.Application;

import com.dratetia.support.ad.data.AdDataStore;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.network.AdJson;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;


/**
 * The ad library as the app sets it up: the manifest's application (CustomApplication) has run
 * initAdConstant for this test (config, the click that opens the browser screen, the resolvers in
 * their order); only the zones loaded by an earlier test are forgotten here.
 */
final class AdTestSupport {

    static final String BROWSER = "cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity";

    private AdTestSupport() {
    }

    static void initLikeApp(Application app) {
        AdDataStore.clear();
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
