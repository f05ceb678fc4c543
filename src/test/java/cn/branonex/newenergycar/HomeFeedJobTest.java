package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.libraries.clinfo.model.info.InfoSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.api.ApiService;
import cn.branonex.newenergycar.model.main.MainFlowResponse;
import stubserver.StubServer;

/**
 * The home tab's requests as MainFragment makes them: the banners and icons of position 1, then
 * the news flow 20 at a time, each next page asked with the cursor (pos) the previous one gave;
 * the feed's rows show each article's time as a reader reads it.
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
        assertEquals(7, page2.size());
        // the second page goes on where the first stopped
        assertTrue(((InfoSummary) page2.get(0)).getTitle() != null
                && !((InfoSummary) page2.get(0)).getTitle().equals(((InfoSummary) page1.get(0)).getTitle()));
    }

    @Test
    public void feedRowsShowTheirTimeAsAReaderReadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.mutiRecyclerView);
        // the banners, the icons, then the news flow
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20);
        TextView time = null;
        for (int i = 2; time == null && i < 10; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            time = shownTime(list);
        }
        // "How fast chargers count your kWh", the first whose row shows its time
        assertNotNull(time);
        assertEquals("2020-09-16 04:00", time.getText().toString());
    }

    /** the first text laid out in the window that reads as a date and time */
    private static TextView shownTime(View v) {
        if (v instanceof TextView && ((TextView) v).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") && Views.onScreen(v)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownTime(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
