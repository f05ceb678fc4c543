package com.dratetia.libraries.clcommunity;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.ui.detail.repository.FollowViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Following a topic's author goes through FollowViewModel (user/friend_add); the server follows
 * only for a signed-in user, and the page shows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUserJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    @Test
    public void followingSignedOutShowsTheServersAnswer() throws Exception {
        LiveData<Resource<Pair<String, Integer>>> live = new FollowViewModel().follow("102");
        live.observeForever(r -> { });
        CommunityServerRule.await(() -> live.getValue().getStatus() != ViewState.Status.LOADING);

        assertEquals(ViewState.Status.FAILED, live.getValue().getStatus());
        assertEquals("please sign in", live.getValue().getMessage());
    }
}
