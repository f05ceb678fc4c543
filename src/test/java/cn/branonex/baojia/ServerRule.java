package cn.branonex.baojia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.cldata.ApiFactory;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the server replacement for one test, points the app's hosts at it, and waits for answers. */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        // the price screens' SQLite helpers are process-wide singletons: each test gets a fresh store
        for (String name : new String[]{"cn.branonex.baojia.db.BaojiaDbHelper", "cn.branonex.baojia.db.CarCompareDbHelper"}) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
    }

    @Override
    protected void after() {
        settle();
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    /** Answers still on their way land in this test, not in the next one's main looper. */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ApiFactory.client().dispatcher().runningCallsCount() == 0) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /** Runs the main looper until done is true (Retrofit answers arrive on it), at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the server's answer");
    }
}
