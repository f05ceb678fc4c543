package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;

/** Price cuts: the list of cars whose dealers cut the price, biggest cut first; one cut's details; asking that dealer. */
@RunWith(RobolectricTestRunner.class)
public class DepreciationJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void priceCutsThenOneCutsDetailsThenAskItsDealer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/depreciate/11"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DepreciateActivity.class.getName(), open.getComponent().getClassName());
        DepreciateActivity list = Robolectric.buildActivity(DepreciateActivity.class, open).setup().visible().get();
        ListView cars = list.findViewById(R.id.car_listView);
        // no series chosen in the filter ("全部车型"): the cuts of every series, biggest cut first
        ServerRule.await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
        // the filters and the rows take the page's width
        ServerRule.await(() -> cars.getChildCount() > 0);
        assertTrue(Views.onScreen(Views.findText(list.getWindow().getDecorView(), "全部车型")));
        assertTrue(Views.onScreen(cars.getChildAt(0)));
        // eight cuts, fewer than a page of 20, so the load-more footer is gone
        assertEquals(8, cars.getAdapter().getCount());
        View first = cars.getAdapter().getView(0, null, cars);
        assertEquals("Breeze P7 2020 Hybrid Comfort",
                ((TextView) first.findViewById(R.id.bj_carinfo_depreciate_list_item_carname)).getText().toString());
        assertEquals("22.19万", ((TextView) first.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice)).getText().toString());
        assertEquals("0.80万", ((TextView) first.findViewById(R.id.bj_carinfo_depreciate_list_item_dprice)).getText().toString());
        assertEquals("4S-Breeze BJ", ((TextView) first.findViewById(R.id.bj_carinfo_depreciate_list_item_store)).getText().toString());

        first.performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(DepreciateDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        DepreciateDetailsActivity details = Robolectric.buildActivity(DepreciateDetailsActivity.class, detailsIntent).setup().get();
        ServerRule.await(() -> details.findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
        assertEquals("Breeze P7 2020 Hybrid Comfort", text(details, R.id.car_name));
        // a price cut, not a gift: the old price struck through, the cut and the price now
        assertEquals(View.VISIBLE, details.findViewById(R.id.price_layout1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.price_layout2).getVisibility());
        TextView before = details.findViewById(R.id.beforePrice);
        assertEquals("22.99万", before.getText().toString());
        assertTrue((before.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("0.80万", text(details, R.id.depPrice));
        assertEquals("22.19万", text(details, R.id.nowPrice1));
        // the days left until the cut's end
        assertEquals("剩余" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2030, 12, 31)) + "天", text(details, R.id.remainDay1));
        assertEquals("2020-09-01日 - 2030-12-31日", text(details, R.id.saleTime));
        // the dealer's own names replace the cut's short name
        assertEquals("Breeze BJ", text(details, R.id.dealerName));
        assertEquals("Price cut at Breeze BJ", text(details, R.id.desc));

        details.findViewById(R.id.showList).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.list_layout).getVisibility());
        CheckBox toggle = details.findViewById(R.id.showTv);
        assertTrue(toggle.isChecked());
        assertEquals("收起", toggle.getText().toString());
        assertEquals(2, ((ListView) details.findViewById(R.id.car_listView)).getAdapter().getCount());

        details.findViewById(R.id.askLowPriceBtn).performClick();
        Intent ask = shadowOf(details).getNextStartedActivity();
        assertEquals(AskFloorPriceActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("211", ask.getStringExtra("extra_carid"));
        assertTrue(ask.getStringExtra("extra_dealerid"), ask.getStringExtra("extra_dealerid").contains("503"));
    }

    @Test
    public void theSortMenuPutsTheCheapestFirst() throws Exception {
        DepreciateActivity list = Robolectric.buildActivity(DepreciateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepreciateActivity.class)).setup().get();
        ListView cars = list.findViewById(R.id.car_listView);
        ServerRule.await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 8);

        TextView sort = find(list.findViewById(R.id.select_menu_view), "降幅最大");
        ((View) sort.getParent()).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(choices).performItemClick(3);
        assertEquals("最便宜", sort.getText().toString());
        // reloaded cheapest first: the Aurora S3 at Aurora BJ East (9.98 less 0.70), the Breeze P7 Sport last
        ServerRule.await(() -> cars.getAdapter().getCount() == 8
                && "9.28万".equals(price(cars, 0)));
        assertEquals("29.19万", price(cars, 7));
    }

    @Test
    public void theSeriesChosenInTheFilterIsKeptForTheNextVisit() throws Exception {
        DepreciateActivity list = Robolectric.buildActivity(DepreciateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepreciateActivity.class)).setup().get();
        ListView cars = list.findViewById(R.id.car_listView);
        ServerRule.await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 8);

        TextView series = find(list.findViewById(R.id.select_menu_view), "全部车型");
        ((View) series.getParent()).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView brands = popup.findViewById(R.id.car_listView);
        ServerRule.await(() -> row(brands, "Breeze") != null);
        row(brands, "Breeze").findViewById(R.id.row).performClick();
        ListView seriesList = popup.findViewById(R.id.car_sub_list);
        ServerRule.await(() -> seriesList.getAdapter().getCount() > 0);
        shadowOf(seriesList).performItemClick(seriesList.getHeaderViewsCount());

        assertEquals("Breeze P7", series.getText().toString());
        // reloaded: the Breeze P7's two cuts only
        ServerRule.await(() -> cars.getAdapter().getCount() == 2);
        assertEquals("22.19万", price(cars, 0));

        DepreciateActivity again = Robolectric.buildActivity(DepreciateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepreciateActivity.class)).setup().get();
        ListView cars2 = again.findViewById(R.id.car_listView);
        ServerRule.await(() -> cars2.getAdapter() != null && cars2.getAdapter().getCount() == 2);
        assertTrue(find(again.findViewById(R.id.select_menu_view), "Breeze P7") != null);
    }

    private static View row(ListView brands, String name) {
        for (int i = 0; brands.getAdapter() != null && i < brands.getAdapter().getCount(); i++) {
            View v = brands.getAdapter().getView(i, null, brands);
            TextView t = v.findViewById(R.id.brand_name);
            if (t != null && name.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aCutThatIsGoneShowsTheServersWord() throws Exception {
        DepreciateDetailsActivity details = Robolectric.buildActivity(DepreciateDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepreciateDetailsActivity.class)
                        .putExtra("extra_string_series_id", "11").putExtra("extra_string_car_type_id", "111")
                        .putExtra("extra_string_news_id", "999")).setup().get();
        ServerRule.await(() -> text(details, R.id.alert_content).length() > 0);
        assertEquals("no price cut 999", text(details, R.id.alert_content));
        assertEquals(View.GONE, details.findViewById(R.id.main_view).getVisibility());
        // nothing was bound, so asking for a price does nothing
        details.findViewById(R.id.askLowPriceBtn).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    private static String price(ListView cars, int row) {
        View v = cars.getAdapter().getView(row, null, cars);
        return ((TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice)).getText().toString();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
