package cn.branonex.adstatistic;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.support.ad.data.AdParser;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.network.AdJson;
import com.dratetia.support.ad.view.SingleAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.branonex.adstatistic.db.AdEventDbUtils;
import cn.branonex.adstatistic.facade.AdStatisticFacade;
import cn.branonex.adstatistic.model.AnalyticsEvent;
import cn.branonex.adstatistic.upload.StatisticUploader;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ad statistic as the app sets it up at start: an ad's show is recorded and stored, and the
 * upload schedule sends the stored records to the statistics server (the server replacement), which then empties the store.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStatisticJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("newenergycar.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("newenergycar.server");
        server.stop();
    }

    private static JsonArray uploadedEvents() {
        JsonArray events = new JsonArray();
        for (JsonElement record : server.store().list("statistics")) {
            JsonObject r = record.getAsJsonObject();
            if ("ad".equals(r.get("kind").getAsString())) {
                JsonObject body = JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
                events.addAll(body.getAsJsonArray("event"));
            }
        }
        return events;
    }

    @Test
    public void adShowIsStoredAndUploadedOnSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's application (CustomApplication.initAdConstant) set the statistic up and
        // scheduled its upload; the start page reads its splash zone from today's keys
        assertEquals("1740", AdStatisticFacade.INSTANCE.getKeyValue("android_kp"));

        // a feed ad of today's zone 1745 is seen
        AdInfo info = AdJson.INSTANCE.gson().fromJson(
                "{\"zoneid\":1745,\"status\":0,\"imgURL\":\"http://images.example/feed.jpg\",\"openURL\":\"http://h5.example/x\"}",
                AdInfo.class);
        CLAdData ad = (CLAdData) new AdParser().parse("1745", info).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.reportExposure(new SingleAdView(activity));

        AdEventDbUtils db = AdEventDbUtils.getInstance(app);
        long end = System.currentTimeMillis() + 10_000;
        while (db.count() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, db.count());
        assertEquals("1745", db.events().get(0).getPosId());

        // the upload schedule runs every 30 s
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        end = System.currentTimeMillis() + 10_000;
        while (uploadedEvents().size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JsonArray events = uploadedEvents();
        assertEquals(1, events.size());
        assertEquals("30", events.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("1745", events.get(0).getAsJsonObject().get("posId").getAsString());
        end = System.currentTimeMillis() + 10_000;
        while (db.count() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, db.count());
    }

    @Test
    public void anEventStoredWhileAnUploadIsUnderwayIsSentWithTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdEventDbUtils db = AdEventDbUtils.getInstance(app);
        db.clear();
        // the server holds the upload of the first event while a second one is stored
        synchronized (server.store()) {
            int sent = uploads();
            db.insert(new AnalyticsEvent("30", "1745", "1600000000000"));
            StatisticUploader.INSTANCE.upload();
            long end = System.currentTimeMillis() + 10_000;
            while (uploads() == sent && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            db.insert(new AnalyticsEvent("30", "1746", "1600000000001"));
        }
        long end = System.currentTimeMillis() + 10_000;
        while (db.count() > 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        StatisticUploader.INSTANCE.upload();
        end = System.currentTimeMillis() + 10_000;
        while (db.count() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        String events = uploadedEvents().toString();
        // the class's other cases count the uploads on this server from none
        JsonArray statistics = server.store().list("statistics");
        while (statistics.size() > 0) statistics.remove(0);
        assertTrue(events, events.contains("1746"));
    }

    private static int uploads() {
        int n = 0;
        for (String request : server.requests()) {
            if (request.endsWith("track/event")) n++;
        }
        return n;
    }

    @Test
    public void showOfAZoneNotInTodaysKeysIsNotRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdStatisticFacade.INSTANCE.getKeyValue("android_kp");
        AdEventDbUtils db = AdEventDbUtils.getInstance(app);
        db.clear();

        AdStatisticFacade.INSTANCE.trackEvent(cn.branonex.adstatistic.model.AdEventType.Show, "1770");
        Thread.sleep(300);
        assertEquals(0, db.count());
    }
}
