package com.dratetia.support.ad;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdDataStore;
import com.dratetia.support.ad.data.AdParser;
import com.dratetia.support.ad.load.LoadResult;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.ad.view.splash.DefaultSplashProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
