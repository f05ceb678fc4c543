package com.dratetia.libraries.clinfo;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.PagedTopicList;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clinfo.result.repo.InfoRepository;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed's first page and the page after it, loaded the way the list's view model loads
 * them (InfoRepository.loadList on Headline/news_list), from the server replacement.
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
