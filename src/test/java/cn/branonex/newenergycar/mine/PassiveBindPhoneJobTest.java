package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.PassiveBindPhoneActivity;

/** The app's bind-phone screen (PassiveBindPhoneActivity.start, as LoginHelper opens it): SMS code, then the number is bound. */
@RunWith(RobolectricTestRunner.class)
public class PassiveBindPhoneJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private PassiveBindPhoneActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PassiveBindPhoneActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PassiveBindPhoneActivity.class, intent).setup().get();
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
}
