package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.model.main.MainBannerResponse;
import cn.branonex.newenergycar.model.main.MainIconResponse;
import cn.branonex.newenergycar.ui.cartype.ConditionSelectActivity;
import cn.branonex.newenergycar.ui.main.search.SearchActivity;
import cn.branonex.newenergycar.utils.location.CityPrefs;

/**
 * The home tab as the app opens it (MainActivity, first tab): the banner, the icon row and the
 * first news rows are laid out in the window, with their times as a reader reads them; the feed's video and picture rows bind; an icon tap,
 * an article tap and the bar's search entry open their screens; scrolling to the end loads the next
 * page from the cursor (pos) the first gave; a pull-down refresh comes back with the list. The video
 * article opens on its player, its related reading dated and no taller than its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static int positionOf(FragmentListAdapter adapter, Object key) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object item = adapter.getItems().get(i);
            if (key instanceof Class ? ((Class<?>) key).isInstance(item)
                    : item instanceof InfoFeedItem && key.equals(((InfoFeedItem) item).getTid())) return i;
        }
        return -1;
    }

    /** the row shown for position, scrolled into the window */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", h);
        return h.itemView;
    }

    @Test
    public void homeShowsItsRowsAndOpensThem() throws Exception {
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        ServerRule.await(() -> positionOf(adapter, "9001") >= 0);
        shadowOf(Looper.getMainLooper()).idle();

        // banner, icons and the first article, one under the other within the window
        View banner = list.findViewHolderForAdapterPosition(positionOf(adapter, MainBannerResponse.class)).itemView;
        View icons = list.findViewHolderForAdapterPosition(positionOf(adapter, MainIconResponse.class)).itemView;
        View first = list.findViewHolderForAdapterPosition(positionOf(adapter, "9001")).itemView;
        assertTrue(Views.onScreen(banner.findViewById(R.id.vp_pager)));
        assertTrue(Views.onScreen(Views.findText(icons, "Pick a car")));
        assertTrue(Views.onScreen(icons.findViewById(R.id.ivIcon)));
        assertTrue(Views.onScreen(Views.findText(first, "Aurora E5 long-range test: 480 km in winter")));

        // a row shows its article's time as a reader reads it
        assertTrue(Views.onScreen(Views.findText(shown(list, positionOf(adapter, "9003")), "2020-09-16 04:00")));

        // the video row (9107) and the two-picture row (9109) bind title and pictures
        View video = shown(list, positionOf(adapter, "9107"));
        assertTrue(Views.onScreen(Views.findText(video, "Video: tyre wear on heavy EVs")));
        assertTrue(Views.onScreen(video.findViewById(R.id.main_info_video_img)));
        View images = shown(list, positionOf(adapter, "9109"));
        assertTrue(Views.onScreen(Views.findText(images, "Regenerative braking settings tested")));
        assertTrue(Views.onScreen(((LinearLayout) images.findViewById(R.id.main_info_img_container)).getChildAt(1)));

        // scrolling to the end asks for the second page: 25 articles in all
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return positionOf(adapter, "9122") >= 0;
        });

        // an article row opens the article, an icon its screen
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started at its start
        }
        shown(list, positionOf(adapter, "9102")).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), article.getComponent().getClassName());
        View iconRow = shown(list, positionOf(adapter, MainIconResponse.class));
        ((View) Views.findText(iconRow, "Pick a car").getParent()).performClick();
        assertEquals(ConditionSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the bar's search entry opens the search
        View search = main.findViewById(R.id.rlSearch);
        assertTrue(Views.onScreen(search));
        search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // pulling down reloads the first page and the list comes back to the top (the frame's
        // scroller posts itself until its time is up, so the clock moves a task at a time)
        ListFragmentPtrRefresh ptr = main.findViewById(R.id.clMulti_main_ptr_frame);
        ptr.autoRefresh();
        long end = System.currentTimeMillis() + 10000;
        while (ptr.isRefreshing() || list.getTop() != 0 || positionOf(adapter, "9122") >= 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("the refresh does not come back", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(Views.onScreen(Views.findText(shown(list, positionOf(adapter, "9001")), "Aurora E5 long-range test: 480 km in winter")));
    }

    @Test
    public void theBannerTurnsOnAfterTheListTakesATouchFromIt() throws Exception {
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        ServerRule.await(() -> positionOf(adapter, MainBannerResponse.class) >= 0);
        ViewPager pager = shown(list, positionOf(adapter, MainBannerResponse.class)).findViewById(R.id.vp_pager);
        int page = pager.getCurrentItem();
        // a finger goes down on the banner and the list, scrolling, cancels the banner's touch
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page + 1, pager.getCurrentItem());
    }

    @Test
    public void homeAnsweredWhileAnotherTabShowsHasItsRowsOnReturn() throws Exception {
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        // 我的 tapped before the feed answered; it answers while that tab shows
        assertEquals(-1, positionOf(adapter, "9001"));
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(3).select();
        ServerRule.await(() -> serverRule.server.requests().stream().anyMatch(r -> r.contains("HomePage/getInfoFlow"))
                && ApiFactory.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // back on 首页: banner and first article
        tabs.getTabAt(0).select();
        ServerRule.await(() -> positionOf(adapter, "9001") >= 0 && list.findViewHolderForAdapterPosition(positionOf(adapter, "9001")) != null);
        assertTrue(Views.onScreen(list.findViewHolderForAdapterPosition(positionOf(adapter, MainBannerResponse.class)).itemView.findViewById(R.id.vp_pager)));
        assertTrue(Views.onScreen(Views.findText(shown(list, positionOf(adapter, "9001")), "Aurora E5 long-range test: 480 km in winter")));
    }

    @Test
    public void theVideoArticleOpensOnItsPlayerOverItsRelatedReading() throws Exception {
        // as the feed's video row (9107) opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("info_id", "9107");
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().visible().get();
        View player = detail.findViewById(R.id.main_video_player);
        ServerRule.await(() -> player.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(player));
        // under it the page and its reply box
        assertTrue(Views.onScreen(detail.findViewById(R.id.send_input_et)));
        // a related article shows its time as a reader reads it
        RecyclerView replies = detail.findViewById(R.id.information_reply_listview);
        ServerRule.await(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return Views.findText(replies, "2020-09-13 19:26") != null;
        });
        assertTrue(Views.onScreen(Views.findText(replies, "2020-09-13 19:26")));
        // the related reading is as tall as its rows: at the top of the list, what follows it shows under it
        ServerRule.await(() -> {
            View related = Views.findText(replies, "2020-09-13 19:26");
            while (related != null && related.getParent() != replies) related = (View) related.getParent();
            if (related == null) return false;
            int at = replies.getChildAdapterPosition(related);
            ((LinearLayoutManager) replies.getLayoutManager()).scrollToPositionWithOffset(at, 0);
            shadowOf(Looper.getMainLooper()).idle();
            View next = replies.getLayoutManager().findViewByPosition(at + 1);
            return next != null && Views.onScreen(next);
        });
    }
}
