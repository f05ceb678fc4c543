package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.detail.UserEnergyDetailActivity;
import cn.branonex.newenergycar.ui.user.detail.UserEnergyListFragment;

/** The energy detail (the mine tab's available energy): what the user gained and spent, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class EnergyDetailJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static RecyclerView list(UserEnergyDetailActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserEnergyListFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.mutiRecyclerView);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    @Test
    public void gainedAndSpentEnergyAreListedOnTheirTabs() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = MineTab.tap(R.id.tvEnergyValue);
        assertEquals(UserEnergyDetailActivity.class.getName(), intent.getComponent().getClassName());
        UserEnergyDetailActivity screen = Robolectric.buildActivity(UserEnergyDetailActivity.class, intent).setup().visible().get();

        RecyclerView gained = list(screen, 1);
        ServerRule.await(() -> MineTab.rows(gained, R.id.tvTitle).size() == 2);
        assertEquals(Arrays.asList("Daily sign-in", "Shared an article"), MineTab.rows(gained, R.id.tvTitle));
        assertEquals(Arrays.asList("+10", "+5"), MineTab.rows(gained, R.id.tvValue));
        assertEquals(Arrays.asList("2020-09-13 20:26", "2020-09-14 23:13"), MineTab.rows(gained, R.id.tvTime));
        TextView plus = MineTab.row(gained, R.id.tvValue, "+10").findViewById(R.id.tvValue);
        assertEquals(Color.parseColor("#F57524"), plus.getCurrentTextColor());

        RecyclerView spent = list(screen, 2);
        ServerRule.await(() -> MineTab.rows(spent, R.id.tvTitle).size() == 1);
        assertEquals(Arrays.asList("Exchanged for a coupon"), MineTab.rows(spent, R.id.tvTitle));
        TextView minus = MineTab.row(spent, R.id.tvValue, "-50").findViewById(R.id.tvValue);
        assertEquals(Color.parseColor("#333333"), minus.getCurrentTextColor());
    }

    /** the screen as the mine tab opens it */
    private static UserEnergyDetailActivity open() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UserEnergyDetailActivity.start(caller);
        Intent intent = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(UserEnergyDetailActivity.class, intent).setup().visible().get();
    }

    /** the text the list's page alert shows */
    private static String alert(RecyclerView list) {
        ViewGroup alert = ((View) list.getParent().getParent()).findViewById(R.id.alertview);
        for (int i = 0; i < alert.getChildCount(); i++) {
            if (alert.getChildAt(i) instanceof TextView && alert.getVisibility() == View.VISIBLE) {
                return ((TextView) alert.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void aUserWithoutRecordsIsToldThereAreNone() throws Exception {
        SignedIn.user102(serverRule.server);
        RecyclerView gained = list(open(), 1);
        ServerRule.await(() -> "暂无电量明细".equals(alert(gained)));
        assertEquals(1, gained.getAdapter().getItemCount()); // the load-more footer only
    }

    @Test
    public void anExpiredSessionShowsTheServersAnswerUnderTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, "expired-token", null, null);
        AccountHelper.saveUserInfo(context, "101", "GreenDriver", "", "13800000001");
        RecyclerView spent = list(open(), 2);
        ServerRule.await(() -> MineTab.rows(spent, R.id.clui_moreTextView).contains("please sign in"));
    }
}
