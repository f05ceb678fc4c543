package com.dratetia.support.config;

import android.content.Context;
import android.util.Base64;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.net.CipherHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ConfigManager.init fetches the "common" group from the config host, decrypts it, stores it, and
 * the values are read back by key. (This test serves its own encrypted config from a tiny loopback
 * server.)
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    private HttpServer http;
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // a fresh ConfigManager: a start page run by an earlier test fetched "common" and holds
        // the group's 20 s fetch throttle on the (test-reset) uptime clock
        // and an empty store: another test's start may have stored the server's config
        for (Class<?> c : new Class<?>[]{ConfigManager.class, ConfigDbHelper.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RuntimeEnvironment.getApplication().deleteDatabase("clconfig_db_config_v1.sqlite");
        Cipher cipher = CipherHelper.getCipher(Cipher.ENCRYPT_MODE);
        String config = "{\"splash_ad\":\"on\",\"max_upload_kb\":\"2048\"}";
        final String encrypted = Base64.encodeToString(
                cipher.doFinal(config.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/passport.config-service.example/app/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"code\":1,\"data\":{\"config\":\"" + encrypted + "\",\"update_time\":\"1700000000\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        System.setProperty(ApiFactory.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        http.stop(0);
    }

    @Test
    public void initFetchesDecryptsAndStoresTheCommonGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.getInstance();
        assertNull(manager.getString("splash_ad"));

        manager.init(context);
        long end = System.currentTimeMillis() + 10000;
        while (manager.getString("__local__", "update_time") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertEquals("on", manager.getString("splash_ad"));
        assertEquals(2048L, manager.getLong("max_upload_kb"));
        assertEquals("1700000000", manager.getString("__local__", "update_time"));
        assertEquals(1, queries.size());
        assertTrue(queries.get(0), queries.get(0).contains("key=common"));
        // a key the server never sent reads as missing
        assertNull(manager.getString("no_such_key"));
        assertEquals(-1L, manager.getLong("no_such_key"));
    }
}
