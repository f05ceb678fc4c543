package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.AboutActivity;
import cn.branonex.newenergycar.ui.user.SettingActivity;

/** Settings as the mine tab opens them (SettingActivity.start2): log out ends the session and forgets the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private SettingActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.Companion.start2(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void logOutClearsTheAccountAndTheServerSession() throws Exception {
        SignedIn.user101(serverRule.server);
        SettingActivity settings = open();
        View signOut = settings.findViewById(R.id.signOutButton);
        assertEquals(View.VISIBLE, signOut.getVisibility());

        signOut.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(settings::isFinishing);

        assertFalse(AccountHelper.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("", AccountHelper.getUid(RuntimeEnvironment.getApplication()));
        // the phone of the last login stays to prefill the login screen
        assertEquals("13800000001", AccountHelper.getLastPhone(RuntimeEnvironment.getApplication()));
        assertTrue(serverRule.server.requests().stream().anyMatch(r -> r.endsWith("api_v2/logout")));
    }

    @Test
    public void signedOutSettingsHideLogOutAndOpenAbout() {
        SettingActivity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.signOutButton).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rlPwd).getVisibility());
        settings.findViewById(R.id.rlAbout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }
}
