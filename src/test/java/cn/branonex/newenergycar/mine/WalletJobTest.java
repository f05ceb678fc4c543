package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.user.wallet.UserWalletActivity;
import cn.branonex.newenergycar.ui.user.wallet.WalletFragment;
import cn.branonex.newenergycar.ui.user.wallet.WithdrawSuccessFragment;

/** The wallet shows the signed-in user's balance from the server and hands it to the withdraw choice. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void balanceIsShownAndPassedToTheWithdrawScreen() throws Exception {
        SignedIn.user101(serverRule.server);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserWalletActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, intent).setup().get();
        TextView money = wallet.findViewById(R.id.tvMoney);
        ServerRule.await(() -> "12.50".contentEquals(money.getText()));

        wallet.findViewById(R.id.tvCash).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(WalletFragment.class, withdraw.getSerializableExtra("fragment_class"));
        assertEquals("12.50", withdraw.getBundleExtra("args").getString("extra_max_balance"));
    }

    @Test
    public void theWithdrawalDoneScreensConfirmClosesIt() {
        // as a successful withdrawal opens it
        Intent done = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("fragment_class", WithdrawSuccessFragment.class);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, done).setup().get();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }
}
