package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.FansListActivity;
import cn.branonex.newenergycar.ui.user.UserGradeActivity;
import cn.branonex.newenergycar.utils.deeplink.DeepLinkRouter;

/** The mine tab, as a main_tab link opens it in MainActivity: the signed-in user's numbers from the server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private MainActivity open() {
        // the main_tab link, as a page or a push opens it: tabs count from 1 there
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleUri(host, Uri.parse("newenergycar://main_tab/open?tabIndex=4"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab)).getSelectedTabPosition());
        return main;
    }

    @Test
    public void signedInUserSeesFollowsFansAndEnergy() throws Exception {
        SignedIn.user101(serverRule.server);
        MainActivity main = open();
        // data set: 101 follows 102 and 102 follows 101
        ServerRule.await(() -> main.findViewById(R.id.tvFans) != null
                && "   粉丝  1".contentEquals(((TextView) main.findViewById(R.id.tvFans)).getText()));
        assertEquals("关注  1", ((TextView) main.findViewById(R.id.tvFocus)).getText().toString());
        assertEquals("GreenDriver", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEnergyValue).getVisibility());

        main.findViewById(R.id.tvFans).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FansListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("extra_uid"));

        main.findViewById(R.id.tvEnergyBeneficial).performClick();
        Intent grade = shadowOf(main).getNextStartedActivity();
        assertEquals(UserGradeActivity.class.getName(), grade.getComponent().getClassName());
        assertEquals(Float.parseFloat(((TextView) main.findViewById(R.id.tvMileageValue)).getText().toString()),
                grade.getFloatExtra("mileage", -1f), 0.001f);
    }

    @Test
    public void signedOutUserSeesNoCountsNoEnergyAndIsAskedToLogIn() throws Exception {
        MainActivity main = open();
        ServerRule.await(() -> main.findViewById(R.id.tvRank) != null
                && "登录获得电动人称号".contentEquals(((TextView) main.findViewById(R.id.tvRank)).getText()));
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("   粉丝  --", ((TextView) main.findViewById(R.id.tvFans)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvEnergyValue).getVisibility());
        main.findViewById(R.id.tvFans).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next != null && !FansListActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
