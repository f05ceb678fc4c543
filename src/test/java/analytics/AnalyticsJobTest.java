package analytics;

import android.content.Context;

import com.dratetia.support.cldata.ApiFactory;
import com.google.gson.JsonElement;

import analytics.storage.LogDbHelper;
import analytics.storage.LogStore;
import cn.branonex.newenergycar.CustomApplication;
import cn.branonex.newenergycar.ad.EventLogger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events that the app logs (EventLogger, on the analytics that CustomApplication starts) are
 * stored, and the tenth one sends the stored events to the collector, after which they count as
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    private static int collected() {
        int n = 0;
        for (JsonElement e : server.store().list("statistics")) {
            if ("log".equals(e.getAsJsonObject().get("kind").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tenthEventUploadsTheStoredEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the sandbox keeps Analytics' statics and log from an earlier test's application: start
        // them again on this one, with an empty log, as the application's start does
        for (Field f : new Field[]{Analytics.class.getDeclaredField("sessionInfo"),
                LogDbHelper.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        context.deleteDatabase("Dratetia_Analytics_Log_2.db");
        ((CustomApplication) context).initAnalytics();

        EventLogger.logEvent(context, "car_detail_open", "model-3");
        for (int i = 0; i < 8; i++) {
            EventLogger.logEvent(context, "tab_click");
        }
        // nine stored, none sent yet
        long end = System.currentTimeMillis() + 10000;
        LogStore store = new LogStore(context);
        while (store.loadEventLogs().size() < 9 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(9, store.loadEventLogs().size());
        assertEquals(0, collected());

        EventLogger.logEvent(context, "tab_click");
        end = System.currentTimeMillis() + 15000;
        while (collected() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, collected());
        String body = server.store().list("statistics").get(0).getAsJsonObject().get("body").getAsString();
        assertTrue(body, body.contains("car_detail_open") && body.contains("model-3"));
        // the uploaded events are not offered again
        end = System.currentTimeMillis() + 5000;
        while (!store.loadEventLogs().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(store.loadEventLogs().isEmpty());
    }
}
