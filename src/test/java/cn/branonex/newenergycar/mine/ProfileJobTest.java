package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.ProfileActivity;
import cn.branonex.newenergycar.utils.location.UserPrefs;

/** The profile screen (ProfileActivity.start, as the mine tab's head opens it): a sex picked is saved on the server and read back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickedSexIsSavedAndTheProfileReloaded() throws Exception {
        SignedIn.user101(serverRule.server);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        profile.findViewById(R.id.sex_row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1); // 女
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex_text)).getText().toString());
        ServerRule.await(() -> "2".equals(serverRule.server.store().list("users").get(0).getAsJsonObject().get("sex").getAsString()));
        // after the save the screen reads the profile back from the server into the local copy
        ServerRule.await(() -> "EV since 2018".equals(UserPrefs.loadUserInfo(RuntimeEnvironment.getApplication()).getSign()));
        assertEquals("2", UserPrefs.loadUserInfo(RuntimeEnvironment.getApplication()).getSex());
    }
}
