package stubserver;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.PagedTopicList;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The news (clinfo's CommunityApi) and feedback (FeedbackApi) services, as ApiFactory builds them
 * with newenergycar.server set, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndFeedbackServerTest {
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

    @Test
    public void newsListPagesByPosAndLimit() throws Exception {
        CommunityApi news = ApiFactory.create(CommunityApi.class);
        PagedTopicList<InfoFeedItem> first = news.getNewsList(null, "1", 1, null, null).execute().body().getData();
        assertEquals(1, first.getTopic().size());
        assertEquals("9001", first.getTopic().get(0).getInfo_tid());
        assertTrue(first.isIs_more());
        PagedTopicList<InfoFeedItem> next = news.getNewsList(first.getPos(), "1", 1, null, null).execute().body().getData();
        assertEquals("9002", next.getTopic().get(0).getInfo_tid());
        assertFalse(next.isIs_more());
    }

    @Test
    public void sentFeedbackShowsInTheList() throws Exception {
        FeedbackApi feedback = ApiFactory.create(FeedbackApi.class);
        assertEquals(1, feedback.submitFeedback("B12345", "2", "21", null, "Price of the E5 is wrong",
                "13800000001", null, null).execute().body().getCode());
        FeedbackListResponse list = feedback.getFeedbackList("1", "10").execute().body();
        assertEquals(1, list.getList().size());
        FeedbackRecordModel sent = list.getList().get(0);
        assertEquals("Price of the E5 is wrong", sent.getContent());
        assertEquals("Car data", sent.getCategoryDesc());
        assertEquals("Wrong price", sent.getSubCategoryDesc());
        assertEquals("B12345", sent.getCarNumber());
    }

    @Test
    public void unknownTopicAndEmptyFeedbackAnswerErrors() throws Exception {
        ApiResponse<TopicResponse> topic = ApiFactory.create(CommunityApi.class).getTopicDetail("404404").execute().body();
        assertEquals(404, topic.code);
        assertEquals("no topic 404404", topic.getMsg());
        assertNull(topic.getData());
        assertEquals("missing content", ApiFactory.create(FeedbackApi.class)
                .submitFeedback(null, "1", null, null, " ", null, null, null).execute().body().getMsg());
    }
}
