package com.dratetia.support.skeleton;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.branonex.baojia.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic's page (ForumSingleActivity.launch, as the topic rows open it) shows placeholder rows
 * while the topic loads, and gives the page back once the server has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SkeletonJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void placeholderRowsWhileTheTopicLoadsThenThePage() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity.launch(list, "8003");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // created: the request is out, its answer not yet taken from the main looper
        ActivityController<ForumSingleActivity> controller = Robolectric.buildActivity(ForumSingleActivity.class, intent).create();
        SkeletonRecyclerView skeleton = controller.get().findViewById(R.id.skeleton);
        assertEquals(View.VISIBLE, skeleton.getRecyclerView().getVisibility());
        assertTrue(skeleton.getRecyclerView().getAdapter().getItemCount() > 0);

        controller.start().resume().visible();
        ServerRule.await(() -> skeleton.getRecyclerView().getVisibility() == View.GONE);
        controller.pause().stop().destroy();
    }
}
