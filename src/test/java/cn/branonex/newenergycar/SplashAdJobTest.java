package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.ad.AdTestSupportAccess;
import com.dratetia.support.ad.view.splash.AdSplashView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.ui.StartPageActivity;
import cn.branonex.newenergycar.ui.welcome.AppWelcomeActivity;

/**
 * The launcher's splash: StartPageActivity asks its ad slot for zone 1770, the maker's ad server
 * (the server replacement) answers with its own ad, the slot shows it with the skip countdown, and
 * three seconds after the show the start page goes on (first run: the welcome pages).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void splashShowsTheServersAdThenGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdTestSupportAccess.initLikeApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        AdSplashView slot = start.findViewById(R.id.ad_splash_view);
        ServerRule.await(() -> slot.getCurrentAd() != null);

        assertTrue(serverRule.server.requests().contains("GET msg.adserver.example/msg/supplier/msgs"));
        assertEquals("1770", slot.getCurrentAd().getId());
        assertEquals(serverRule.server.url() + "/h5.app.example/ad/splash-1770", slot.getCurrentAd().getUrl());
        TextView skip = start.findViewById(R.id.skip_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getText().toString(), skip.getText().toString().endsWith("跳过"));
        assertTrue(shadowOf(start).getNextStartedActivity() == null);

        // the countdown ends (5 s) and, three seconds after the show, the start page goes on
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppWelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
