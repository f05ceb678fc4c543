package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Json;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.event.CarTypeSelectEvent;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity;
import cn.branonex.newenergycar.ui.cartype.main.CarTypeSelectActivity;
import cn.branonex.newenergycar.ui.subsidy.SubsidyActivity;
import cn.branonex.newenergycar.ui.subsidy.SubsidyDetailFragment;
import cn.branonex.newenergycar.utils.location.CityPrefs;

/** Subsidies: the subsidy link, a car type picked, the query shows price, national and city subsidy, final price. */
@RunWith(RobolectricTestRunner.class)
public class SubsidyJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void freshViewModelFactory() throws Exception {
        // Robolectric keeps statics across tests: the shared AndroidViewModel factory would still
        // hold an earlier test's application (and read its city)
        Field f = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void pickedCarTypeShowsItsSubsidiesInTheChosenCity() throws Exception {
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        Intent open = DeepLinks.open("newenergycar://subsidy/home");
        SubsidyActivity a = Robolectric.buildActivity(SubsidyActivity.class, open).setup().get();
        a.findViewById(R.id.rlSelectCarType).performClick();
        // what CarTypeSelectActivity posts for the row tapped
        EventBus.getDefault().post(new CarTypeSelectEvent("Aurora", "11", "Aurora E5", "2020", "2020 Standard Range", "111"));
        assertEquals("Aurora E52020 Standard Range", ((TextView) a.findViewById(R.id.tv_car_type_text)).getText().toString());
        a.findViewById(R.id.btnSearch).performClick();

        Intent detail = shadowOf(a).getNextStartedActivity();
        ContainerActivity d = Robolectric.buildActivity(ContainerActivity.class, detail).setup().get();
        TextView last = d.findViewById(R.id.last_price_tv);
        ServerRule.await(() -> last.getText().length() > 0);
        assertEquals("138,600元", last.getText().toString());
        assertEquals("159,800元", ((TextView) d.findViewById(R.id.now_msrp_tv)).getText().toString());
        assertEquals("-16,200元", ((TextView) d.findViewById(R.id.country_subsidy_tv)).getText().toString());
        assertEquals("-5,000元", ((TextView) d.findViewById(R.id.city_subsidy_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.tag_ll)).getChildCount());
    }

    @Test
    public void carTypePickedFromTheSeriesListFillsTheQuery() throws Exception {
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        SubsidyActivity a = Robolectric.buildActivity(SubsidyActivity.class, DeepLinks.open("newenergycar://subsidy/home")).setup().get();
        a.findViewById(R.id.rlSelectCarType).performClick();
        CarBrandAndSeriesSelectActivity seriesPicker = Robolectric.buildActivity(CarBrandAndSeriesSelectActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView series = seriesPicker.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        ServerRule.await(() -> (row[0] = rowShowing(series, "Aurora E5")) != null);
        row[0].performClick();
        CarTypeSelectActivity typePicker = Robolectric.buildActivity(CarTypeSelectActivity.class,
                shadowOf(seriesPicker).getNextStartedActivity()).setup().get();
        RecyclerView types = typePicker.findViewById(R.id.recyclerView);
        ServerRule.await(() -> types.getAdapter().getItemCount() > 0);
        // the series' one model year as a tab, its two types cheapest first
        LinearLayout years = typePicker.findViewById(R.id.car_type_select_cate);
        assertEquals(1, years.getChildCount());
        assertEquals("2020款", ((TextView) years.getChildAt(0)).getText().toString());
        assertEquals(2, types.getAdapter().getItemCount());
        // each row names its type and prices
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View first = types.getLayoutManager().findViewByPosition(0);
        assertTrue(Views.onScreen(first.findViewById(R.id.cartype_name)));
        assertTrue(Views.texts(first), Views.texts(first).startsWith("2020款 2020 Standard Range|204马力 1档 single speed|"));
        assertTrue(Views.texts(first), Views.texts(first).contains("指导价 15.98|"));
        // the price less the country's subsidy, as the series page gives it
        TextView subsidised = first.findViewById(R.id.cartype_reference_price);
        assertTrue(Views.onScreen(subsidised));
        assertEquals("14.36万起", subsidised.getText().toString());
        DeepLinks.row(types, 0).performClick();
        // both pickers close on the pick
        assertTrue(typePicker.isFinishing());
        assertTrue(seriesPicker.isFinishing());
        assertEquals("Aurora E52020 Standard Range", ((TextView) a.findViewById(R.id.tv_car_type_text)).getText().toString());
    }

    @Test
    public void seriesPickerShowsItsTitleAndALetterBarAtTheRightEdge() throws Exception {
        // 16 series: 12 more under Aurora (A), so Current One (C) is below the window
        JsonArray all = serverRule.server.store().list("series");
        for (int i = 0; i < 12; i++) {
            JsonObject copy = Json.copy(all.get(0).getAsJsonObject());
            copy.addProperty("id", "9" + i);
            copy.addProperty("name", "Aurora X" + i);
            all.add(copy);
        }
        SubsidyActivity a = Robolectric.buildActivity(SubsidyActivity.class, DeepLinks.open("newenergycar://subsidy/home")).setup().get();
        a.findViewById(R.id.rlSelectCarType).performClick();
        CarBrandAndSeriesSelectActivity picker = Robolectric.buildActivity(CarBrandAndSeriesSelectActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        ServerRule.await(() -> Views.findText(list, "Aurora E5") != null);
        View decor = picker.getWindow().getDecorView();
        assertTrue(Views.onScreen(Views.findText(decor, "选择车型")));
        View bar = picker.findViewById(R.id.sidebar);
        assertTrue(Views.onScreen(bar));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(decor.getWidth(), at[0] + bar.getWidth());
        assertTrue(bar.getWidth() < decor.getWidth() / 4);
        assertTrue(Views.findText(list, "Current One") == null);
        // the bar draws its letters (#, A, B, C, ...) in equal rows; C is the fourth
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        int row = (bar.getHeight() - 20) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, row * 3.5f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, row * 3.5f, 0));
        ServerRule.await(() -> Views.findText(list, "Current One") != null);
        assertTrue(Views.onScreen(Views.findText(list, "Current One")));
        // the title bar's back arrow closes the picker
        ViewGroup titleBar = ((ClToolbar) picker.findViewById(R.id.navigationBar)).getToolbar();
        for (int i = 0; i < titleBar.getChildCount(); i++) if (titleBar.getChildAt(i) instanceof ImageButton) titleBar.getChildAt(i).performClick();
        assertTrue(picker.isFinishing());
    }

    /** with no banner for the subsidy page (position 3) or its detail (4) both open, the banner hidden */
    @Test
    public void subsidyScreensOpenWithoutBanners() throws Exception {
        JsonArray banners = serverRule.server.store().list("banners");
        for (int i = banners.size() - 1; i >= 0; i--) {
            String position = banners.get(i).getAsJsonObject().get("position").getAsString();
            if (position.equals("3") || position.equals("4")) banners.remove(i);
        }
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        SubsidyActivity a = Robolectric.buildActivity(SubsidyActivity.class, DeepLinks.open("newenergycar://subsidy/home")).setup().get();
        ServerRule.settle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.bannerView).getVisibility());

        Bundle args = new Bundle();
        args.putString("car_type_id", "111");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment_class", SubsidyDetailFragment.class).putExtra("args", args);
        ContainerActivity d = Robolectric.buildActivity(ContainerActivity.class, detail).setup().get();
        TextView last = d.findViewById(R.id.last_price_tv);
        ServerRule.await(() -> last.getText().length() > 0);
        ServerRule.settle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("138,600元", last.getText().toString());
    }

    /** a freshly bound row of the list that shows this text, or null */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = DeepLinks.row(list, i);
            if (Views.texts(row).contains(text)) return row;
        }
        return null;
    }
}
