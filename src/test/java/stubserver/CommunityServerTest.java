package stubserver;

import com.dratetia.libraries.clcommunity.api.ApiDratetiaBranonexCn;
import com.dratetia.libraries.clcommunity.model.forum.ForumPageModel;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;
import com.dratetia.libraries.clcommunity.model.tag.TagResponse;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The community host as clcommunity's ApiDratetiaBranonexCn reaches it on the server
 * replacement: forums of a category, question tags by update time, a moderation call without a
 * signed-in manager.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityServerTest {
    private StubServer server;
    private ApiDratetiaBranonexCn api;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        api = ApiFactory.create(ApiDratetiaBranonexCn.class);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void forumsOfACategoryWithTheirTopicCount() throws Exception {
        ForumPageModel.ForumData cars = api.getForumListByCategory("1", "0", null, 20).execute().body().getData();
        // one forum a series: Aurora E5, Aurora S3, Breeze P7, Current One
        assertEquals(4, cars.getForum().size());
        assertEquals("Aurora E5 owners", cars.getForum().get(0).name);
        assertEquals("2", cars.getForum().get(0).topics);
    }

    @Test
    public void questionTagsOnlyWhenTheDeviceCopyIsOlder() throws Exception {
        TagResponse.TagResponseData old = api.fetchTags(0L).execute().body().data;
        assertEquals(5, old.list.size());
        assertEquals(1600000000L, old.server_updatetime);
        assertEquals(0, api.fetchTags(1600000000L).execute().body().data.list.size());
    }

    @Test
    public void movingATopicNeedsASignedInManager() throws Exception {
        BaseResponse r = api.moveTopic("32", "8001", "off topic").execute().body();
        assertEquals(401, r.getCode());
        assertEquals("please sign in", r.msg);
    }
}
