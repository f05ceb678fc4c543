package com.dratetia.support.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdDataStore;
import com.dratetia.support.ad.data.AdParser;
import com.dratetia.support.ad.load.LoadResult;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.ad.view.splash.DefaultSplashProvider;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.service.APKDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A click on a shown ad opens the browser screen (CommonBrowserActivity, the app part's) with the
 * ad's URL, through the click action the app gives the ad library.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickJobTest {

    private Activity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        AdTestSupport.initLikeApp(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SingleAdView slotShowing(String answer) throws Exception {
        AdDataStore.put("1745", new AdParser().parse("1745", AdTestSupport.adInfo(answer)).get(0));
        SingleAdView slot = new SingleAdView(activity);
        activity.setContentView(slot, new FrameLayout.LayoutParams(1080, 600));
        slot.addProvider(new DefaultSplashProvider());
        slot.setStateListener(new AdStateListener() {
            @Override
            public void onAdClick(AdData adData) {
                clicks.add(adData.getId());
            }
        });
        slot.setLoadStrategy(LoadResult.Success.INSTANCE);
        slot.setIds(new String[]{"1745"});
        AdTestSupport.waitFor(() -> slot.getCurrentAd() != null);
        return slot;
    }

    @Test
    public void clickOpensTheBrowserWithTheAdsUrl() throws Exception {
        SingleAdView slot = slotShowing("{\"zoneid\":1745,\"status\":0,\"imgURL\":\"http://images.example/feed.jpg\","
                + "\"openURL\":\"http://h5.example/drive?from=ad\",\"jscript2\":\"window.x=1\"}");

        slot.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdTestSupport.BROWSER, intent.getComponent().getClassName());
        assertEquals("http://h5.example/drive?from=ad", intent.getStringExtra("news_url"));
        assertEquals("1745", intent.getStringExtra("extra_zone_id"));
        assertEquals("window.x=1", intent.getStringExtra("extra_inject_js2"));
        assertEquals("1745", clicks.get(0));
    }

    @Test
    public void adWithoutUrlOpensNothing() throws Exception {
        SingleAdView slot = slotShowing("{\"zoneid\":1745,\"status\":0,\"imgURL\":\"http://images.example/feed.jpg\"}");

        slot.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, clicks.size());
    }

    @Test
    public void aDownloadAdOfTheMakersServerStartsItsDownload() {
        // the maker's own ad layer (clad): an app to download, with no supplier's advert
        Advert ad = new Advert();
        ad.setZoneid(2001);
        ad.setOpenURLType("file");
        ad.setOpenURL("http://127.0.0.1:9/app.apk");

        com.dratetia.support.clad.AdManager.getInstance().openAd(new View(activity), ad, null);

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(APKDownloadService.class, download).create().startCommand(0, 1);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
    }
}
