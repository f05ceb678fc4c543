package stubserver;

import com.dratetia.support.ad.AdTestSupportAccess;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.load.AdLoadListener;
import com.dratetia.support.ad.load.AdLoadManager;
import com.dratetia.support.ad.load.LoadResult;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The maker's ad server: the ads part's own loader asks it for zones and gets the data set's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerJobTest {
    private StubServer server;
    private final List<AdData> loaded = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onAdsLoaded(List<? extends AdData> ads) {
            loaded.addAll(ads);
            events.add("loaded");
        }

        @Override
        public void onAdsFailed(String[] ids, String message, Throwable throwable) {
            events.add("failed");
        }

        @Override
        public void onAdsEmpty() {
            events.add("empty");
        }
    };

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE); // drops services made for another server
        AdTestSupportAccess.initLikeApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    private void waitForEvent() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
    }

    @Test
    public void splashZoneLoadsTheServersOwnAdAndItsShowReportAnswers() throws Exception {
        AdLoadManager.INSTANCE.loadAdsWithPolicy(new String[]{"1770", "9999"}, LoadResult.Failure.INSTANCE, true, listener);
        waitForEvent();

        assertEquals("loaded", events.get(0));
        // zone 9999 has no ad: left out of the answer
        assertEquals(1, loaded.size());
        CLAdData ad = (CLAdData) loaded.get(0);
        assertEquals("1770", ad.getId());
        assertEquals("广告", ad.getLabel());
        assertEquals(server.url() + "/h5.app.example/ad/splash-1770", ad.getUrl());
        assertEquals(server.url() + "/images.example/ad/splash-1770.png", ad.getImageUrl());

        // its show report is a plain GET on the same server
        String showUrl = ad.getInfo().getShowURL();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ApiFactory.host(showUrl)).build()).execute()) {
            assertEquals(200, r.code());
        }
        assertTrue(server.requests().toString(), server.requests().contains("GET msg.adserver.example/msg/show"));
    }

    @Test
    public void zoneWithoutAnAdIsEmpty() throws Exception {
        AdLoadManager.INSTANCE.loadAdsWithPolicy(new String[]{"9999"}, LoadResult.Failure.INSTANCE, true, listener);
        waitForEvent();
        assertEquals("empty", events.get(0));
    }
}
