package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.onScreen;
import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.courier.ClchelunCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/**
 * The community home as the app gets it: the forum module's courier ("clchelun") hands out its
 * community fragment (MainListFragment), which lists Homepage/recContent from the server
 * replacement. Skipped while the courier's modules are still out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Fragment communityFragment() {
        ClchelunCourierClient client = CourierManager.getInstance().getModule(ClchelunCourierClient.class);
        assertNotNull("the forum module's courier", client);
        Fragment fragment = client.getFragmentCommunity();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void homeListsThePostsNewestFirstThenTheAdSlots() throws Exception {
        Fragment home = communityFragment();
        RecyclerView list = home.getView().findViewById(R.id.mutiRecyclerView);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        ServerRule.await(() -> adapter.getDataCount() > 0);

        // the four posts of the data set, newest first, each opening its page tagged as pushed
        String[] tids = {"8004", "8003", "8002", "8001"};
        for (int i = 0; i < tids.length; i++) {
            MainTopicModel post = (MainTopicModel) adapter.getItem(i);
            assertEquals(tids[i], post.tid);
            assertEquals("newenergycar://topic/" + tids[i] + "?push_from=1", post.src_url);
        }
        assertEquals("Charging station photo walk", ((MainTopicModel) adapter.getItem(0)).getTitle());
        // a post's row opens the topic's own page (through the in-app browser's opener), its title on screen
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, 0);
        row.itemView.performClick();
        CommonBrowserActivity opener = Robolectric.buildActivity(CommonBrowserActivity.class,
                shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        Intent sent = shadowOf(opener).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), sent.getComponent().getClassName());
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, sent).setup().visible().get();
        ServerRule.await(() -> {
            TextView title = topic.findViewById(R.id.single_title);
            return title != null && onScreen(title) && title.getText().toString().endsWith("Charging station photo walk");
        });
        // then the short-video row; the first page gets the feed ad and the video ad slot after
        // them (index 7 and 10, clamped to a shorter page)
        assertTrue(adapter.getItem(4) instanceof VideoListModel);
        assertTrue(adapter.getItem(5) instanceof FilterOption);
        assertTrue(adapter.getItem(6) instanceof FilterOption);
        assertEquals(7, adapter.getDataCount());
    }

    @Test
    public void anAtlasArticleShowsItsRow() throws Exception {
        // an article (type 0x400) of content type 2, a picture atlas, the newest post
        serverRule.server.store().list("topics").add(JsonParser.parseString("{tid:'8090',fid:'31',uid:'101',type:1024,content_type:2,"
                + "title:'The E5 in pictures',imgs:['http://images.example/atlas/8090.png'],posts:99,admires:0,ctime:'1700000000'}"));
        Fragment home = communityFragment();
        RecyclerView list = home.getView().findViewById(R.id.mutiRecyclerView);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        ServerRule.await(() -> adapter.getDataCount() > 0);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("The E5 in pictures"));
    }

    @Test
    public void theNewsPageShowsItsChannelsWithoutTheLoaderOverThem() throws Exception {
        Fragment media = CourierManager.getInstance().getModule(ClchelunCourierClient.class).getFragmentMedia();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, media).commitNow();
        TabLayout tabs = media.getView().findViewById(R.id.tabsSession);
        ServerRule.await(() -> tabs.getTabCount() > 0);
        assertEquals(View.GONE, media.getView().findViewById(R.id.clchelun_loadingView).getVisibility());
    }

    @Test
    public void homeOffersARetryWhenTheServerIsDown() throws Exception {
        serverRule.server.stop();
        Fragment home = communityFragment();
        LoadingDataTipsView tips = home.getView().findViewById(R.id.alertview);
        PageAlertView alert = tips.findViewById(R.id.alert_layout);
        // the first load fails: the whole page offers to load again, the list stays empty
        ServerRule.await(() -> alert.getVisibility() == View.VISIBLE && alert.isClickable());
        assertEquals(PageAlertView.NET_ERROR_MSG, alert.getMessage().toString());
        RecyclerView list = home.getView().findViewById(R.id.mutiRecyclerView);
        assertEquals(0, ((HeaderFooterAdapter<?>) list.getAdapter()).getDataCount());
    }
}
