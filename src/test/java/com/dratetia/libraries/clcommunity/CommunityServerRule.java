package com.dratetia.libraries.clcommunity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.cldata.ApiFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server replacement for one community test; the part's context set as the app sets it. */
public class CommunityServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        CommunityState.Companion.setMCtx(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        cn.branonex.baojia.ServerRule.settle();
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper (Retrofit answers arrive on it) until done, at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the server's answer");
    }
}
