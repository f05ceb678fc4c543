package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cldata.ApiFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/** Every link of the price part's UriRouter, opened as the app opens a link (its browser opener hands it to the courier): each screen opens and stays open while the server's answers arrive; the price list's quick tags and the review pages show their rows. */
@RunWith(RobolectricTestRunner.class)
public class PricePartRoutesJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static final String[] LINKS = {
            "autopaiwz://baojia/calculator", "autopaiwz://baojia/search", "autopaiwz://baojia/ranksale",
            "autopaiwz://baojia/depreciate/11", "autopaiwz://baojia/garage?needPush=true", "autopaiwz://baojia/selector",
            "autopaiwz://baojia/praise/main?serialID=11", "autopaiwz://baojia/praise/post?serialID=11",
            "autopaiwz://baojia/praise/post?serialID=11&carID=111&carName=2020%20Standard%20Range",
            "autopaiwz://baojia/features?tagIndex=1", "autopaiwz://main/baojia", "autopaiwz://clchexingku/open",
            "autopaiwz://clchexingku/car/series/11", "autopaiwz://clchexingku/car/depreciate/11",
            "autopaiwz://clchexingku/car/style/111", "autopaiwz://clchexingku/parameter/series/11",
            "autopaiwz://clchexingku/loan/111", "autopaiwz://clchexingku/enquiry/price/111?flag=1&from=CarSer",
            "autopaiwz://clchexingku/enquiry/price/111?flag=2&from=CarSer", "autopaiwz://clchexingku/enquiry/price/111",
    };

    @Test
    public void everyLinkOpensItsScreen() throws Exception {
        StringBuilder failed = new StringBuilder();
        for (String link : LINKS) {
            try {
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                CommonBrowserActivity.launchNewsUrl(host, link);
                Intent intent = shadowOf(host).getNextStartedActivity();
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(screen, intent).setup().visible();
                ServerRule.await(() -> ApiFactory.client().dispatcher().runningCallsCount() == 0
                        && ApiFactory.client().dispatcher().queuedCallsCount() == 0);
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                String s = trace.toString();
                failed.append(link).append(": ").append(s, 0, Math.min(1500, s.length())).append('\n');
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }

    private static Activity open(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, link);
        return Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void priceListsQuickTagsShowAndReachTheRankPages() throws Exception {
        Activity prices = open("autopaiwz://main/baojia");
        View page = prices.getWindow().getDecorView();
        ServerRule.await(() -> Views.findText(page, "Hot sellers") != null);
        View hot = (View) Views.findText(page, "Hot sellers").getParent();
        assertTrue(Views.onScreen(hot));
        // no blank ad strip or goods block above them while the server has none
        assertFalse(prices.findViewById(R.id.linearlayout_ad_text_link).isShown());
        assertFalse(prices.findViewById(R.id.bj_commodity_tryout_mainview).isShown());
        hot.performClick();
        assertEquals(CommonActivity.class.getName(), shadowOf(prices).getNextStartedActivity().getComponent().getClassName());
        ((View) Views.findText(page, "SUV").getParent()).performClick();
        assertEquals(BaojiaContainerActivity.PAGE_TYPE_PICK_CAR_V1, shadowOf(prices).getNextStartedActivity()
                .getIntExtra(BaojiaContainerActivity.EXTRA_ENTER_TYPE, 0));
    }

    /** taps a quick tag of the price list and opens the page it starts; answers the names its list shows */
    private static String listedBy(String tag) throws Exception {
        Activity prices = open("autopaiwz://main/baojia");
        View page = prices.getWindow().getDecorView();
        ServerRule.await(() -> Views.findText(page, tag) != null);
        ((View) Views.findText(page, tag).getParent()).performClick();
        Activity pick = Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(prices).getNextStartedActivity()).setup().visible().get();
        android.widget.ListView list = pick.findViewById(R.id.pick_car_result_listview);
        // the rows are read once the answer's rows are laid out within the window
        StringBuilder names = new StringBuilder();
        ServerRule.await(() -> {
            names.setLength(0);
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.car_name);
                if (name != null && Views.onScreen(name)) names.append(name.getText()).append('|');
            }
            return names.length() > 0;
        });
        return names.toString();
    }

    @Test
    public void priceRangeAndClassPagesListTheirOwnSeries() throws Exception {
        // 80k-150k: only the series priced in it; 150k-200k another; the SUV page its SUVs
        assertEquals("Aurora S3|", listedBy("80k-150k"));
        assertEquals("Aurora E5|", listedBy("150k-200k"));
        assertEquals("Aurora E5|Current One|", listedBy("SUV"));
    }

    @Test
    public void searchPageShowsItsCancel() throws Exception {
        Activity search = open("autopaiwz://baojia/search");
        assertTrue(Views.onScreen(Views.findText(search.getWindow().getDecorView(), "取消")));
    }

    @Test
    public void featurePageNamesItsTags() throws Exception {
        // 个性选车 at its second tag: each tag shows its word, the chosen one its series
        Activity features = open("autopaiwz://baojia/features?tagIndex=1");
        View page = features.getWindow().getDecorView();
        ServerRule.await(() -> Views.findText(page, "new") != null);
        assertTrue(Views.onScreen(Views.findText(page, "hot")));
        assertTrue(Views.onScreen(Views.findText(page, "new")));
        assertEquals("Aurora S3", ((android.widget.TextView) features.findViewById(R.id.baojia_tag_desc)).getText().toString());
    }

    @Test
    public void reviewPagesShowTheirRowsWithinTheWindow() throws Exception {
        // the review index: the owners' title, categories and latest review show; the review opens them all
        Activity index = open("autopaiwz://baojia/praise/main?serialID=11");
        ServerRule.await(() -> index.findViewById(R.id.bj_car_praise_main_view).getVisibility() == View.VISIBLE);
        RecyclerView categories = index.findViewById(R.id.bj_car_praise_main_owner_category_layout);
        assertTrue(Views.onScreen(index.findViewById(R.id.bj_car_praise_main_owner_head_title_name)));
        assertTrue(Views.onScreen(categories.getChildAt(0)));
        View latest = index.findViewById(R.id.bj_car_praise_main_owner_item);
        assertTrue(Views.onScreen(latest.findViewById(R.id.bj_praise_owner_nick)));
        // the owners' good and bad totals show beside their title
        assertTrue(Views.onScreen(index.findViewById(R.id.bj_car_praise_main_owner_head_goodcount)));
        assertEquals("好评 2", ((android.widget.TextView) index.findViewById(R.id.bj_car_praise_main_owner_head_goodcount)).getText().toString());
        // the media review reads its day, as the owners' review does
        View media = index.findViewById(R.id.bj_car_praise_main_three_party_item);
        assertTrue(Views.onScreen(media.findViewById(R.id.bj_praise_third_time)));
        assertEquals("2020-09-15", ((android.widget.TextView) media.findViewById(R.id.bj_praise_third_time)).getText().toString());
        latest.performClick();
        Intent owners = shadowOf(index).getNextStartedActivity();
        assertEquals(BaojiaContainerActivity.PAGE_OWNER_PRAISE, owners.getIntExtra(BaojiaContainerActivity.EXTRA_ENTER_TYPE, 0));
        // the owners' review list: the series' reviews, newest first, under a category header as wide as the list
        Activity ownerList = Robolectric.buildActivity(BaojiaContainerActivity.class, owners).setup().visible().get();
        RecyclerView reviews = ownerList.findViewById(R.id.bj_car_praise_owner_list);
        ServerRule.await(() -> Views.findText(reviews, "VoltFan") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(reviews, "VoltFan")));
        assertTrue(Views.texts(reviews), Views.texts(reviews).contains("500 km is real in summer"));
        assertEquals(reviews.getWidth(), reviews.getChildAt(0).getWidth());
        // a category lists only the reviews that rate it: Looks is rated by GreenDriver alone
        RecyclerView rated = ownerList.findViewById(R.id.bj_row_car_praise_owner_list_header_category_layout);
        ServerRule.await(() -> Views.texts(rated).contains("Looks"));
        for (int i = 0; i < rated.getChildCount(); i++) if (Views.texts(rated.getChildAt(i)).startsWith("Looks")) rated.getChildAt(i).performClick();
        ServerRule.await(() -> Views.findText(reviews, "VoltFan") == null && Views.findText(reviews, "GreenDriver") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(reviews, "GreenDriver")));

        // posting a review of the series: the car line and the categories to rate show
        Activity post = open("autopaiwz://baojia/praise/post?serialID=11");
        RecyclerView rates = post.findViewById(R.id.bj_car_praise_send_category_layout);
        ServerRule.await(() -> rates.getChildCount() > 0);
        assertTrue(Views.onScreen(post.findViewById(R.id.bj_car_praise_send_carname)));
        assertTrue(Views.onScreen(rates.getChildAt(0)));
    }

    @Test
    public void mediaReviewListHeadShowsScoreThenCount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchSeriesPage(host, "11");
        Activity list = Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // the reviews' mean score (4.5 and 4.0) beside the title, then their count
        ServerRule.await(() -> Views.findText(list.getWindow().getDecorView(), "4.3分") != null);
        assertEquals("4.3分", ((TextView) list.findViewById(R.id.bj_car_praise_main_list_head_party_point)).getText().toString());
        assertEquals("2条车主口碑", ((TextView) list.findViewById(R.id.bj_car_praise_main_list_head_party_praise_count)).getText().toString());
    }
}
