package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.database.BrowsingHistoryDbHelper;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.user.BrowsingHistoryFragment;

/** Mine -> 我的足迹: an article the reader opened is listed, as the app's HTTP client recorded it. */
@RunWith(RobolectricTestRunner.class)
public class FootprintsJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anOpenedArticleShowsInMyFootprints() throws Exception {
        // the history database of this test's application
        Field instance = BrowsingHistoryDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SignedIn.user101(serverRule.server);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InfoDetailActivity.launch(caller, "9002", "9002");
        Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ServerRule.await(() -> serverRule.server.requests().stream().anyMatch(r -> r.contains("information/info")));

        Intent intent = MineTab.tap(R.id.tvMyHistory);
        assertEquals(BrowsingHistoryFragment.class, intent.getSerializableExtra("fragment_class"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.mutiRecyclerView);
        ServerRule.await(() -> Views.findText(list, "Breeze P7 prices cut by 8,000") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(list, "Breeze P7 prices cut by 8,000")));
    }
}
