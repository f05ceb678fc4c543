package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.rank.EnergyPersonRankActivity;
import cn.branonex.newenergycar.ui.rank.EnergyTopRankActivity;

/**
 * The owners' energy ranking (the ranking/person link): everyone by energy, and the signed-in user's own place.
 * The cars' ranking: a list per tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonRankJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private EnergyPersonRankActivity open() throws Exception {
        Intent i = DeepLinks.open("newenergycar://ranking/person");
        EnergyPersonRankActivity a = Robolectric.buildActivity(EnergyPersonRankActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerRanks);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        return a;
    }

    @Test
    public void signedOutSeesTheListAndALoginHint() throws Exception {
        EnergyPersonRankActivity a = open();
        assertEquals("未登录", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("登录显示我的排名", ((TextView) a.findViewById(R.id.tvRankInfo)).getText().toString());
    }

    @Test
    public void signedInSeesTheirPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, serverRule.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
        EnergyPersonRankActivity a = open();
        assertEquals("VoltFan", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        // last of the list: already on it, so no shortfall
        assertEquals("当前排名2", ((TextView) a.findViewById(R.id.tvRankInfo)).getText().toString());
        assertEquals("80", ((TextView) a.findViewById(R.id.tvEnergyValue)).getText().toString());
    }

    @Test
    public void carRankingTabsSwitchTheirLists() throws Exception {
        EnergyTopRankActivity a = Robolectric.buildActivity(EnergyTopRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnergyTopRankActivity.class)).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.recyclerContent);
        ServerRule.await(() -> Views.findText(list, "Aurora E5") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(list, "Aurora E5")));
        assertTrue(Views.onScreen(a.findViewById(R.id.rlAllIndicator)));
        // 续航: the list by range, the indicator under its tab
        a.findViewById(R.id.tab_life).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(a.findViewById(R.id.rlLifeIndicator)));
        assertEquals(View.GONE, a.findViewById(R.id.rlAllIndicator).getVisibility());
        assertTrue(Views.onScreen(Views.findText(list, "续航")));
        a.findViewById(R.id.tab_charge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(list, "快充")));
    }

    @Test
    public void accelerationTabRanksTheQuickestFirstWithItsTime() throws Exception {
        EnergyTopRankActivity a = Robolectric.buildActivity(EnergyTopRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnergyTopRankActivity.class)).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.recyclerContent);
        ServerRule.await(() -> Views.findText(list, "Aurora E5") != null);
        a.findViewById(R.id.tab_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // each series by its quickest style's 0-100 km/h time
        assertTrue(Views.onScreen(list.getChildAt(0)));
        assertEquals("|Breeze P7|5.9s|加速|", Views.texts(list.getChildAt(0)));
        assertEquals("|Current One|6.5s|加速|", Views.texts(list.getChildAt(1)));
    }
}
