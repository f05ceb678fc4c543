package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.ui.cartype.CarSelectResultActivity;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.rank.EnergyPersonRankActivity;

/** The app's own links (newenergycar://...) as its pages open them: each host to its screen with what the link says. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Test
    public void linksOpenTheirScreens() {
        Intent tab = DeepLinks.open("newenergycar://main_tab/open?tabIndex=3");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // the link counts tabs from 1, the screen from 0
        assertEquals(2, tab.getIntExtra("tabIndex", -1));

        Intent result = DeepLinks.open("newenergycar://car_collections/filter/result?brand=Aurora&price=10-20&title=Cheap%20EVs");
        assertEquals(CarSelectResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject filter = JsonParser.parseString(result.getStringExtra("car_filter")).getAsJsonObject();
        assertEquals("Aurora", filter.get("brand").getAsString());
        assertEquals("10-20", filter.get("price").getAsString());
        assertEquals("Cheap EVs", result.getStringExtra("car_title"));

        assertEquals(EnergyPersonRankActivity.class.getName(),
                DeepLinks.open("newenergycar://ranking/person").getComponent().getClassName());
    }

    @Test
    public void theFirstTabsLinkNamesTheFirstTab() {
        // tab 1 of the link is tab 0 of the screen, which an open main screen then selects
        Intent home = DeepLinks.open("newenergycar://main_tab/open?tabIndex=1");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tabIndex", -1));
    }

    @Test
    public void webLinksGoToTheBrowserAndUnknownAppLinksNowhere() {
        Intent web = DeepLinks.open("http://h5.app.example/event/1");
        assertEquals(CommonBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.app.example/event/1", web.getStringExtra("news_url"));
        // an app link no host handles is swallowed rather than shown as a page
        assertNull(DeepLinks.open("newenergycar://no_such_screen/home"));
    }

    @Test
    public void aWebviewLinkOpensTheAddressItCarries() {
        // the link carries the address encoded once; its plus and percent sign stay as they are
        Intent web = DeepLinks.open("newenergycar://webview/open?url="
                + android.net.Uri.encode("http://h5.app.example/s?q=a+b&off=5%"));
        assertEquals(CommonBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.app.example/s?q=a+b&off=5%", web.getStringExtra("news_url"));
    }

    @Test
    public void aForumLinkWithoutItsPathOpensNothing() {
        assertNull(DeepLinks.open("newenergycar://forum"));
    }
}
