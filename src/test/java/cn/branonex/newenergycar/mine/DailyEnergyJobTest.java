package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.forum.TaskRewardDialog;
import cn.branonex.newenergycar.ui.user.energyplan.DailyEnergyActivity;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import stubserver.Json;

/** Daily energy (the mine tab's 每日充电): today's tasks with the user's progress, and the recommended ones. */
@RunWith(RobolectricTestRunner.class)
public class DailyEnergyJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static RecyclerView list(DailyEnergyActivity screen, String fragmentClass) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragmentClass)) {
                return f.getView().findViewById(R.id.mutiRecyclerView);
            }
        }
        throw new AssertionError("no " + fragmentClass);
    }

    @Test
    public void tasksShowProgressAndOpenTheirPage() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = MineTab.tap(R.id.tvDailyEnergy);
        assertEquals(DailyEnergyActivity.class.getName(), intent.getComponent().getClassName());
        DailyEnergyActivity screen = Robolectric.buildActivity(DailyEnergyActivity.class, intent).setup().visible().get();

        RecyclerView daily = list(screen, "DailyTaskFragment");
        ServerRule.await(() -> MineTab.rows(daily, R.id.tvTitle).size() == 2);
        assertEquals(Arrays.asList("Daily sign-in", "Share an article"), MineTab.rows(daily, R.id.tvTitle));
        assertEquals(Arrays.asList("(1/1)", "(1/3)"), MineTab.rows(daily, R.id.tvTimes));
        assertEquals(Arrays.asList("+10", "+5"), MineTab.rows(daily, R.id.tvContent));
        // done for today: the button says so and does nothing; not done: it offers the task's own action
        Button done = MineTab.row(daily, R.id.tvTitle, "Daily sign-in").findViewById(R.id.btConfirm);
        assertEquals("已完成", done.getText().toString());
        assertTrue(done.isSelected());
        assertFalse(done.isClickable());
        assertEquals(Arrays.asList("已完成", "去分享"), MineTab.rows(daily, R.id.btConfirm));

        RecyclerView recommended = list(screen, "RecommendTaskFragment");
        ServerRule.await(() -> MineTab.rows(recommended, R.id.tvTitle).size() == 2);
        assertEquals(Arrays.asList("Add your car", "Post a topic"), MineTab.rows(recommended, R.id.tvTitle));
        // a task without its own button text gets the default one
        assertEquals(Arrays.asList("去添加", "去完成"), MineTab.rows(recommended, R.id.btConfirm));
        View post = MineTab.row(recommended, R.id.tvTitle, "Post a topic").findViewById(R.id.btConfirm);
        post.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("news_url").endsWith("h5.app.example/task/post"));
    }

    @Test
    public void sharingATaskShowsItsReward() throws Exception {
        SignedIn.user101(serverRule.server);
        DailyEnergyActivity screen = Robolectric.buildActivity(DailyEnergyActivity.class,
                MineTab.tap(R.id.tvDailyEnergy)).setup().visible().get();
        RecyclerView daily = list(screen, "DailyTaskFragment");
        ServerRule.await(() -> MineTab.rows(daily, R.id.tvTitle).size() == 2);
        Views.tapText(daily, "去分享");
        // the share panel: the user picks WeChat, whose start reports the share to the server
        Dialog panel = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> Views.findText(panel.getWindow().getDecorView(), "微信") != null);
        ((View) Views.findText(panel.getWindow().getDecorView(), "微信").getParent()).performClick();

        Intent[] reward = new Intent[1];
        ServerRule.await(() -> (reward[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TaskRewardDialog.class.getName(), reward[0].getComponent().getClassName());
        TaskRewardDialog dialog = Robolectric.buildActivity(TaskRewardDialog.class, reward[0]).setup().visible().get();
        TextView content = dialog.findViewById(R.id.tvContent);
        assertEquals("Share an article  +5", content.getText().toString());
        assertTrue(Views.onScreen(content));
        assertEquals(2, Json.find(serverRule.server.store().list("tasks"), "id", "2").get("complete_num").getAsInt());
    }

    @Test
    public void sharingATaskTellsHowTheShareGoes() throws Exception {
        SignedIn.user101(serverRule.server);
        DailyEnergyActivity screen = Robolectric.buildActivity(DailyEnergyActivity.class,
                MineTab.tap(R.id.tvDailyEnergy)).setup().visible().get();
        RecyclerView daily = list(screen, "DailyTaskFragment");
        ServerRule.await(() -> MineTab.rows(daily, R.id.tvTitle).size() == 2);
        Views.tapText(daily, "去分享");
        Dialog panel = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> Views.findText(panel.getWindow().getDecorView(), "微信") != null);
        ((View) Views.findText(panel.getWindow().getDecorView(), "微信").getParent()).performClick();
        // the share's tip (准备分享.., then how it went) shows over the screen
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
