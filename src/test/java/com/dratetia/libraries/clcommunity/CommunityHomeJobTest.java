package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel;
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.courier.ClchelunCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;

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
            // (the server replacement serves the page addresses under its own host)
            assertTrue(post.src_url, post.src_url.endsWith("h5.app.example/topic/" + tids[i] + "?push_from=1"));
        }
        assertEquals("Charging station photo walk", ((MainTopicModel) adapter.getItem(0)).getTitle());
        // then the short-video row; the first page gets the feed ad and the video ad slot after
        // them (index 7 and 10, clamped to a shorter page)
        assertTrue(adapter.getItem(4) instanceof VideoListModel);
        assertTrue(adapter.getItem(5) instanceof FilterOption);
        assertTrue(adapter.getItem(6) instanceof FilterOption);
        assertEquals(7, adapter.getDataCount());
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
