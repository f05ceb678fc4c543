package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.login.BindPhoneActivity;
import com.dratetia.libraries.login.PhoneNumberActivity;
import com.dratetia.support.courier.TestappCourierIndex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.courier.login.LoginCourier;
import cn.branonex.newenergycar.ui.user.PassiveBindPhoneActivity;
import cn.branonex.newenergycar.utils.location.UserPrefs;

/**
 * The app's bind-phone screen (PassiveBindPhoneActivity.start, as LoginHelper opens it): SMS code with its
 * countdown, then the number is bound. And the login part's binding, as a page's bind-phone call opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PassiveBindPhoneJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private PassiveBindPhoneActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PassiveBindPhoneActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PassiveBindPhoneActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theCodeSentBindsTheNumber() throws Exception {
        SignedIn.user101(serverRule.server);
        PassiveBindPhoneActivity bind = open();
        ((EditText) bind.findViewById(R.id.phoneInput)).setText("13900000009");
        bind.findViewById(R.id.sendCodeButton).performClick();
        ViewFlipper steps = bind.findViewById(R.id.stepFlipper);
        ServerRule.await(() -> steps.getDisplayedChild() == 2);
        assertEquals("已发送至139-0000-0009", ((TextView) bind.findViewById(R.id.sentToText)).getText().toString());
        TextView countdown = bind.findViewById(R.id.countdownText);
        assertEquals("60秒后重新获取", countdown.getText().toString());
        assertTrue(Views.onScreen(countdown));

        // the fourth digit completes the code and sends it
        ((EditText) bind.findViewById(R.id.codeInput)).setText("1234");
        ServerRule.await(bind::isFinishing);
        assertEquals("13900000009", serverRule.server.store().list("users").get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void aWrongNumberIsNotSent() throws Exception {
        PassiveBindPhoneActivity bind = open();
        ((EditText) bind.findViewById(R.id.phoneInput)).setText("12800000009");
        bind.findViewById(R.id.sendCodeButton).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) bind.findViewById(R.id.stepFlipper)).getDisplayedChild());
    }

    /** a page's bind-phone call (JsBridgeHandler): PhoneNumberActivity, then BindPhoneActivity binds, and the app keeps the number */
    @Test
    public void aPagesBindCallBindsTheNumberAndTheAppKeepsIt() throws Exception {
        TestappCourierIndex.restoreAppModule();
        SignedIn.user101(serverRule.server);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LoginCourier.openBindPhone(page, "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneNumberActivity.class.getName(), intent.getComponent().getClassName());
        PhoneNumberActivity number = Robolectric.buildActivity(PhoneNumberActivity.class, intent).setup().visible().get();
        ((EditText) number.findViewById(R.id.editView)).setText("13900000009");
        next(number); // 下一步
        // (the courier's own start of PhoneNumberActivity is on the same list)
        Intent[] bindIntent = new Intent[1];
        ServerRule.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(number).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent().getClassName().equals(BindPhoneActivity.class.getName())) bindIntent[0] = started.intent;
            return bindIntent[0] != null;
        });
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent[0]).setup().visible().get();
        ServerRule.await(() -> serverRule.server.store().object("captchas").has("13900000009"));
        ((EditText) bind.findViewById(R.id.cllg_editText1)).setText("1234");
        next(bind); // 提交
        ServerRule.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", UserPrefs.loadUserInfo(bind).getPhone());
    }

    private static void next(Activity screen) {
        ((ClToolbar) screen.findViewById(R.id.cllg_navigationBar)).getMenu().performIdentifierAction(0, 0);
    }
}
