package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command: the app as a phone runs it, against the server replacement. The manifest's
 * application (CustomApplication) starts, the launcher StartPageActivity shows its splash, the
 * first run goes on to the welcome pages, then (after the city list when it asks) MainActivity
 * with its four tabs. Each screen is saved as a PNG under target/start-shots and its path printed.
 * Screens are named by class; where the chain stops, it says so and fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartShot {

    private StubServer server;
    private final File dir = new File("target/start-shots");

    @Before
    public void startServer() throws Exception {
        String given = System.getProperty("newenergycar.server");
        if (given == null || given.isEmpty()) {
            server = StubServer.start(0);
            System.setProperty("newenergycar.server", server.url());
        }
        dir.mkdirs();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("newenergycar.server");
        }
    }

    private static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void reached(boolean ok, String what) {
        if (!ok) {
            System.out.println("START: the chain stops here: " + what);
        }
        assertTrue(what, ok);
    }

    /** lets the main looper run, and the server's answers arrive, for about this long */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("START: " + activity.getClass().getSimpleName() + " -> " + f.getPath());
        return f.getPath();
    }

    private Activity follow(Activity from, String expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        reached(next != null && next.getComponent() != null, "nothing started after " + from.getClass().getName());
        assertEquals(expected, next.getComponent().getClassName());
        Class<? extends Activity> cls = screen(expected);
        reached(cls != null, expected + " not in the build yet");
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup().visible();
        return c.get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reached("cn.branonex.newenergycar.CustomApplication".equals(app.getClass().getName()),
                "the manifest's application is " + app.getClass().getName() + ", not CustomApplication (not in the build yet)");
        Class<? extends Activity> startPage = screen("cn.branonex.newenergycar.ui.StartPageActivity");
        reached(startPage != null, "ui.StartPageActivity not in the build yet");
        // the user allows what the start page asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity start = Robolectric.buildActivity(startPage).setup().visible().get();
        settle(500);
        shot(start, "1-start-page");
        // the splash waits for its ad (none here) and then goes on by itself
        settle(3500);

        Activity welcome = follow(start, "cn.branonex.newenergycar.ui.welcome.AppWelcomeActivity");
        settle(300);
        shot(welcome, "2-welcome");
        welcome.findViewById(welcome.getResources().getIdentifier("tv_wel_enter", "id", welcome.getPackageName())).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        reached(next != null, "nothing started after the welcome pages");
        Activity main;
        if (next.getComponent().getClassName().endsWith("CityListActivity")) {
            Class<? extends Activity> cityList = screen(next.getComponent().getClassName());
            reached(cityList != null, next.getComponent().getClassName() + " not in the build yet");
            Activity city = Robolectric.buildActivity(cityList, next).setup().visible().get();
            settle(1000);
            shot(city, "3-city-list");
            // the user keeps the city offered; the list then opens the main screen
            java.lang.reflect.Method open = cityList.getDeclaredMethod("openMainAndFinish");
            open.setAccessible(true);
            open.invoke(city);
            main = follow(city, "cn.branonex.newenergycar.MainActivity");
        } else {
            assertEquals("cn.branonex.newenergycar.MainActivity", next.getComponent().getClassName());
            main = Robolectric.buildActivity(screen("cn.branonex.newenergycar.MainActivity"), next).setup().visible().get();
        }

        com.google.android.material.tabs.TabLayout tabs = main.findViewById(
                main.getResources().getIdentifier("tab", "id", main.getPackageName()));
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            settle(2500);
            shot(main, "4-main-tab" + (i + 1));
        }
    }
}
