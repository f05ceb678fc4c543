package com.dratetia.libries.clvideolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libries.clvideolist.adapter.VideoListAdapter;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.ClchelunCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;

/**
 * The short-video player list as the app opens it: the community home (the forum module's
 * MainListFragment) shows the server's short-video row; tapping a video there opens
 * VideoListActivity on it, one video a page with its author and title, its player given the
 * video's address. The row's "more" tile opens the feature's video wall (StaggeredVideoListActivity)
 * with the server's videos, each opening the player list, which ends with them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListScreenJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** a tap on a tile reaches the view in it that listens for clicks */
    private static boolean tap(View v) {
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** the community home's short-video row, laid out */
    private RecyclerView homeVideoRow(AppCompatActivity host) throws Exception {
        CommunityState.Companion.setMCtx(RuntimeEnvironment.getApplication());
        Fragment home = CourierManager.getInstance().getModule(ClchelunCourierClient.class).getFragmentCommunity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView feed = home.getView().findViewById(cn.branonex.newenergycar.R.id.mutiRecyclerView);
        HeaderFooterAdapter<?> items = (HeaderFooterAdapter<?>) feed.getAdapter();
        int[] row = {-1};
        ServerRule.await(() -> {
            for (int i = 0; i < items.getItemCount(); i++) {
                if (items.getItem(i) instanceof VideoListModel) row[0] = i;
            }
            return row[0] >= 0;
        });
        assertEquals(2, ((VideoListModel) items.getItem(row[0])).getData().size());
        feed.scrollToPosition(row[0]);
        layout(feed);
        RecyclerView videos = feed.findViewHolderForAdapterPosition(row[0]).itemView
                .findViewById(com.dratetia.libraries.clcommunity.R.id.clcom_row_small_video_recycler);
        layout(videos);
        return videos;
    }

    @Test
    public void aVideoTappedInTheHomeRowPlaysInTheVideoList() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView videos = homeVideoRow(host);
        videos.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());

        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, opened).setup().get();
        RecyclerView pages = screen.findViewById(R.id.rv_page2);
        ServerRule.await(() -> pages.getChildCount() > 0);
        assertEquals(2, pages.getAdapter().getItemCount());
        VideoListAdapter.VideoViewHolder page = (VideoListAdapter.VideoViewHolder) pages.getChildViewHolder(pages.getChildAt(0));
        assertEquals("@GreenDriver", page.name.getText().toString());
        assertEquals("One year with my E5", page.title.getText().toString());
        SimpleExoPlayer player = (SimpleExoPlayer) page.getPlayerView().getPlayer();
        String played = ((ProgressiveMediaSource) player.getMediaSource()).uri.toString();
        assertTrue(played, played.endsWith("images.example/video/8001.mp4"));
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void doubleTapsLikeTheVideoOnce() throws Exception {
        AccountHelper.saveLoginInfo(RuntimeEnvironment.getApplication(), server.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(RuntimeEnvironment.getApplication(), "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        homeVideoRow(host).getChildAt(0).performClick();
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView pages = screen.findViewById(R.id.rv_page2);
        ServerRule.await(() -> pages.getChildCount() > 0);
        VideoListAdapter.VideoViewHolder page = (VideoListAdapter.VideoViewHolder) pages.getChildViewHolder(pages.getChildAt(0));
        doubleTap(page.mVideoLis);
        ServerRule.await(() -> likes() == 1);
        assertTrue(page.admire.isSelected());
        // a second double tap on the liked video keeps the like
        doubleTap(page.mVideoLis);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, likes());
        assertTrue(server.server.requests().stream().noneMatch(r -> r.endsWith("topic/unadmire")));
    }

    private int likes() {
        synchronized (server.server.store()) {
            int n = 0;
            for (com.google.gson.JsonElement a : server.server.store().list("admires")) {
                if ("8001".equals(a.getAsJsonObject().get("tid").getAsString())) n++;
            }
            return n;
        }
    }

    private static void doubleTap(com.dratetia.libries.clvideolist.widget.VideoRootViewGroup v) {
        long t = android.os.SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            v.onTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            v.onTouchEvent(android.view.MotionEvent.obtain(at, at + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    @Test
    public void aVideoWallOpenedWithoutAFeatureShowsItsTip() {
        Intent noFeature = new Intent(RuntimeEnvironment.getApplication(), StaggeredVideoListActivity.class);
        StaggeredVideoListActivity wall = Robolectric.buildActivity(StaggeredVideoListActivity.class, noFeature).setup().get();
        assertTrue(Views.onScreen(Views.findText(wall.getWindow().getDecorView(), "参数错误")));
    }

    @Test
    public void theRowsMoreTileOpensTheFeaturesVideoWall() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView videos = homeVideoRow(host);
        tap(videos.getChildAt(videos.getChildCount() - 1));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(StaggeredVideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("77", opened.getStringExtra("feature_id"));

        StaggeredVideoListActivity wall = Robolectric.buildActivity(StaggeredVideoListActivity.class, opened).setup().get();
        RecyclerView grid = wall.findViewById(R.id.recyclerContent);
        ServerRule.await(() -> grid.getAdapter() != null && ((HeaderFooterAdapter<?>) grid.getAdapter()).getDataCount() == 2);
        layout(grid);
        grid.getChildAt(1).performClick();
        Intent player = shadowOf(wall).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("8003", player.getStringExtra("tid"));
        assertEquals(2, player.getParcelableArrayListExtra("videos").size());

        // the player list asks for the page after the wall's videos: there is none, so it keeps two
        int asked = server.server.requests().size();
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, player).setup().visible().get();
        RecyclerView pages = screen.findViewById(R.id.rv_page2);
        ServerRule.await(() -> server.server.requests().stream().skip(asked).anyMatch(r -> r.contains("Topic/getHomeVideoList")));
        ServerRule.await(() -> ApiFactory.client().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pages.getAdapter().getItemCount());
        assertTrue(Views.onScreen(pages.getChildAt(0)));
    }
}
