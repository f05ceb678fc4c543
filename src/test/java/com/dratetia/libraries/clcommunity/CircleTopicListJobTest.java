package com.dratetia.libraries.clcommunity;

import androidx.lifecycle.LiveData;

import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.MainTopicLoader;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModelFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A circle's question list (DratetiaHuiListFragment: ForumViewModel on MainTopicLoader) holds the
 * forum's question topics from Topic/getForumAskTopic.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicListJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    @Test
    public void aForumListsItsQuestions() throws Exception {
        ForumViewModel vm = new ForumViewModelFactory("31", new MainTopicLoader()).create(ForumViewModel.class);
        LiveData<Resource<List<Object>>> status = (LiveData) vm.getLoadStatus();
        status.observeForever(r -> { });
        vm.load();
        CommunityServerRule.await(() -> status.getValue() != null
                && status.getValue().getStatus() != ViewState.Status.LOADING);

        assertEquals(ViewState.Status.SUCCESS, status.getValue().getStatus());
        List<Object> topics = status.getValue().getData();
        assertEquals(1, topics.size());
        assertEquals("8002", ((MainTopicModel) topics.get(0)).getTid());
    }
}
