package com.dratetia.libraries.clcommunity;

import com.dratetia.libraries.clcommunity.extra.ListResult;
import com.dratetia.libraries.clcommunity.extra.ListState;
import com.dratetia.libraries.clcommunity.model.topic.DetailResponse;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicDetailRepository;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The topic detail page loads its topic with author and forum through TopicDetailRepository
 * (topic/topic_get with with_forum=1).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private ListResult<DetailResponse> load(String tid) throws Exception {
        LiveData<ListResult<DetailResponse>> live = new TopicDetailRepository().getTopicWithForum(tid, null);
        live.observeForever(r -> { });
        CommunityServerRule.await(() -> live.getValue().getState() != ListState.Loading.INSTANCE
                || live.getValue().getData() != null);
        return live.getValue();
    }

    @Test
    public void topicComesWithItsAuthorAndForum() throws Exception {
        DetailResponse.DetailData data = load("8001").getData().getData();
        assertEquals("One year with my E5", data.topic.getTitle());
        assertEquals("101", data.topic.getUid());
        assertEquals("Aurora E5 owners", data.forum.name);
        assertEquals("101", data.user.uid);
    }

    @Test
    public void anUnknownTopicIsAnErrorWithTheServersMessage() throws Exception {
        ListResult<DetailResponse> result = load("9999");
        assertNull(result.getData());
        assertTrue(result.getState() instanceof ListState.Error);
        assertEquals("no topic 9999", ((ListState.Error) result.getState()).getMessage());
    }

    @Test
    public void aClosedTopicPageLeavesNoActionObserverOnItsActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "topic").commitNow();
        new TopicActionPresenter(page);
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(ViewModelProviders.of(activity).get(TopicManageViewModel.class).getPendingResult().hasObservers());
    }
}
