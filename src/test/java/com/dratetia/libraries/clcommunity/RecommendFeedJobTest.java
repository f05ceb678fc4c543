package com.dratetia.libraries.clcommunity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.IdsParam;
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.ui.feature.HomeListFragment;
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeedAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.viewmodel.VideoTopicViewModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The community's recommend feed (HomeListFragment binds VideoTopicViewModel) asks
 * Homepage/newRecContent for its cards: a topic with pictures is an image card, one with only a
 * video a video card, which the player list also gets; the ad slot follows the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    @Test
    public void firstPageShowsImageAndVideoCards() throws Exception {
        VideoTopicViewModel vm = new VideoTopicViewModel();
        List<Collection<?>> pages = new ArrayList<>();
        vm.getData().observeForever(pages::add);

        vm.request();
        CommunityServerRule.await(() -> !pages.isEmpty());

        List<Object> cards = new ArrayList<>(pages.get(0));
        // a short page gets the feed's ad slot at its end
        assertEquals(3, cards.size());
        assertTrue(cards.get(2) instanceof IdsParam);
        CommonImgModel image = (CommonImgModel) (cards.get(0) instanceof CommonImgModel ? cards.get(0) : cards.get(1));
        assertEquals("One year with my E5", image.getContent());
        assertTrue(image.getImg().endsWith("/topic/8001.png"));
        VideoTopic video = (VideoTopic) (cards.get(0) instanceof VideoTopic ? cards.get(0) : cards.get(1));
        assertEquals("8003", video.getTid());
        assertTrue(video.getVideo().getUrl().endsWith("/video/8003.mp4"));
        assertEquals(1, vm.getAllVideoTopics().size());
    }

    @Test
    public void aFailedNextPageKeepsTheCardsOnScreen() throws Exception {
        HomeListFragment feed = HomeListFragment.Factory.newInstance();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        FeedAdapter adapter = (FeedAdapter) ((RecyclerView) feed.getView().findViewById(R.id.mutiRecyclerView)).getAdapter();
        CommunityServerRule.await(() -> !adapter.getItems().isEmpty());
        int cards = adapter.getItems().size();

        // the next page fails: a tip says so, the cards stay, no full-page retry covers them
        rule.server.stop();
        feed.onLoadMore();
        View retry = feed.getView().findViewById(R.id.skeleton).findViewById(R.id.loading);
        CommunityServerRule.await(() -> retry.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertEquals(cards, adapter.getItems().size());
    }
}
