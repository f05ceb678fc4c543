package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.onScreen;
import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.MixedTopicAdapter;
import com.dratetia.libraries.clcommunity.ui.activity.ActivityListActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity2;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPkHistoryActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity;
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureBigActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureLiveActivity;
import com.dratetia.libraries.clcommunity.ui.information.TagListActivity;
import com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog;
import com.dratetia.libraries.clcommunity.ui.send.ForumReplyActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupItem;
import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.google.gson.JsonParser;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.courier.SendServiceAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/**
 * The forum screen (CircleMainActivity, "plate/home" and the forum picker open it): its tabs come
 * from forum/forumTag, and the first tab lists the forums under their group's heading
 * (Forum/newGetForumTagList); a forum row opens the forum's page with its topics. Every community
 * screen of the manifest opens the way the app opens it, its main list, pager or field on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreenJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsFromTheServerAndTheFirstListsTheForumsGrouped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class).putExtra("type", 1);
        AppCompatActivity a = Robolectric.buildActivity(CircleMainActivity.class, intent).setup().get();

        ViewPager pager = a.findViewById(R.id.viewPager);
        ServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        PagerAdapter tabs = pager.getAdapter();
        assertEquals("My forums", tabs.getPageTitle(0).toString());
        assertEquals("Car series", tabs.getPageTitle(1).toString());
        assertEquals("Cars", tabs.getPageTitle(2).toString());
        assertEquals("Topics", tabs.getPageTitle(3).toString());

        // tab type 1: the forums page, every forum under its group (nobody signed in: all forums)
        Fragment first = (Fragment) tabs.instantiateItem(pager, 0);
        RecyclerView list = first.getView().findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        ServerRule.await(() -> adapter.getItems().size() >= 3);
        List<Object> rows = adapter.getItems();
        assertEquals("All forums", ((ForumGroupItem) rows.get(0)).getTitle());
        assertEquals("Aurora E5 owners", ((ForumModel) rows.get(1)).name);
        assertEquals("Charging stories", ((ForumModel) rows.get(2)).name);
    }

    /** the first view under v with that id that is laid out on screen, or null */
    private static View shown(View v, int id) {
        if (v.getId() == id && onScreen(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** runs the screen the intent opens, visible, until the view with that id is laid out on screen */
    private static <T extends Activity> T onScreenIn(Class<T> screen, Intent sent, int id) throws Exception {
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, sent).setup().visible().get();
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> shown(root, id) != null);
        return page;
    }

    private static Intent link(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, link);
        return shadowOf(host).getNextStartedActivity();
    }

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aForumRowOpensTheForumPageWithItsTopics() throws Exception {
        CircleMainActivity circles = onScreenIn(CircleMainActivity.class,
                new Intent(app, CircleMainActivity.class).putExtra("type", 1), R.id.mutiRecyclerView);
        RecyclerView forums = (RecyclerView) shown(circles.getWindow().getDecorView(), R.id.mutiRecyclerView);
        ServerRule.await(() -> forums.findViewHolderForAdapterPosition(1) != null);
        forums.findViewHolderForAdapterPosition(1).itemView.performClick();

        ForumMainAreaActivity forum = onScreenIn(ForumMainAreaActivity.class, shadowOf(circles).getNextStartedActivity(), R.id.viewPager);
        assertTrue(onScreen(forum.findViewById(R.id.tabs)));
        assertTrue(texts(forum.findViewById(R.id.app_bar_layout)).contains("Aurora E5 owners|"));
        // under its name, the forum's introduction
        assertTrue(onScreen(findText(forum.findViewById(R.id.app_bar_layout), "Owners of the Aurora E5")));
        // 成为大玩家 opens the forum's big-player page
        forum.findViewById(R.id.forum_be_big).performClick();
        assertTrue(shadowOf(forum).getNextStartedActivity().getStringExtra("news_url").endsWith("/forum/31/big_player"));
        // the first tab (最新) lists the forum's topics, the first row on screen
        RecyclerView topics = (RecyclerView) shown(forum.findViewById(R.id.viewPager), R.id.mutiRecyclerView);
        // (topic rows show titles without their spaces: trimForPreview)
        ServerRule.await(() -> topics.getChildCount() > 0 && texts(topics).contains("OneyearwithmyE5"));
        assertTrue(onScreen(topics.getChildAt(0)));
        // each row with its time as a reader reads it (Beijing time)
        assertTrue(texts(topics.getChildAt(0)), texts(topics.getChildAt(0)).contains("2020-09-17 10:33|"));
        // the other tabs: 推荐 (the forum's recommended topics), 活动 (its activities), 问答 (its questions)
        ViewPager tabs = forum.findViewById(R.id.viewPager);
        String[] times = {"2020-09-17 07:46", "2020-09-13 20:26", "2020-09-17 10:33"};
        for (int tab = 1; tab <= 3; tab++) {
            tabs.setCurrentItem(tab, false);
            String time = times[tab - 1];
            ServerRule.await(() -> {
                View list = shown(tabs, R.id.mutiRecyclerView);
                return list != null && texts(list).contains(time);
            });
            assertTrue(texts(shown(tabs, R.id.mutiRecyclerView)), !texts(shown(tabs, R.id.mutiRecyclerView)).contains("1600"));
        }
        tabs.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // a topic row opens the topic's page
        topics.getChildAt(0).performClick();
        Intent browser = shadowOf(forum).getNextStartedActivity();
        CommonBrowserActivity opener = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        ForumSingleActivity topic = onScreenIn(ForumSingleActivity.class, shadowOf(opener).getNextStartedActivity(), R.id.tieba_single_listview);
        assertEquals("8002", topic.getIntent().getStringExtra("tid"));
        TextView title = (TextView) shown(topic.getWindow().getDecorView(), R.id.single_title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("Winter range: what do you get?"));
    }

    @Test
    public void aForumPageOpenedWithoutAForumIdShowsItsTabs() throws Exception {
        // start() takes a null forum id: no forum's header, its four tabs still there
        ForumMainAreaActivity.start(host, null);
        ForumMainAreaActivity forum = onScreenIn(ForumMainAreaActivity.class, next(), R.id.viewPager);
        assertEquals(4, ((ViewPager) forum.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void aDeletedTopicLeavesTheRecommendedTabEvenWhenItIsTheFirst() throws Exception {
        ForumMainAreaActivity.start(host, "31");
        ForumMainAreaActivity forum = onScreenIn(ForumMainAreaActivity.class, next(), R.id.viewPager);
        ViewPager tabs = forum.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1, false);
        ServerRule.await(() -> {
            View list = shown(tabs, R.id.mutiRecyclerView);
            return list != null && texts(list).contains("2020-09-17 07:46");
        });
        MixedTopicAdapter topics = (MixedTopicAdapter) ((RecyclerView) shown(tabs, R.id.mutiRecyclerView)).getAdapter();
        BaseMainModel first = (BaseMainModel) topics.getItem(0);
        int count = topics.getDataCount();
        // the topic's page posts this once the server has deleted the topic
        EventBus.getDefault().post(new DelTopicEvent(first.tid));
        assertEquals(count - 1, topics.getDataCount());
        assertTrue(topics.getItem(0) != first);
    }

    @Test
    public void anAtlasArticleOfTheForumShowsItsRowInTheRecommendedTab() throws Exception {
        // an article (type 0x400) of content type 2, a picture atlas, the forum's hottest topic
        serverRule.server.store().list("topics").add(JsonParser.parseString("{tid:'8090',fid:'31',uid:'101',type:1024,content_type:2,"
                + "title:'The E5 in pictures',imgs:['http://images.example/atlas/8090.png'],posts:99,admires:0,ctime:'1600500000'}"));
        ForumMainAreaActivity.start(host, "31");
        ViewPager tabs = onScreenIn(ForumMainAreaActivity.class, next(), R.id.viewPager).findViewById(R.id.viewPager);
        tabs.setCurrentItem(1, false);
        ServerRule.await(() -> {
            View list = shown(tabs, R.id.mutiRecyclerView);
            return list != null && texts(list).contains("The E5 in pictures");
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as a phone measures them
    public void aPastActivityCardShowsItsPictureTagAndTitleInItsColumn() throws Exception {
        ForumMainAreaActivity.start(host, "31");
        ForumMainAreaActivity forum = onScreenIn(ForumMainAreaActivity.class, next(), R.id.viewPager);
        ViewPager tabs = forum.findViewById(R.id.viewPager);
        int tab = 0;
        while (!"活动".contentEquals(tabs.getAdapter().getPageTitle(tab))) tab++;
        tabs.setCurrentItem(tab, false);
        // 往期活动: the forum's ended activity (Summer road trip) in the grid's first column
        ServerRule.await(() -> {
            View list = shown(tabs, R.id.mutiRecyclerView);
            return list != null && findText(list, "往期活动") != null && findText(list, "Summer road trip") != null;
        });
        RecyclerView list = (RecyclerView) shown(tabs, R.id.mutiRecyclerView);
        TextView title = findText(list, "Summer road trip");
        View card = list.findContainingItemView(title);
        TextView tag = card.findViewById(R.id.clcom_exercise_tag);
        assertEquals("road trip", tag.getText().toString());
        int[] at = new int[2];
        int[] from = new int[2];
        list.getLocationInWindow(from);
        for (View v : new View[]{card.findViewById(R.id.clcom_exercise_img), tag, title}) {
            assertTrue(v + " on screen", onScreen(v));
            v.getLocationInWindow(at);
            assertTrue(v + " in its column", at[0] >= from[0] && at[0] + v.getWidth() <= from[0] + list.getWidth() / 2);
        }
        // the tag on one line and the title whole
        assertEquals(1, tag.getLineCount());
        assertEquals(0, tag.getLayout().getEllipsisCount(0));
        assertEquals(0, title.getLayout().getEllipsisCount(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void everyCommunityScreenOpensWithItsContentOnScreen() throws Exception {
        CourierManager.getInstance().init(app, new String[]{"clcommunity"});
        ForumDraftModel reply = new ForumDraftModel();
        reply.setType(2);
        reply.setContent("8001");
        reply.setForumName("Mine charges slower in winter");
        int draftId = SendServiceAgent.getForumDbTool(app).insertDraft(reply);
        ForumDraftModel topic = new ForumDraftModel();
        topic.setType(1);
        topic.setTitle("31");
        topic.setLocation("Winter range");
        topic.setForumName("Lost 20% at -10C.");
        topic.setNickname("{}");
        topic.setExtra(new ForumDraftModel.DraftExtra());
        Bundle preview = new Bundle();
        preview.putParcelable("draft", topic);
        Bundle nick = new Bundle();
        nick.putString("type", "nickDialog");

        // the reply draft's editor (its reply bar's layouts, ch_*, are the forum helper's)
        ForumReplyActivity draft = Robolectric.buildActivity(ForumReplyActivity.class,
                new Intent(app, ForumReplyActivity.class).putExtra("id", draftId)).setup().visible().get();
        assertEquals("Mine charges slower in winter", ((TextView) draft.findViewById(R.id.reply_content_tv)).getText().toString());
        // the voice panel opens below the text, which stays on screen
        draft.findViewById(R.id.voiceLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(onScreen(draft.findViewById(R.id.voiceView)));
        assertTrue(onScreen(draft.findViewById(R.id.reply_content_tv)));
        ActivityListActivity.Launcher.start(host, "1", null);
        onScreenIn(ActivityListActivity.class, next(), R.id.viewPager);
        onScreenIn(CircleMainActivity.class, new Intent(app, CircleMainActivity.class).putExtra("type", 1), R.id.viewPager);
        ForumClassifyActivity.Companion.start(host);
        onScreenIn(ForumClassifyActivity.class, next(), R.id.mutiRecyclerView);
        onScreenIn(ForumListByCategoryActivity.class, new Intent(app, ForumListByCategoryActivity.class)
                .putExtra("extra_category", "Cars").putExtra("extra_category_id", "3").putExtra("extra_ishost", true), R.id.bar_list);
        onScreenIn(ForumListByCategoryActivity2.class, new Intent(app, ForumListByCategoryActivity2.class)
                .putExtra("extra_category", "Topics").putExtra("extra_category_id", "2"), R.id.mutiRecyclerView);
        ForumMainAreaActivity.start(host, "31");
        onScreenIn(ForumMainAreaActivity.class, next(), R.id.viewPager);
        onScreenIn(ForumPkHistoryActivity.class, new Intent(app, ForumPkHistoryActivity.class), R.id.mutiRecyclerView);
        CourierManager.getInstance().navigate(host, new CourierRequest.Builder().withModule("topicPreview").withPath("community").withExtras(preview).build());
        onScreenIn(ForumPreviewActivity.class, next(), R.id.clcom_preview);
        ForumSingleActivity.launch(host, "8001");
        onScreenIn(ForumSingleActivity.class, next(), R.id.tieba_single_listview);
        FullScreenVideoPlayerActivity.start(host, "http://images.example/video/8003.mp4");
        onScreenIn(FullScreenVideoPlayerActivity.class, next(), R.id.player_video);
        ReplyListActivity.Launcher.start(host, "60001", "8001", new ReplyForumModel("8001", false, "101", 0, "2", "60001"));
        onScreenIn(ReplyListActivity.class, next(), R.id.tieba_single_listview);
        ForumDraftActivity.start(host);
        onScreenIn(ForumDraftActivity.class, next(), R.id.mutiRecyclerView);
        onScreenIn(FeatureBigActivity.class, link("newenergycar://feature/special?id=9001"), R.id.clcom_feature_list);
        onScreenIn(FeatureLiveActivity.class, link("newenergycar://feature/live?id=9001"), R.id.clcom_feature_list);
        onScreenIn(TagListActivity.class, link("newenergycar://tag/open?id=1"), R.id.clcom_feature_list);
        CourierManager.getInstance().navigate(host, new CourierRequest.Builder().withModule("nickDialog").withPath("community").withExtras(nick).build());
        onScreenIn(ChangeNickDialog.class, next(), R.id.nick_edit);
    }
}
