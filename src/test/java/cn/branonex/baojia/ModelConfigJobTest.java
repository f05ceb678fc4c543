package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.branonex.baojia.ui.BaojiaContainerActivity;

/** A model's config page, opened as a series page's model row opens it: every param of the model with its value. */
@RunWith(RobolectricTestRunner.class)
public class ModelConfigJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void everyParamShowsWithItsValue() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the model row's detail button on the series page
        BaojiaContainerActivity.launchCarTypePage(host, "111", null, "innerLink");
        Intent intent = shadowOf(host).getNextStartedActivity();
        BaojiaContainerActivity activity = Robolectric.buildActivity(BaojiaContainerActivity.class, intent).setup().visible().get();

        ServerRule.await(() -> {
            RecyclerView list = activity.findViewById(R.id.bj_carinfo_compare_main_listview);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 1;
        });
        List<String> shown = SeriesMainPageJobTest.texts(activity.findViewById(R.id.bj_carinfo_compare_main_listview));
        // the first param under the car's header, and the last one
        assertTrue(shown.toString(), shown.contains("Price (10k CNY)"));
        assertTrue(shown.toString(), shown.contains("15.98"));
        assertTrue(shown.toString(), shown.contains("0-100 km/h (s)"));
        assertTrue(shown.toString(), shown.contains("7.9"));
        // the help button shows its picture and opens the tip listing the param groups
        View help = activity.findViewById(R.id.bj_carinfo_help_choose_btn);
        assertTrue(Views.onScreen(help));
        help.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aModelTheServerDoesNotKnowSaysSo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchCarTypePage(host, "999", null, "innerLink");
        BaojiaContainerActivity activity = Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // the param groups come, the model does not: the loading gives way to the alert
        ServerRule.await(() -> Views.findText(activity.getWindow().getDecorView(), "暂无数据") != null);
        assertTrue(Views.findText(activity.getWindow().getDecorView(), "暂无数据").isShown());
        assertFalse(activity.findViewById(R.id.bj_loading_view).isShown());
    }

    @Test
    public void aCarWithoutAModelYearIsAddedToTheSeriesParams() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchParamConfigPage(host, "11", "Aurora E5");
        BaojiaContainerActivity activity = Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        ServerRule.await(() -> Views.findText(decor, "2020款2020 Standard Range") != null);
        // the car picker hands back a car whose answer gives no model year
        for (com.google.gson.JsonElement e : serverRule.server.store().list("cars")) {
            if ("121".equals(e.getAsJsonObject().get("car_id").getAsString())) e.getAsJsonObject().remove("year");
        }
        cn.branonex.baojia.filter.CarSummary picked = new cn.branonex.baojia.filter.CarSummary();
        picked.carId = "121";
        org.greenrobot.eventbus.EventBus.getDefault().post(picked);
        ServerRule.await(() -> Views.findText(decor, "2019 City") != null);
    }

    @Test
    public void bodyColoursGivenAfterTheRowWasLaidOutShowEveryRow() throws Exception {
        // the BodyColor row laid out before its colours came, then given 25 colours
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        View row = android.view.LayoutInflater.from(host).inflate(R.layout.bj_row_car_config_detail, null);
        host.setContentView(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cn.branonex.baojia.widget.carconfig.ColorView colors = row.findViewById(R.id.m_ct_car_config_color_view);
        List<Integer> given = new java.util.ArrayList<>();
        for (int i = 0; i < 25; i++) given.add(0xff000000 + i);
        colors.setData(given);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int cell = com.dratetia.support.clutils.util.DensityUtils.dp2px(30f);
        int padding = com.dratetia.support.clutils.util.DensityUtils.dp2px(10f);
        int rows = (int) Math.ceil(25 / (double) ((colors.getWidth() - padding) / cell));
        assertEquals(rows * cell + padding, colors.getHeight());
    }
}
