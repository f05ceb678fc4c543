package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;

/** Pick a brand, then one of its series, then a model: the model is posted to whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class PickBrandAndModelJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    CarSummary picked;

    @Subscribe
    public void onCarSelected(CarSummary car) {
        picked = car;
    }

    /** the laid-out brand row (the view its click is set on) that names the brand, or null */
    private static View brandRow(ListView list, String brand) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.row);
            if (row != null && Views.findText(row, brand) != null) return row;
        }
        return null;
    }

    @Test
    public void brandThenSeriesThenModel() throws Exception {
        SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().visible().get();
        final ListView brandList = brands.findViewById(R.id.car_listView);
        // sections: hot brands (title + grid row), then one title per initial and its brands
        ServerRule.await(() -> brandRow(brandList, "Aurora") != null);
        // the brand's row, tapped where it shows (the row it listens on held nothing)
        View aurora = brandRow(brandList, "Aurora");
        assertTrue(Views.onScreen(aurora));
        aurora.performClick();

        final ListView seriesList = brands.findViewById(R.id.car_sub_list);
        ServerRule.await(() -> seriesList.getAdapter().getCount() > 0);
        shadowOf(seriesList).performItemClick(0);
        Intent next = shadowOf(brands).getNextStartedActivity();
        assertEquals(SelectCarTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(brands.isFinishing());

        EventBus.getDefault().register(this);
        try {
            SelectCarTypeActivity models = Robolectric.buildActivity(SelectCarTypeActivity.class, next).setup().visible().get();
            final RecyclerView modelList = models.findViewById(R.id.bj_carinfo_main);
            // row 0 is the year group's title, row 1 its first model, each a row high
            ServerRule.await(() -> modelList.getLayoutManager().findViewByPosition(1) != null);
            View row = modelList.getLayoutManager().findViewByPosition(1);
            assertTrue(Views.onScreen(row));
            row.performClick();
            assertNotNull(picked);
            assertEquals("11", picked.seriesId);
            assertTrue(models.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void electricModelRatedBelowItsPeakPowerIsListed() throws Exception {
        // series 11's long-range model is rated at 120 kW with a 160 kW peak
        synchronized (serverRule.server.store()) {
            for (JsonElement e : serverRule.server.store().list("cars")) {
                JsonObject car = e.getAsJsonObject();
                if ("112".equals(car.get("car_id").getAsString())) {
                    car.addProperty("max_power", "120");
                    car.addProperty("max_power_str", "120kW");
                }
            }
        }
        SerialInfo series = new SerialInfo();
        series.setSerialID("11");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCarTypeActivity.startInside(host, series, "0");
        SelectCarTypeActivity models = Robolectric.buildActivity(SelectCarTypeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        final RecyclerView modelList = models.findViewById(R.id.bj_carinfo_main);
        ServerRule.await(() -> modelList.getChildCount() > 0);
        // every row of the list, laid out or not
        RecyclerView.Adapter adapter = modelList.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(modelList, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.append(Views.texts(holder.itemView));
        }
        assertTrue(shown.toString(), shown.indexOf("2020款 2020 Standard Range|") >= 0);
        assertTrue(shown.toString(), shown.indexOf("2020款 2020 Long Range|") >= 0);
    }
}
