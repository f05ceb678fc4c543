package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.login.ResetPasswordActivity;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.AboutActivity;
import cn.branonex.newenergycar.ui.user.SettingActivity;
import cn.branonex.newenergycar.utils.location.UserPrefs;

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

    @Test
    public void changePasswordUpdatesItAndSaysSo() throws Exception {
        SignedIn.user101(serverRule.server);
        // the phone the account was bound with, as binding keeps it
        UserPrefs.savePhoneSecurity(RuntimeEnvironment.getApplication(), "13800000001", 1);
        SettingActivity settings = open();
        settings.findViewById(R.id.rlPwd).performClick(); // 修改密码
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        assertEquals("13800000001", ((TextView) reset.findViewById(com.dratetia.libraries.login.R.id.cllg_phone_et)).getText().toString());
        ((EditText) reset.findViewById(com.dratetia.libraries.login.R.id.cllg_code_et)).setText("123456");
        ((EditText) reset.findViewById(com.dratetia.libraries.login.R.id.cllg_passwd_et)).setText("newpass1");
        Menu menu = ((ClToolbar) reset.findViewById(com.dratetia.libraries.login.R.id.cllg_navigationBar)).getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0); // 提交
        ServerRule.await(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
