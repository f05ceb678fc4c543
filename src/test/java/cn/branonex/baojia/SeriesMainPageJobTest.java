package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.CarPictureDetailActivity;
import cn.branonex.baojia.ui.CarRankActivity;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/** A series' main page, opened as the app opens it: its models grouped by power with their prices, and its competitors. */
@RunWith(RobolectricTestRunner.class)
public class SeriesMainPageJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** every text shown under view, laid out at phone size first */
    static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void modelsPricesAndCompetitorsOfTheSeries() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoMainActivity.start(host, "Aurora E5", "11", "0", "homeFilter", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CarInfoMainActivity activity = Robolectric.buildActivity(CarInfoMainActivity.class, intent).setup().visible().get();

        ServerRule.await(() -> {
            RecyclerView list = activity.findViewById(R.id.bj_carinfo_main);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 2;
        });
        // the tabs, and the models below them, within the window (the tab strip took the whole page);
        // the head with its owners' comments is taller than the window: the list scrolls to the models
        View decor = activity.getWindow().getDecorView();
        ((RecyclerView) activity.findViewById(R.id.bj_carinfo_main)).scrollToPosition(2);
        ServerRule.await(() -> Views.findText(decor, "2020款 2020 Standard Range") != null);
        assertTrue(Views.onScreen(Views.findText(decor, "图片")));
        assertTrue(Views.onScreen(Views.findText(decor, "2020款 2020 Standard Range")));
        ServerRule.await(() -> texts(activity.findViewById(R.id.bj_carinfo_main)).contains("Current One"));
        List<String> shown = texts(activity.findViewById(R.id.bj_carinfo_main));
        // the header: the series, its model year tab; then the models of 2020 by power, cheapest first
        assertTrue(shown.toString(), shown.contains("Aurora E5"));
        assertTrue(shown.toString(), shown.contains("2020款"));
        assertTrue(shown.toString(), shown.contains("电动车/150kW"));
        assertTrue(shown.toString(), shown.contains("2020款 2020 Standard Range"));
        assertTrue(shown.toString(), shown.contains("指导价 15.98"));
        assertTrue(shown.toString(), shown.contains("15.28起"));
        // the footer: the other SUV series of the data set
        assertTrue(shown.toString(), shown.contains("Aurora E5的竞争车系"));
        assertTrue(shown.toString(), shown.contains("Current One"));

        // tapping the cover switches to the pictures tab ("3", second of the tabs)
        ViewPager pager = activity.findViewById(R.id.bj_carinfo_container);
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.bj_carinfo_introduction_img_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // the pager slides as it draws, which nothing does here: it is put at the slide's end
        pager.scrollTo(pager.getWidth(), 0);
        // its category rows show their tiles within the window, and the first opens the category
        ServerRule.await(() -> Views.findText(decor, "Exterior") != null);
        View tiles = (View) Views.findText(decor, "Exterior").getParent().getParent();
        assertEquals(R.id.bj_carinfo_introduction_img1_layout, tiles.getId());
        assertTrue(Views.onScreen(tiles));
        tiles.performClick();
        assertEquals(CarPictureDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the 口碑 tab (fifth) opens the series' reviews; its neighbour 帮选车 has no page from the app's courier and shows the default one
        ((View) Views.findText(decor, "口碑").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        pager.scrollTo(pager.getWidth() * 4, 0);
        ServerRule.await(() -> activity.findViewById(R.id.bj_car_praise_main_view).getVisibility() == View.VISIBLE);
        assertTrue(Views.onScreen(activity.findViewById(R.id.bj_car_praise_main_owner_head_title_name)));
    }

    /** v shows inside the list's own bounds: not scrolled above its top nor below its bottom */
    private static boolean inList(View v, View list) {
        int[] at = new int[2];
        int[] top = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(top);
        return Views.onScreen(v) && at[1] >= top[1] && at[1] + v.getHeight() <= top[1] + list.getHeight();
    }

    /** the adapter position of the first row under list that shows text in its view id, or -1 */
    private static int position(ListView list, int id, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /** once the styles came and the first year tab's scroll to the models ran out, the head's top part is on the first screen */
    private static RecyclerView headOnFirstScreen(CarInfoMainActivity activity) throws Exception {
        ServerRule.await(() -> activity.findViewById(R.id.bj_carinfo_introduction_cate) != null
                && ((ViewGroup) activity.findViewById(R.id.bj_carinfo_introduction_cate)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.bj_carinfo_main);
        TextView name = activity.findViewById(R.id.bj_carinfo_introduction_car_name);
        TextView price = activity.findViewById(R.id.bj_carinfo_introduction_reference_price);
        TextView guide = activity.findViewById(R.id.bj_carinfo_introduction_guide_price);
        assertTrue(name.getText().length() > 0 && price.getText().length() > 1 && guide.getText().toString().startsWith("指导价 "));
        // the cover, the series' name, the dealer price range and the guide price: none above the list's top
        for (View v : new View[]{activity.findViewById(R.id.bj_carinfo_introduction_img), name, price, guide}) {
            assertTrue(name.getText() + ": " + activity.getResources().getResourceEntryName(v.getId()), inList(v, list));
        }
        // so is the row the year tab scrolls to (position 1, the first power group of the newest year)
        assertTrue(inList(list.getLayoutManager().findViewByPosition(1), list));
        return list;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 phone screen
    public void fromTheCarTypesListTheHeadIsOnTheFirstScreenAndOpensRankingAndAsk() throws Exception {
        // the price part's car types list (报价大全): the brand Aurora, then its Aurora E5
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchPriceListPage(host);
        BaojiaContainerActivity types = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ListView brands = types.findViewById(R.id.car_listView);
        ServerRule.await(() -> position(brands, R.id.brand_name, "Aurora") >= 0);
        brands.getAdapter().getView(position(brands, R.id.brand_name, "Aurora"), null, brands).findViewById(R.id.row).performClick();
        ListView series = types.findViewById(R.id.car_sub_list);
        ServerRule.await(() -> position(series, R.id.car_name, "Aurora E5") >= 0);
        shadowOf(series).performItemClick(position(series, R.id.car_name, "Aurora E5"));
        CarInfoMainActivity activity = Robolectric.buildActivity(CarInfoMainActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        // beside the cover, on the first screen with no scroll back: the series' name, the styles' dealer prices and the guide range
        RecyclerView list = headOnFirstScreen(activity);
        assertEquals("Aurora E5", ((TextView) activity.findViewById(R.id.bj_carinfo_introduction_car_name)).getText().toString());
        assertTrue(inList(Views.findText(decor, "15.28-19.18"), list));
        assertTrue(inList(Views.findText(decor, "指导价 15.98-19.98万"), list));
        // 车友点评: the owners' mean score, first of the series, beside the radar; its 口碑排行 opens the ranking
        View rank = activity.findViewById(R.id.btPraiseRank);
        assertTrue(inList(Views.findText(decor, "第 1 名"), list));
        assertTrue(inList(rank, list));
        rank.performClick();
        assertEquals(CarRankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 询问底价 asks the newest year's first model's floor price
        View ask = activity.findViewById(R.id.btAskPrice);
        assertTrue(inList(ask, list));
        ask.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskFloorPriceActivity.class.getName(), asked.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSeriesLinkOpensWithItsHeadOnTheFirstScreen() throws Exception {
        for (String id : new String[]{"11", "12", "21"}) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CommonBrowserActivity.launchNewsUrl(host, "autopaiwz://clchexingku/car/series/" + id);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(CarInfoMainActivity.class.getName(), intent.getComponent().getClassName());
            headOnFirstScreen(Robolectric.buildActivity(CarInfoMainActivity.class, intent).setup().visible().get());
        }
    }
}
