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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.forum.RecommendFragment;
import cn.branonex.newenergycar.utils.location.ConfigPrefs;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.SendTagActivity;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.google.gson.JsonObject;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;

/**
 * The community tab (RecommendFragment): the banner, then the recommended topics under it; a topic opens its
 * detail (a topic with a video as a video card), the post button the composer for the forum the
 * app's config names, where the topic is posted.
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
        // a topic with a video shows as a video card, its picture on screen
        View video = list[0].getChildAt(2);
        assertEquals("Free chargers at Chaoyang Park", ((TextView) video.findViewById(R.id.title)).getText().toString());
        assertTrue(Views.onScreen(video.findViewById(R.id.main_info_video_container)));

        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8004", detail.getStringExtra("tid"));
        // its three pictures one under another, each with its caption under it, all on screen
        ForumSingleActivity page = Robolectric.buildActivity(ForumSingleActivity.class, detail).setup().visible().get();
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> {
            ViewGroup pictures = root.findViewById(R.id.my_img_view);
            return pictures != null && pictures.getChildCount() == 6 && Views.onScreen(pictures);
        });
        ViewGroup pictures = root.findViewById(R.id.my_img_view);
        assertEquals("Zhangjiakou: the new 480 kW pile", ((TextView) pictures.getChildAt(5)).getText().toString());
        for (int i = 0; i < pictures.getChildCount(); i++) {
            View picture = pictures.getChildAt(i);
            assertTrue("picture row " + i, Views.onScreen(picture) && picture.getRight() <= pictures.getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sending notification decodes its icon as a phone does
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

        // the composer with its hints; a topic posted there is stored in that forum
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        context.deleteDatabase("forum_draft.db");
        SendActivity send = Robolectric.buildActivity(SendActivity.class, composer).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = send.findViewById(com.branonex.libries.send.R.id.cs_topic_title);
        TextView text = send.findViewById(com.branonex.libries.send.R.id.cs_etContent);
        assertTrue(Views.onScreen(title) && Views.onScreen(text));
        assertEquals("标题（选填，最多20字）", title.getHint().toString());
        assertEquals("输入内容", text.getHint().toString());
        title.setText("Chargers at the mall");
        ((SendGroupView) send.findViewById(com.branonex.libries.send.R.id.cs_llContent)).setText("Two new fast chargers on level B2.");
        // a tag from the tag picker, and a vote of two options
        send.findViewById(com.branonex.libries.send.R.id.cs_send_tag_view).performClick();
        ShadowActivity.IntentForResult tagStart = shadowOf(send).getNextStartedActivityForResult();
        SendTagActivity tags = Robolectric.buildActivity(SendTagActivity.class, tagStart.intent).setup().get();
        View groups = tags.findViewById(com.branonex.libries.send.R.id.cs_tag_list);
        ServerRule.await(() -> Views.findText(groups, "Road trip") != null);
        Views.findText(groups, "Road trip").performClick();
        ((ClToolbar) tags.findViewById(com.branonex.libries.send.R.id.cs_navigationBar)).getMenu()
                .performIdentifierAction(com.branonex.libries.send.R.id.cs_menu_ok_btn, 0);
        shadowOf(send).receiveResult(tagStart.intent, android.app.Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        ((SendMsgView) send.findViewById(com.branonex.libries.send.R.id.cs_send_msg_view)).getRankView()
                .setVoteTexts(Arrays.asList("Level B2", "Home wallbox"));
        Views.findText(send.findViewById(com.branonex.libries.send.R.id.cs_navigationBar), "发布").performClick();
        Intent service = shadowOf(send).getNextStartedService();
        Robolectric.buildService(ServiceSubmitTopic.class, service).create().startCommand(0, 1);
        ServerRule.await(() -> serverRule.server.store().list("topics").size() == 5);
        JsonObject posted = serverRule.server.store().list("topics").get(4).getAsJsonObject();
        assertEquals("Chargers at the mall", posted.get("title").getAsString());
        assertEquals(ConfigPrefs.getFid(context), posted.get("fid").getAsString());
        assertEquals("Road trip", posted.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, posted.getAsJsonArray("vote_options").size());

        // the sent topic leads the community tab's feed, on screen
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) again.findViewById(R.id.tab)).getTabAt(2).select();
        RecyclerView[] feed = new RecyclerView[1];
        ServerRule.await(() -> {
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment && f.getView() != null) {
                    feed[0] = f.getView().findViewById(R.id.mutiRecyclerView);
                }
            }
            return feed[0] != null && titles(feed[0]).size() >= 2;
        });
        assertEquals("Chargers at the mall", titles(feed[0]).get(0));
        assertTrue(Views.onScreen(Views.findText(feed[0], "Chargers at the mall")));
    }
}
