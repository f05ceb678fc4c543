package com.dratetia.libraries.clinfo;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewRootImpl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.PagedTopicList;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clinfo.model.AdSlot;
import com.dratetia.libraries.clinfo.result.repo.InfoRepository;
import com.dratetia.libraries.clinfo.scheme.SchemeRouter;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoFragment2;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoMultiTypeAdapter;
import com.dratetia.libraries.clinfo.ui.info.item.AtlasItemAdapter;
import com.dratetia.libraries.clinfo.ui.info.item.BigImageAdapter;
import com.dratetia.libraries.clinfo.ui.info.item.MixedAdDelegate;
import com.dratetia.libraries.clinfo.ui.info.item.SingleImageDelegate;
import com.dratetia.libraries.clinfo.ui.info.item.VideoAdapter;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed's first page and the page after it, loaded the way the list's view model loads
 * them (InfoRepository.loadList on Headline/news_list), from the server replacement; and the list
 * screen that a news category link opens (InfoActivity with InfoFragment2): each kind of item in
 * its own row, and the next page appended when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListJobTest {
    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    @Test
    public void refreshThenNextPageContinuesFromTheCursor() throws Exception {
        InfoRepository repository = new InfoRepository();
        ApiResponse<PagedTopicList<InfoFeedItem>> first = await(repository.loadList("0", null, 2, null, null));
        assertNotNull(first);
        assertEquals(1, first.code);
        assertEquals(2, first.data.getTopic().size());
        assertTrue(first.data.isIs_more());
        assertNotNull(first.data.getPos());

        ApiResponse<PagedTopicList<InfoFeedItem>> next = await(repository.loadList("0", first.data.getPos(), 2, null, null));
        assertNotNull(next);
        Set<String> firstIds = new HashSet<>();
        for (InfoFeedItem item : first.data.getTopic()) firstIds.add(item.getInfo_tid());
        assertFalse(next.data.getTopic().isEmpty());
        for (InfoFeedItem item : next.data.getTopic()) assertFalse(firstIds.contains(item.getInfo_tid()));
    }

    @Test
    public void theCategoryScreenShowsEachKindInItsRowAndAppendsTheNextPage() throws Exception {
        // a news category link as the courier hands it to clinfo (news/list?id=..&title=..)
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(SchemeRouter.handleUri(from, Uri.parse("newenergycar://news/list?id=90&title=Guide"), null));
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.mutiRecyclerView);
        InfoMultiTypeAdapter adapter = (InfoMultiTypeAdapter) list.getAdapter();
        ServerRule.await(() -> !adapter.getItems().isEmpty());

        // 20 of the category's 22 news, then the flow ad slot of zone 1745
        List<Object> items = adapter.getItems();
        assertEquals(21, items.size());
        assertEquals("1745", ((AdSlot) items.get(20)).id);
        SingleImageDelegate.SingleImageHolder article = row(list, "9101");
        assertEquals("Charging at home: wallbox or portable?", article.title.getText().toString());
        assertTrue(row(list, "9103") instanceof BigImageAdapter.BigImageHolder);
        AtlasItemAdapter.AtlasViewHolder album = row(list, "9104");
        assertEquals("3", album.getCountView().getText().toString());
        VideoAdapter.VideoHolder video = row(list, "9107");
        assertEquals("Video: tyre wear on heavy EVs", video.title.getText().toString());
        assertEquals("01:35", video.getDurationView().getText().toString());
        // the flow-ad binder draws the slot: 0 px high until its ad comes (once in view), then the ad's height
        assertTrue(list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(20)) instanceof MixedAdDelegate.AdHolder);
        list.scrollToPosition(20);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((AdSlot) items.get(20)).isReqSuccessful;
        });

        // the end of the list asks for the next page: its two news and another ad slot follow, under the ad
        // (the ad in first: a row that grows under a running scroll pushes the footer out of the window)
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return adapter.getItems().size() > 21;
        });
        assertTrue(Views.onScreen(list.getLayoutManager().findViewByPosition(20)));
        assertEquals(24, items.size());
        assertEquals("9121", ((InfoFeedItem) items.get(21)).getInfo_tid());
        assertEquals("9122", ((InfoFeedItem) items.get(22)).getInfo_tid());
        assertTrue(items.get(23) instanceof AdSlot);
    }

    @Test
    public void aPageWhoseViewGoesWhileItLoadsLoadsAgainWhenItComesBack() throws Exception {
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(SchemeRouter.handleUri(from, Uri.parse("newenergycar://news/list?id=90&title=Guide"), null));
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        InfoFragment2 page = (InfoFragment2) screen.getSupportFragmentManager().findFragmentById(R.id.flContent);
        ServerRule.await(() -> !((InfoMultiTypeAdapter) ((RecyclerView) page.getView().findViewById(R.id.mutiRecyclerView)).getAdapter()).getItems().isEmpty());
        // a reload runs while a pager takes the page's view away, then gives the page a new view
        page.refreshData();
        screen.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.mutiRecyclerView);
        ServerRule.await(() -> !((InfoMultiTypeAdapter) list.getAdapter()).getItems().isEmpty());
    }

    @Test
    public void eachRowAsksTheServerForItsPictures() throws Exception {
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(SchemeRouter.handleUri(from, Uri.parse("newenergycar://news/list?id=90&title=Guide"), null));
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        // the window is shown as a phone shows it (here its views report it GONE, and Fresco's views load only when shown)
        ((ViewRootImpl) screen.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        RecyclerView list = screen.findViewById(R.id.mutiRecyclerView);
        ServerRule.await(() -> !((InfoMultiTypeAdapter) list.getAdapter()).getItems().isEmpty());
        // the single-picture, big-picture, three-picture and video rows each fetch their picture
        for (String picture : new String[]{"9101-0", "9103-0", "9105-2", "9107-0"}) {
            row(list, picture.substring(0, 4));
            ServerRule.await(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET images.example/info/" + picture)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <H> H row(RecyclerView list, String tid) {
        List<Object> items = ((InfoMultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof InfoFeedItem && tid.equals(((InfoFeedItem) items.get(i)).getInfo_tid())) {
                return (H) holder(list, i);
            }
        }
        throw new AssertionError("no row for " + tid);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aCategoryListsOnlyItsOwnArticles() throws Exception {
        ApiResponse<PagedTopicList<InfoFeedItem>> page = await(new InfoRepository().loadList("2", null, 20, null, null));
        assertNotNull(page);
        assertEquals(1, page.data.getTopic().size());
        InfoFeedItem item = page.data.getTopic().get(0);
        assertEquals("9003", item.getInfo_tid());
        assertEquals(4, item.getShow_type());
        assertFalse(page.data.isIs_more());
    }
}
