package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.config.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.user.wallet.BalanceDetailFragment;
import cn.branonex.newenergycar.ui.user.wallet.UserWalletActivity;
import cn.branonex.newenergycar.ui.user.wallet.WalletFragment;
import cn.branonex.newenergycar.ui.user.wallet.WithdrawSuccessFragment;

/**
 * The wallet shows the signed-in user's balance from the server and hands it to the withdraw choice, which offers
 * WeChat as the remote config says; 明细 lists the records.
 */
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
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, intent).setup().visible().get();
        TextView money = wallet.findViewById(R.id.tvMoney);
        ServerRule.await(() -> "12.50".contentEquals(money.getText()));

        TextView cash = wallet.findViewById(R.id.tvCash);
        assertEquals("提现", cash.getText().toString());
        assertTrue(Views.onScreen(cash));
        cash.performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(WalletFragment.class, withdraw.getSerializableExtra("fragment_class"));
        assertEquals("12.50", withdraw.getBundleExtra("args").getString("extra_max_balance"));
    }

    @Test
    public void theRemoteConfigOffersWechatWithdrawal() throws Exception {
        // the app's start fetches the remote config (a fresh one with an empty store: an earlier
        // start holds the 20 s throttle and the config it stored)
        for (Class<?> c : new Class<?>[]{ConfigManager.class, Class.forName("com.dratetia.support.config.ConfigDbHelper")}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RuntimeEnvironment.getApplication().deleteDatabase("clconfig_db_config_v1.sqlite");
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> ConfigManager.getInstance().getString("ev_weixin_pay_status") != null);

        SignedIn.user101(serverRule.server);
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().visible().get();
        ServerRule.await(() -> "12.50".contentEquals(((TextView) wallet.findViewById(R.id.tvMoney)).getText()));
        wallet.findViewById(R.id.tvCash).performClick();
        ContainerActivity choice = Robolectric.buildActivity(ContainerActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(choice.getWindow().getDecorView(), "微信提现")));
        assertTrue(Views.onScreen(Views.findText(choice.getWindow().getDecorView(), "支付宝提现")));
    }

    @Test
    public void balanceDetailsListEachRecordWithItsTime() throws Exception {
        SignedIn.user101(serverRule.server);
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().visible().get();
        // the toolbar's 明细
        wallet.getToolbar().getMenu().performIdentifierAction(R.id.menu_wallet_detail, 0);
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceDetailFragment.class, intent.getSerializableExtra("fragment_class"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ServerRule.await(() -> Views.findText(list, "Withdraw") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // both records, one above the other, each with the time a reader reads
        for (String text : new String[]{"Invite reward", "2020-09-13 20:26", "+10.00", "Withdraw", "2020-09-15 00:13", "-17.50"}) {
            assertTrue(text, Views.onScreen(Views.findText(list, text)));
        }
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
