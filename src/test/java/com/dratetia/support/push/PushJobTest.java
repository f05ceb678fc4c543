package com.dratetia.support.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.utils.PushHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push broadcasts reach the receiver registered in the manifest, which hands the payload of an
 * opened notification (the screen it names) to the app's PushCallback, and keeps the registration
 * id for PushManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    static class Recorder implements PushCallback {
        final List<String> events = new ArrayList<>();

        public void onRegister(int type, String registrationId) { events.add("register " + type + " " + registrationId); }
        public void onMessage(String extra) { events.add("message " + extra); }
        public void onNotificationReceived(String extra) { events.add("received " + extra); }
        public void onNotificationOpened(String extra) { events.add("opened " + extra); }
    }

    private static void broadcast(Application app, Intent intent) {
        intent.addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationAndRegistrationReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        PushManager.getInstance().init(app, recorder);
        // the push SDK stand-in never registers: no id yet
        assertEquals("", PushManager.getInstance().getRegistrationId(app));

        broadcast(app, new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-123"));
        String payload = "{\"T\":0,\"L\":\"clcourier://login/forgetPwd\"}";
        broadcast(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", payload));
        broadcast(app, new Intent("cn.jpush.android.intent.CONNECTION")
                .putExtra("cn.jpush.android.CONNECTION_CHANGE", true));

        assertEquals(2, recorder.events.size());
        assertEquals("register 5 reg-123", recorder.events.get(0));
        assertEquals("opened " + payload, recorder.events.get(1));
        assertEquals("reg-123", PushManager.getInstance().getRegistrationId(app));
        assertTrue(PushManager.getInstance().getPushType() == 5);
    }

    @Test
    public void openedNotificationOpensTheRouteItNamesThroughTheStartPage() {
        // the application's own push setup (CustomApplication.onCreate -> PushHelper.initPush)
        Application app = RuntimeEnvironment.getApplication();
        String route = "autopaiwz://baojia/garage?needPush=true";
        broadcast(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"T\":0,\"L\":\"" + route + "\"}"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(cn.branonex.newenergycar.ui.StartPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(route, started.getStringExtra("_from_url_"));
    }

    @Test
    public void aRegistrationIdKeptFromAnEarlierRunIsReportedAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenStore.saveToken(app, "reg-123");
        // the push setup of the app's next start
        PushHelper.initPush(app);
        ServerRule.await(() -> serverRule.server.requests().contains("POST push.app.example/user/update"));
    }
}
