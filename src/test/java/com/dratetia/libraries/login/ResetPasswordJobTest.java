package com.dratetia.libraries.login;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.TestappCourierIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import account.AccountHelper;
import stubserver.StubServer;

import static com.dratetia.libraries.login.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password as the login screen opens it: the number goes on to the reset screen, which
 * asks the passport host for an SMS code at once; code and new password sign the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        CourierManager.getInstance().init(RuntimeEnvironment.getApplication(), new String[]{"clLogin"});
        TestappCourierIndex.install();
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    static void clickMenu(Activity activity) {
        Menu menu = ((ClToolbar) activity.findViewById(R.id.cllg_navigationBar)).getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    @Test
    public void forgottenPasswordIsResetAndSignsIn() throws Exception {
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("phone_number", "13800000011");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, fromLogin).setup().get();
        clickMenu(forget); // 下一步
        ShadowActivity.IntentForResult next = shadowOf(forget).getNextStartedActivityForResult();
        assertEquals(ResetPasswordActivity.class.getName(), next.intent.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next.intent).setup().get();
        assertEquals("13800000011", ((TextView) reset.findViewById(R.id.cllg_phone_et)).getText().toString());
        TextView send = reset.findViewById(R.id.cllg_send_code_btn);
        waitFor(() -> !send.isEnabled());
        assertFalse("the countdown runs once the code was sent", send.isEnabled());

        ((EditText) reset.findViewById(R.id.cllg_code_et)).setText("123456");
        ((EditText) reset.findViewById(R.id.cllg_passwd_et)).setText("newpass1");
        clickMenu(reset); // 提交
        waitFor(reset::isFinishing);

        // tokens kept by the login module; the user (from user/logininfo) handed to the app
        assertFalse(AccountHelper.getToken(reset).isEmpty());
        assertTrue(TestappCourierIndex.calls.get(0).startsWith("resetPwdSuccess"));
        assertTrue(TestappCourierIndex.calls.get(0).contains("13800000011"));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        shadowOf(forget).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void shortPasswordIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("phone_number", "13800000012");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.cllg_code_et)).setText("123456");
        ((EditText) reset.findViewById(R.id.cllg_passwd_et)).setText("abc");
        clickMenu(reset);
        waitFor(() -> false);

        assertTrue(AccountHelper.getToken(reset).isEmpty());
        assertTrue(TestappCourierIndex.calls.isEmpty());
        assertFalse(reset.isFinishing());
    }
}
