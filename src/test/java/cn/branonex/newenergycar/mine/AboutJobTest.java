package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.AboutActivity;
import cn.branonex.newenergycar.ui.user.SettingActivity;

/** About, from the settings row: the app's version and the company's links. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void versionIsShownAndTheLinksOpen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlAbout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("当前版本：" + versionName, ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_website_link).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.portal.example"), web.getData());

        about.findViewById(R.id.about_recruitment).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"hr@corp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
