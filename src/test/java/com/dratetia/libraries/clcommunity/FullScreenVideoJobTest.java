package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.newenergycar.ad.Router;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.libraries.clcommunity.widget.ForumVideoView;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A topic's inline video (ForumVideoView): once its data is set, a tap on the playing video opens
 * FullScreenVideoPlayerActivity, which hands the same address to its player view; the route
 * main:fullscreen (Router.openFullscreenUrl) opens the app's own full-screen player the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoJobTest {
    private static final String VIDEO = "http://video.example.com/topic/15_640_360_1.mp4";

    @Test
    public void tappingATopicVideoPlaysItFullScreen() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ForumVideoView video = new ForumVideoView(detail, null);
        detail.setContentView(video);
        video.setData(VIDEO, null, 15);

        video.findViewById(R.id.video_control_video_view).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, intent.getStringExtra("url"));
        FullScreenVideoPlayerActivity screen =
                Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup().get();
        ClVideoPlayerView player = screen.findViewById(R.id.player_video);
        assertEquals(VIDEO, player.getUrl());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theFullscreenRouteOpensTheAppsPlayer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.INSTANCE.openFullscreenUrl(from, VIDEO);

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity.class.getName(),
                intent.getComponent().getClassName());
        cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity screen = Robolectric.buildActivity(
                cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity.class, intent).setup().get();
        ClVideoPlayerView player = screen.findViewById(cn.branonex.newenergycar.R.id.video_view);
        assertEquals(VIDEO, player.getUrl());
    }

    @Test
    public void withoutAnAddressTheScreenCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoPlayerActivity.start(from, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FullScreenVideoPlayerActivity screen =
                Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(((ClVideoPlayerView) screen.findViewById(R.id.player_video)).getUrl());
    }
}
