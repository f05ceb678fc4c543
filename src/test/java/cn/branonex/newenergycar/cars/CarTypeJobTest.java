package cn.branonex.newenergycar.cars;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.onScreen;
import static cn.branonex.baojia.Views.tapText;
import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.baojia.AskFloorPriceNewActivity;
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity;
import cn.branonex.newenergycar.ui.cartype.CarPicActivity;
import cn.branonex.newenergycar.ui.cartype.CarSelectResultActivity;
import cn.branonex.newenergycar.ui.cartype.CarTypeListFragment;
import cn.branonex.newenergycar.ui.cartype.ConditionSelectActivity;
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel;
import cn.branonex.newenergycar.model.forum.CarTypeHotCar;
import cn.branonex.newenergycar.model.forum.CarTypeIcon;
import cn.branonex.newenergycar.ui.cartype.main.CarTypeMainFragment;
import cn.branonex.newenergycar.ui.cartype.main.filter.SpellingListFragment;
import cn.branonex.newenergycar.ui.location.CityListActivity;
import cn.branonex.baojia.model.SerialSummary;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

/** The car-types tab's jobs: the tab's list, condition select (its "条件选车" entry), its results, a series' detail page, its models and their config. */
@RunWith(RobolectricTestRunner.class)
public class CarTypeJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theTabListsItsSectionsAndBrandsWithinTheWindow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        View[] tab = new View[1];
        int[] brand = {-1};
        // every section has come: the condition groups and, after them, the brands' series
        ServerRule.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CarTypeMainFragment && f.getView() != null) tab[0] = f.getView();
            }
            if (tab[0] == null) return false;
            FragmentListAdapter a = (FragmentListAdapter) ((RecyclerView) tab[0].findViewById(R.id.recycler_view)).getAdapter();
            // each section's answer rebuilds the list, so the brand's place is found anew
            brand[0] = -1;
            for (int i = 0; i < a.getItemCount() && brand[0] < 0; i++) {
                if (a.getItem(i) instanceof CarTypeBrandShowModel) brand[0] = i;
            }
            return brand[0] > 0 && findText(tab[0], "Price") != null && a.getItem(0) instanceof CarTypeIcon
                    && a.getItem(1) instanceof CarTypeHotCar;
        });
        // the toolbar's two entries: the city and 条件选车, both with room on the bar
        assertTrue(onScreen(findText(tab[0], "条件选车")));
        RecyclerView list = tab[0].findViewById(R.id.recycler_view);
        // no row is as tall as the list: the condition groups, then the brands A-Z
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight() / 2);
        }
        assertTrue(onScreen(findText(list, "Price")));
        // the tab's icons (position 2) lead to the price part's rankings
        TextView hot = findText(list, "Hot sellers");
        assertTrue(onScreen(hot));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the tab opened before
        }
        ((View) hot.getParent()).performClick();
        assertEquals(cn.branonex.baojia.CommonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the first brand's series is reached by scrolling
        list.scrollToPosition(brand[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(brand[0]);
        assertTrue(onScreen(row));
        assertTrue(texts(row), texts(row).startsWith("Aurora "));
        assertFalse(texts(row), texts(row).contains("null"));
    }

    @Test
    public void conditionSelectCountsMatchesAndOpensTheResults() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // CarTypeMainFragment's right toolbar entry
        ConditionSelectActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ConditionSelectActivity a = Robolectric.buildActivity(ConditionSelectActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rec_list);
        Button button = a.findViewById(R.id.button_carlist);
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0 && button.getText().toString().startsWith("有"));
        // the data set's four condition groups; with nothing picked all four series match
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("有4款车系符合要求", button.getText().toString());
        // each group's tags can be reached in the window, above the button
        assertTrue(onScreen(button));
        for (String group : new String[]{"Price", "Body", "Energy", "Brand"}) {
            list.scrollToPosition(java.util.Arrays.asList("Price", "Body", "Energy", "Brand").indexOf(group));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(group, onScreen(findText(list, group)));
        }
        assertTrue(onScreen(findText(list, "Breeze")));
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a picked condition narrows the count; 重置 brings back every series
        tapText(list, "SUV");
        ServerRule.await(() -> !button.getText().toString().equals("有4款车系符合要求"));
        ((com.dratetia.libraries.clui.toolbar.ClToolbar) a.findViewById(R.id.default_toolbar)).getMenu().performIdentifierAction(0, 0);
        ServerRule.await(() -> button.getText().toString().equals("有4款车系符合要求"));

        button.performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(CarSelectResultActivity.class.getName(), result.getComponent().getClassName());
        CarSelectResultActivity r = Robolectric.buildActivity(CarSelectResultActivity.class, result).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = r.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(f instanceof CarTypeListFragment);
        RecyclerView series = findRecycler(f.getView());
        ServerRule.await(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 0);
        assertEquals(4, series.getAdapter().getItemCount());
        // each series with its subsidised price range and energy type, in the window
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View first = series.getLayoutManager().findViewByPosition(0);
        assertTrue(onScreen(first));
        // its picture keeps its size once loaded, so the row's last line stays in the window
        ServerRule.await(() -> ((android.widget.ImageView) first.findViewById(R.id.series_img)).getDrawable() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(onScreen(first.findViewById(R.id.max_mileage)));
        assertFalse(texts(series), texts(series).contains("null"));
        assertTrue(texts(series), texts(series).contains("Aurora E5|14.36-18.36万|Battery electric|"));
    }

    @Test
    public void seriesDetailShowsTheHeaderFromTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a series row's tap on the car-types tab
        CarDetailActivity.launch(host, "11");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CarDetailActivity a = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        TextView life = a.findViewById(R.id.tvLife);
        ServerRule.await(() -> life.getText().length() > 0);
        assertEquals("500公里", life.getText().toString());
        assertEquals("0.5小时", ((TextView) a.findViewById(R.id.tvFastCharge)).getText().toString());
        assertEquals("Aurora E5", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        // the price its style rows start from: subsidised, not the guide range
        assertEquals("补贴后价格 14.36-18.36万", ((TextView) a.findViewById(R.id.tvInfo)).getText().toString());

        // the models list ("全部") shown, its first model (111) is the chosen one: the gallery opens on it
        ServerRule.await(() -> {
            RecyclerView models = findRecycler(a.findViewById(R.id.viewPager));
            return models != null && models.getAdapter() != null && models.getAdapter().getItemCount() > 0;
        });
        a.findViewById(R.id.llAtlas).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(CarPicActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("11", gallery.getStringExtra("series_id"));
        assertEquals("111", gallery.getStringExtra("car_id"));

        // 车系社区 opens the series' forum (the data set's forum 31 of series 11)
        a.findViewById(R.id.llForum).performClick();
        Intent forum = shadowOf(a).getNextStartedActivity();
        assertEquals(cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("31", forum.getStringExtra("tag_forum_model_main"));
        // so does the Aurora S3's (series 12): its forum's page with its name on screen
        CarDetailActivity s3 = openSeries("12");
        s3.findViewById(R.id.llForum).performClick();
        Intent s3Link = shadowOf(s3).getNextStartedActivity();
        assertEquals(cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity.class.getName(), s3Link.getComponent().getClassName());
        Activity s3Forum = Robolectric.buildActivity(cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity.class, s3Link).setup().visible().get();
        TextView s3Name = s3Forum.findViewById(R.id.tvForumName);
        ServerRule.await(() -> "Aurora S3 owners".contentEquals(s3Name.getText()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(onScreen(s3Name));

        // 评测资讯 lists the series' reviews in the window (the parked video player takes no room)
        a.findViewById(R.id.llInfo).performClick();
        ContainerActivity reviews = Robolectric.buildActivity(ContainerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> findText(reviews.getWindow().getDecorView(), "Aurora E5 long-range test: 480 km in winter") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(onScreen(findText(reviews.getWindow().getDecorView(), "Aurora E5 long-range test: 480 km in winter")));

        // the toolbar's city: the list only picks a city and comes back here
        ((ClToolbar) a.findViewById(R.id.default_toolbar)).getMenu().performIdentifierAction(R.id.menu_location, 0);
        Intent city = shadowOf(a).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), city.getComponent().getClassName());
        assertTrue(city.getBooleanExtra("is_selected", false));
    }

    @Test
    public void aLoadedSeriesLeavesNoLoadingTipOverItsPage() throws Exception {
        CarDetailActivity a = openSeries("11");
        // the page has come: the loading tip (it lies over the header and models) is gone
        assertEquals(View.GONE, a.findViewById(R.id.loading).findViewById(R.id.alert_layout).getVisibility());
    }

    @Test
    public void aSeriesModelsShowTheirPricesAndOpenTheirConfigAndAsk() throws Exception {
        CarDetailActivity a = openSeries("11");
        RecyclerView models = findRecycler(a.findViewById(R.id.viewPager));
        // scrolled up under the header, as a user does
        ((com.google.android.material.appbar.AppBarLayout) a.findViewById(R.id.llHead)).setExpanded(false, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = models.getLayoutManager().findViewByPosition(0);
        // the year, the guide price and the price less the country's subsidy, from the server's styles
        assertTrue(onScreen(row));
        assertTrue(texts(row), texts(row).startsWith("2020 款 2020 Standard Range|"));
        assertTrue(texts(row), texts(row).contains("14.36万起|指导价 15.98|"));
        assertFalse(texts(models), texts(models).contains("null"));

        // the row opens the model's config: its header, its params, its buttons in the window
        row.performClick();
        Intent config = shadowOf(a).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), config.getComponent().getClassName());
        ContainerActivity c = Robolectric.buildActivity(ContainerActivity.class, config).setup().get();
        RecyclerView params = c.findViewById(R.id.car_config_list);
        ServerRule.await(() -> params.getAdapter().getItemCount() > 1 && findText(params, "15.98") != null);
        assertTrue(onScreen(params));
        assertTrue(onScreen(findText(params, "Price (10k CNY)")));
        TextView ask = c.findViewById(R.id.btn_ask_price);
        assertTrue(onScreen(ask));
        // the toolbar's 对比 entry (the compare list) shows its word
        assertTrue(onScreen(findText(c.getWindow().getDecorView(), "对比")));
        assertFalse(texts(params), texts(params).contains("null"));
        ask.performClick();
        Intent asked = shadowOf(c).getNextStartedActivity();
        assertEquals(AskFloorPriceNewActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("111", asked.getStringExtra("extra_carid"));
    }

    @Test
    public void aSeriesParamConfigComparesItsModels() throws Exception {
        CarDetailActivity a = openSeries("11");
        // 参数配置 asks the server for the series' styles by its id alone
        a.findViewById(R.id.llConfig).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BaojiaContainerActivity.class.getName(), intent.getComponent().getClassName());
        BaojiaContainerActivity page = Robolectric.buildActivity(BaojiaContainerActivity.class, intent).setup().visible().get();
        View cars = page.findViewById(R.id.bj_carinfo_compare_top_scrollView);
        ServerRule.await(() -> texts(cars).contains("2020款2020 Long Range|"));
        assertTrue(texts(cars), texts(cars).contains("2020款2020 Standard Range|"));
        // each car's button that takes it off the table says so
        assertTrue(onScreen(findText(cars, "删除")));
        // the help button shows its picture and opens the tip listing the param groups
        View help = page.findViewById(R.id.bj_carinfo_help_choose_btn);
        assertTrue(onScreen(help));
        help.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theSideBarPassesOverABrandWithoutSpelling() {
        // a brand that has no spelling yet, before its header is bound
        SpellingListFragment adapter = new SpellingListFragment(id -> kotlin.Unit.INSTANCE);
        ItemList items = new ItemList();
        items.add(new CarTypeBrandShowModel("", "Nameless", new SerialSummary()));
        items.add(new CarTypeBrandShowModel("B", "Breeze", new SerialSummary()));
        adapter.replaceItems(items);
        assertEquals(1, adapter.getPositionForSection('B'));
    }

    @Test
    public void aParamConfigWithoutStylesSaysSo() throws Exception {
        // the server has no styles of series 99: the table's loading gives way to the alert
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchParamConfigPage(host, "99", "");
        BaojiaContainerActivity page = Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ServerRule.await(() -> findText(page.getWindow().getDecorView(), "暂无数据") != null);
        assertTrue(findText(page.getWindow().getDecorView(), "暂无数据").isShown());
        assertFalse(page.findViewById(cn.branonex.baojia.R.id.bj_loading_view).isShown());
    }

    private static CarDetailActivity openSeries(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarDetailActivity.launch(host, id);
        CarDetailActivity a = Robolectric.buildActivity(CarDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> {
            RecyclerView models = findRecycler(a.findViewById(R.id.viewPager));
            return models != null && models.getAdapter() != null && models.getAdapter().getItemCount() > 0
                    && models.getLayoutManager().findViewByPosition(0) != null;
        });
        return a;
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
