package analytics;

import android.content.ContentValues;
import android.content.Context;

import com.dratetia.support.cldata.ApiFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.amap.api.location.AMapLocation;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;

import analytics.lifecycle.LifecycleMonitor;

import analytics.storage.LogDbHelper;
import analytics.storage.LogStore;
import analytics.storage.RequestStatDbHelper;
import analytics.storage.RequestStatReader;
import cn.branonex.newenergycar.CustomApplication;
import cn.branonex.newenergycar.ad.EventLogger;
import cn.branonex.newenergycar.ui.user.AboutActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * the sandbox keeps Analytics' statics and log from an earlier test's application: start them
     * again on this one, with an empty log, as the application's start does
     */
    private static Context startAnalytics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Field f : new Field[]{Analytics.class.getDeclaredField("sessionInfo"),
                LogDbHelper.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        context.deleteDatabase("Dratetia_Analytics_Log_2.db");
        com.google.gson.JsonArray sent = server.store().list("statistics");
        while (sent.size() > 0) sent.remove(0);
        ((CustomApplication) context).initAnalytics();
        return context;
    }

    @Test
    public void theStartRecordTellsWhereAndOnWhatScreen() throws Exception {
        LifecycleMonitor.getInstance().clear();
        Context context = startAnalytics();
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(39.94);
        here.setLongitude(116.478);
        here.setCityCode("010");
        LocationCache.saveLocation(context, here);
        // a screen comes to the front: the start is recorded and sent
        Robolectric.buildActivity(AboutActivity.class).setup().visible();
        long end = System.currentTimeMillis() + 15000;
        while (collected() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        String body = server.store().list("statistics").get(0).getAsJsonObject().get("body").getAsString();
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        JsonObject common = sent.getAsJsonObject("c");
        assertEquals(ScreenUtils.getResolution(context), common.get("res").getAsString());
        assertFalse(body, common.has("oaid"));
        JsonObject start = null;
        for (JsonElement e : sent.getAsJsonArray("d")) {
            if (e.getAsJsonObject().has("p") && e.getAsJsonObject().get("p").toString().contains("lat")) start = e.getAsJsonObject();
        }
        JsonElement p = start.get("p");
        JsonObject where = p.isJsonObject() ? p.getAsJsonObject() : JsonParser.parseString(p.getAsString()).getAsJsonObject();
        assertEquals("39.94", where.get("lat").getAsString());
        assertEquals("116.478", where.get("lng").getAsString());
        assertEquals("010", where.get("gdCityCode").getAsString());
    }

    @Test
    public void tenthEventUploadsTheStoredEvents() throws Exception {
        Context context = startAnalytics();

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

    @Test
    public void requestStatsThatGetAnErrorPageAreOfferedAgain() throws Exception {
        Context context = startAnalytics();
        Field helper = RequestStatDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        context.deleteDatabase("Dratetia_Analytics_Request_Stat.db");
        ContentValues row = new ContentValues();
        row.put("method", "GET");
        row.put("url", "http://electrocar.api.example/home/banner");
        row.put("code", 200);
        row.put("upload_status", 0);
        RequestStatDbHelper.getInstance(context).getWritableDatabase().insert("requetStat", null, row);
        // the statistics host answers a gateway's error page, not its JSON
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        System.setProperty(ApiFactory.SERVER_PROPERTY, "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            Field session = Analytics.class.getDeclaredField("sessionInfo");
            session.setAccessible(true);
            new UploadTask((SessionInfo) session.get(null)).run();
        } finally {
            System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
            gateway.stop(0);
        }
        // the next upload sends the row again
        assertEquals(1, new RequestStatReader(context).loadPendingStats().size());
    }
}
