package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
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
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.rank.EnergyPersonRankActivity;

/** The owners' energy ranking (the ranking/person link): everyone by energy, and the signed-in user's own place. */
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
}
