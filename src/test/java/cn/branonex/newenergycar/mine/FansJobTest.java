package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.ui.user.AttentiveListActivity;
import cn.branonex.newenergycar.ui.user.FansListActivity;

/** Fans and follows of the signed-in user, as the mine tab opens them (extra_uid = own uid). */
@RunWith(RobolectricTestRunner.class)
public class FansJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static boolean follows(ServerRule rule, String from, String to) {
        for (JsonElement e : rule.server.store().list("follows")) {
            if (from.equals(e.getAsJsonObject().get("from").getAsString()) && to.equals(e.getAsJsonObject().get("to").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFanFollowedBackCanBeUnfollowedFromTheList() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("extra_uid", "101");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, intent).setup().visible().get();
        assertEquals("我的粉丝", fans.getToolbar().getTitle().toString());
        ListView list = fans.findViewById(R.id.fans_listview);
        ServerRule.await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof UserInfo);
        UserInfo fan = (UserInfo) list.getAdapter().getItem(0);
        assertEquals("VoltFan", fan.getNick());
        assertEquals(1, fan.getIs_following());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("VoltFan", ((TextView) row.findViewById(R.id.cl_item_user_nameText)).getText().toString());
        row.findViewById(R.id.badgeIcon).performClick();
        assertEquals(0, fan.getIs_following());
        ServerRule.await(() -> !follows(serverRule, "101", "102"));
    }

    @Test
    public void followsListShowsWhomTheUserFollows() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentiveListActivity.class).putExtra("extra_uid", "101");
        AttentiveListActivity follows = Robolectric.buildActivity(AttentiveListActivity.class, intent).setup().visible().get();
        assertEquals("我关注的", follows.getToolbar().getTitle().toString());
        ListView list = follows.findViewById(R.id.list_view);
        ServerRule.await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof UserInfo);
        assertEquals("VoltFan", ((UserInfo) list.getAdapter().getItem(0)).getNick());
        assertTrue(follows(serverRule, "101", "102"));
    }
}
