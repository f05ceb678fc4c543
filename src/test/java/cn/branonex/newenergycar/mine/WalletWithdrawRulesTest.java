package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.user.wallet.WalletWithdrawFragment;

/** The Alipay withdraw form, in the container the wallet opens it in, checks the amount before asking. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawRulesTest {

    private ContainerActivity open(String maxBalance) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("extra_max_balance", maxBalance);
        ContainerActivity.Launcher.startFromContext(caller, WalletWithdrawFragment.class, args);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void anAmountBelowOneYuanIsRefused() {
        ContainerActivity container = open("12.50");
        // the hosted form titles the container's toolbar
        assertEquals("通过支付宝提现", container.getToolbar().getTitle().toString());
        ((EditText) container.findViewById(R.id.wallet_alipay_account)).setText("13800000001");
        ((EditText) container.findViewById(R.id.wallet_alipay_name)).setText("Li Lei");
        ((EditText) container.findViewById(R.id.wallet_balance)).setText("0.5");
        container.findViewById(R.id.wallet_withdraw_cash).performClick();
        assertEquals("提现必须大于等于1元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyWalletCannotWithdraw() {
        ContainerActivity container = open("0.00");
        assertFalse(container.findViewById(R.id.wallet_withdraw_cash).isEnabled());
    }
}
