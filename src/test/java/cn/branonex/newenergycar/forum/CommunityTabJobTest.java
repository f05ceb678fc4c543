package cn.branonex.newenergycar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.forum.RecommendFragment;
import cn.branonex.newenergycar.utils.location.ConfigPrefs;
import com.branonex.libries.topic.SendActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;

/**
 * The community tab (RecommendFragment): the banner, then the recommended topics under it; a topic opens its
 * detail, the post button the composer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTabJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** the titles of the topic rows the list has laid out, in order */
    private static List<String> titles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void topicsAreShownUnderTheBannerAndOpenTheirDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.mutiRecyclerView);
                }
            }
            return list[0] != null && titles(list[0]).size() >= 2;
        });
        // the banner is the first row, and no taller than the pictures it shows
        View banner = list[0].getChildAt(0);
        assertTrue(banner.findViewById(R.id.vp_pager) != null);
        assertTrue(banner.getHeight() < list[0].getHeight() / 2);
        // the server's recommended topics, newest first, each under its poster
        List<String> shown = titles(list[0]);
        assertEquals("Charging station photo walk", shown.get(0));
        assertEquals("Free chargers at Chaoyang Park", shown.get(1));
        View first = list[0].getChildAt(1);
        assertEquals("VoltFan", ((TextView) first.findViewById(R.id.tvUserName)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8004", detail.getStringExtra("tid"));
    }

    @Test
    public void thePostButtonOpensTheComposerForTheForumTheAppIsSetUpWith() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, serverRule.server.store().signIn("13800000001"), null, null);
        AccountHelper.saveUserInfo(context, "101", "GreenDriver", "", "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // MainActivity keeps the app's config (common/getConfig), whose forum new posts go to
        ServerRule.await(() -> ConfigPrefs.getFid(context) != null);
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ClToolbar toolbar = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                toolbar = (ClToolbar) ((ViewGroup) f.getView().findViewById(R.id.rlTop)).getChildAt(0);
            }
        }
        assertEquals("发帖", toolbar.getMenu().findItem(R.id.recommend_post).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.recommend_post, 0);
        Intent composer = shadowOf(main).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals(ConfigPrefs.getFid(context), composer.getStringExtra("tag_forum_id"));
    }
}
