package com.dratetia.libraries.login;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.libraries.clui.text.CLCheckBox;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.courier.TestappCourierIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import account.AccountHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in the way the app reaches it: the courier's "login" module opens its screens, the SMS
 * code goes to the server replacement's passport host, and the account it answers is stored where
 * AccountHelper reads it; later requests carry its token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        app = RuntimeEnvironment.getApplication();
        CourierManager.getInstance().init(app, new String[]{"clLogin"});
        TestappCourierIndex.install();
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeLoginStoresTheAccount() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cllg_edittext_phone)).setText("13800000001");
        activity.findViewById(R.id.cllg_textview_send_captcha).performClick();
        EditText code = activity.findViewById(R.id.cllg_edittext_captcha);
        waitFor(code::isEnabled);
        assertTrue("the code field opens once the server sent a code", code.isEnabled());

        code.setText("1234");
        ((CLCheckBox) activity.findViewById(R.id.cllg_checkbox_agree_protocol)).setChecked(true);
        activity.findViewById(R.id.cllg_login_btn).performClick();
        waitFor(() -> !TestappCourierIndex.calls.isEmpty());

        // tokens from login_with_captcha, then the user from user/logininfo (asked with the token)
        assertTrue(AccountHelper.isLogin(activity));
        assertFalse(AccountHelper.getToken(activity).isEmpty());
        assertFalse(AccountHelper.getUid(activity).isEmpty());
        assertEquals("13800000001", AccountHelper.getLastPhone(activity));
        assertTrue(TestappCourierIndex.calls.get(0).startsWith("loginSuccess"));
        assertTrue(TestappCourierIndex.calls.get(0).contains("13800000001"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheAccount() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // the toolbar's "密码登录" item switches the form, with its tip and no error before anything is typed
        Menu menu = ((ClToolbar) activity.findViewById(R.id.cllg_navigationBar)).getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView tip = activity.findViewById(R.id.cllg_password_tips);
        assertEquals("未设置密码的账号请使用验证码登录", tip.getText().toString());
        assertTrue(cn.branonex.baojia.Views.onScreen(tip));
        ((EditText) activity.findViewById(R.id.cllg_phone_et)).setText("13800000004");
        ((EditText) activity.findViewById(R.id.cllg_password_et)).setText("secret");
        ((CLCheckBox) activity.findViewById(R.id.cllg_checkbox_agree_protocol)).setChecked(true);
        activity.findViewById(R.id.cllg_login_btn).performClick();
        waitFor(() -> !TestappCourierIndex.calls.isEmpty());

        assertTrue(AccountHelper.isLogin(activity));
        assertEquals("13800000004", AccountHelper.getLastPhone(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromTheMineTabTheBarHoldsTheBackArrowAndItsMenuBelowTheStatusBar() throws Exception {
        // 我的 -> 未登录, signed out: the carrier's one-tap sign-in is not there, so LoginActivity opens
        cn.branonex.newenergycar.MainActivity main = Robolectric.buildActivity(cn.branonex.newenergycar.MainActivity.class).setup().visible().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(cn.branonex.newenergycar.R.id.tab)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView name = main.findViewById(cn.branonex.newenergycar.R.id.tvName);
        assertEquals("未登录", name.getText().toString());
        name.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        LoginEmptyActivity empty = Robolectric.buildActivity(LoginEmptyActivity.class, opened).setup().get();
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // adaptStatusBar's padding comes on top of the 48dp bar
        ClToolbar bar = login.findViewById(R.id.cllg_navigationBar);
        int barDp = (int) (48 * login.getResources().getDisplayMetrics().density);
        assertTrue("the status bar's padding", bar.getPaddingTop() > 0);
        assertTrue("the bar holds padding + 48dp", bar.getHeight() >= bar.getPaddingTop() + barDp);
        android.view.View arrow = null;
        for (int i = 0; i < bar.getToolbar().getChildCount(); i++) {
            if (bar.getToolbar().getChildAt(i) instanceof android.widget.ImageButton) arrow = bar.getToolbar().getChildAt(i);
        }
        assertNotNull(arrow);
        android.view.View menuTitle = cn.branonex.baojia.Views.findText(bar, "密码登录");
        assertNotNull(menuTitle);
        int[] barAt = new int[2];
        bar.getLocationInWindow(barAt);
        for (android.view.View v : new android.view.View[]{arrow, menuTitle}) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue("inside the window", cn.branonex.baojia.Views.onScreen(v));
            assertTrue("below the status bar", at[1] >= barAt[1] + bar.getPaddingTop());
            assertTrue("inside the bar", at[1] + v.getHeight() <= barAt[1] + bar.getHeight());
        }
    }

    @Test
    public void withoutTheAgreementTickedNothingIsSent() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cllg_edittext_phone)).setText("13800000002");
        EditText code = activity.findViewById(R.id.cllg_edittext_captcha);
        code.setEnabled(true);
        code.setText("1234");
        activity.findViewById(R.id.cllg_login_btn).performClick();
        waitFor(() -> false);

        assertFalse(AccountHelper.isLogin(activity));
        assertTrue(TestappCourierIndex.calls.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void courierLoginRouteFallsBackToTheLoginScreen() throws Exception {
        // an earlier run's pre-fetch had worked; at this start (MainActivity's initLogin) the
        // carrier SDK and the passport host both answer that one-key login is not available
        com.dratetia.libraries.login.auth.prefs.LoginPrefs.setPrePhone(app, true);
        com.dratetia.libraries.login.courier.CourierHelper.initLogin(app);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.endsWith("api_v2/tyrz_info")));
        assertFalse(com.dratetia.libraries.login.auth.prefs.LoginPrefs.isPrePhone(app));
        assertFalse(com.dratetia.libraries.login.auth.UmcAuthHelper.INSTANCE.hasLoginType());

        assertTrue(CourierManager.getInstance().navigate(app,
                new CourierRequest.Builder().withModule("login").withPath("main").build()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginEmptyActivity.class.getName(), opened.getComponent().getClassName());

        // the carrier's one-tap sign-in is not available here: the screen hands over to LoginActivity
        LoginEmptyActivity empty = Robolectric.buildActivity(LoginEmptyActivity.class, opened).setup().get();
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void passiveRouteAsksForBothAgreementsThenSignsInTheRememberedNumber() throws Exception {
        // an earlier sign-in left its number behind
        AccountHelper.saveUserInfo(app, "105", "OldDriver", null, "13800000021");
        AccountHelper.clear(app);
        assertTrue(CourierManager.getInstance().navigate(app,
                new CourierRequest.Builder().withModule("login").withPath("passive").build()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        PassiveEmptyActivity passive = Robolectric.buildActivity(PassiveEmptyActivity.class, opened).setup().get();

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog userProtocol = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(userProtocol != privacy && userProtocol.isShowing());
        assertNull(shadowOf(passive).getNextStartedActivity());
        userProtocol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(passive).getNextStartedActivity();
        assertEquals(PassiveLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(passive.isFinishing());

        // the number shows masked; the code goes to the real one, and its four digits sign in
        PassiveLoginActivity login = Robolectric.buildActivity(PassiveLoginActivity.class, next).setup().visible().get();
        assertEquals("138****0021", ((EditText) login.findViewById(R.id.cllg_edittext_phone)).getText().toString());
        login.findViewById(R.id.cllg_textview_ok).performClick();
        android.widget.ViewFlipper steps = login.findViewById(R.id.cllg_viewflipper);
        waitFor(() -> steps.getDisplayedChild() == 2);
        assertTrue(server.store().object("captchas").has("13800000021"));
        // the SMS page shows its code input and countdown (not the image-code page)
        assertTrue(cn.branonex.baojia.Views.onScreen(login.findViewById(R.id.cllg_edittext_captcha)));
        assertTrue(cn.branonex.baojia.Views.onScreen(login.findViewById(R.id.cllg_textview_countdown)));
        assertFalse(cn.branonex.baojia.Views.onScreen(login.findViewById(R.id.cllg_textview_image_code_ok)));
        ((EditText) login.findViewById(R.id.cllg_edittext_captcha)).setText("1234");
        waitFor(() -> !TestappCourierIndex.calls.isEmpty());

        assertTrue(AccountHelper.isLogin(login));
        assertTrue(TestappCourierIndex.calls.get(0).startsWith("loginSuccess"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void declinedPrivacyLeavesWithoutLogin() {
        PassiveEmptyActivity passive = Robolectric.buildActivity(PassiveEmptyActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(passive).getNextStartedActivity());
        assertTrue(passive.isFinishing());
        assertEquals("loginCancel", TestappCourierIndex.calls.get(0));
    }

    @Test
    public void aSignInAnsweredWithAnErrorStatusLetsTheUserTypeTheCodeAgain() throws Exception {
        PassiveLoginActivity login = Robolectric.buildActivity(PassiveLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cllg_edittext_phone)).setText("13800000022");
        login.findViewById(R.id.cllg_textview_ok).performClick();
        android.widget.ViewFlipper steps = login.findViewById(R.id.cllg_viewflipper);
        waitFor(() -> steps.getDisplayedChild() == 2);

        // the code is sent, but the sign-in request meets no endpoint: 404
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url() + "/gone");
        EditText code = login.findViewById(R.id.cllg_edittext_captcha);
        code.setText("1234");
        waitFor(() -> code.getVisibility() == android.view.View.VISIBLE);

        assertEquals(android.view.View.VISIBLE, code.getVisibility());
        assertEquals(android.view.View.GONE, login.findViewById(R.id.cllg_captcha_progress).getVisibility());
        assertFalse(AccountHelper.isLogin(login));
    }
}
