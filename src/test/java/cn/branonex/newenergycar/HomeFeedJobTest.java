package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.libraries.clinfo.model.info.InfoSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.newenergycar.api.ApiService;
import cn.branonex.newenergycar.model.main.MainFlowResponse;
import stubserver.StubServer;

/**
 * The home tab's requests as MainFragment makes them: the banners and icons of position 1, then
 * the news flow 20 at a time, each next page asked with the cursor (pos) the previous one gave.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        // drops the services an earlier test made for its own server
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void feedLoadsAndPages() throws Exception {
        ApiService api = ApiFactory.create(ApiService.class);
        assertEquals(2, api.getBanners(1).execute().body().getData().size());
        assertEquals(4, api.getHomeIcons(1).execute().body().getData().size());

        MainFlowResponse first = api.getInfoFlow(null, 20).execute().body();
        assertEquals(1, first.getCode());
        List<Object> page1 = first.getData().getTopic();
        assertEquals(20, page1.size());
        assertTrue(page1.get(0) instanceof InfoSummary);
        String pos = first.getData().getPos();
        assertNotNull(pos);

        MainFlowResponse second = api.getInfoFlow(pos, 20).execute().body();
        List<Object> page2 = second.getData().getTopic();
        assertEquals(5, page2.size());
        // the second page goes on where the first stopped
        assertTrue(((InfoSummary) page2.get(0)).getTitle() != null
                && !((InfoSummary) page2.get(0)).getTitle().equals(((InfoSummary) page1.get(0)).getTitle()));
    }
}
