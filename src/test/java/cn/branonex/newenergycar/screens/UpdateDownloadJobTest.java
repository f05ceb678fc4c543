package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.service.DownloadService;
import cn.branonex.newenergycar.utils.AppUpdateHelper;

/** App update (settings' "check for updates"): the server's newer build is downloaded by DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void freshDownloadManager() throws Exception {
        // Robolectric keeps statics across tests: a process would start with only this
        // application's configuration (CustomApplication's)
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadManager.getInstance().initialize(new DownloadConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void newerBuildIsDownloadedWithItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUpdateHelper.INSTANCE.startUpdate(app);
        Intent[] started = new Intent[1];
        ServerRule.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownloadService.class.getName(), started[0].getComponent().getClassName());
        String url = started[0].getStringExtra("extra_url");
        assertEquals(serverRule.server.url() + "/images.example/app/newenergycar-1.1.apk", url);

        Robolectric.buildService(DownloadService.class, started[0]).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.await(() -> {
            Notification n = shadowOf(nm).getNotification(url.hashCode());
            return n != null && "下载完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        });
    }
}
