package com.dratetia.libraries.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel;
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

import java.time.Duration;

import account.AccountHelper;
import stubserver.StubServer;

import static com.dratetia.libraries.login.LoginJobTest.waitFor;
import static com.dratetia.libraries.login.ResetPasswordJobTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone number the way PhoneNumberActivity leads to it: the number is checked on the
 * passport host, then BindPhoneActivity (signed-in account) or ThirdBindPhoneActivity (after a
 * third-party sign-in) sends the SMS code and binds.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {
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

    private Intent nextScreen(Intent intent) throws Exception {
        PhoneNumberActivity number = Robolectric.buildActivity(PhoneNumberActivity.class, intent).setup().get();
        clickMenu(number); // 下一步: api/is_valid_phone
        ShadowActivity shadow = shadowOf(number);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    @Test
    public void signedInAccountBindsANewPhone() throws Exception {
        String token = server.store().signIn("13800000031");
        AccountHelper.saveLoginInfo(app, token, "rf" + token, 3600L);
        Intent bind = nextScreen(new Intent(app, PhoneNumberActivity.class)
                .putExtra("phone", "13800000032").putExtra("type", 1));
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        waitFor(() -> server.store().object("captchas").has("13800000032"));
        ((EditText) activity.findViewById(R.id.cllg_editText1)).setText("1234");
        clickMenu(activity); // 提交: user/bind_phone, then user/logininfo
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000032", AccountHelper.getPhone(activity));
        assertTrue(AccountHelper.isLogin(activity));
        assertEquals("13800000032", server.store().userByPhone("13800000032").get("phone").getAsString());
    }

    @Test
    public void bindAfterWeixinSignInIsRefusedWithoutTheSdk() throws Exception {
        FillUserInfoOpenOauthModel model = new FillUserInfoOpenOauthModel();
        model.access_token = "wx-token";
        model.openid = "wx-openid";
        Intent bind = nextScreen(new Intent(app, PhoneNumberActivity.class)
                .putExtra("phone", "13800000033").putExtra("model", model).putExtra("type", 10));
        assertEquals(ThirdBindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        ThirdBindPhoneActivity activity = Robolectric.buildActivity(ThirdBindPhoneActivity.class, bind).setup().get();
        ((EditText) activity.findViewById(R.id.cllg_editText1)).setText("1234");
        clickMenu(activity); // 提交: oauth/weixin, which the server replacement refuses
        waitFor(() -> false);

        assertFalse(activity.isFinishing());
        assertTrue(AccountHelper.getToken(activity).isEmpty());
    }

    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        // the passport host cannot be reached when the screens ask for the SMS code
        System.setProperty(ApiFactory.SERVER_PROPERTY, "http://127.0.0.1:1");
        for (Class<? extends LoginBaseActivity> screen : java.util.Arrays.asList(BindPhoneActivity.class, ThirdBindPhoneActivity.class)) {
            LoginBaseActivity activity = Robolectric.buildActivity(screen, new Intent(app, screen)
                    .putExtra("phone", "13800000034").putExtra("model", new FillUserInfoOpenOauthModel())).setup().get();
            TextView send = activity.findViewById(R.id.cllg_button);
            waitFor(send::isEnabled);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            // "请重试": the button asks for a code again, not after a countdown
            assertTrue(screen.getSimpleName(), send.isEnabled());
            assertEquals("获取验证码", send.getText().toString());
        }
    }
}
