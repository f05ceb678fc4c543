package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.ZhihuanActivity;

/** Trade in: the car to buy, the old car, the city's dealers; the request goes to the dealers and the loan page opens at the car's price. */
@RunWith(RobolectricTestRunner.class)
public class TradeInJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void tradeInTheOldCarForAModel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the price pages' link for a model with flag 2 (置换)
        UriRouter.handleUri(host, Uri.parse("autopaiwz://clchexingku/enquiry/price/111?flag=2&from=CarSer"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhihuanActivity.class.getName(), open.getComponent().getClassName());
        ZhihuanActivity activity = Robolectric.buildActivity(ZhihuanActivity.class, open).setup().get();
        // the form is the list's first row, there once the list is laid out
        ServerRule.await(() -> activity.findViewById(R.id.desc) != null && "2020款 2020 Standard Range".equals(
                ((TextView) activity.findViewById(R.id.desc)).getText().toString()));
        assertEquals("Aurora E5", ((TextView) activity.findViewById(R.id.car_name)).getText().toString());

        activity.findViewById(R.id.city_layout).performClick();
        Intent cityList = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(cityList, Activity.RESULT_OK,
                new Intent().putExtra("tag_city_id", "110100").putExtra("tag_city_name", "Beijing"));
        RecyclerView dealers = activity.findViewById(R.id.mListView);
        // the form, Beijing's dealer and a nearby one each under its title, the footer
        ServerRule.await(() -> dealers.getAdapter().getItemCount() == 6);
        // the second group's header is the nearby dealers' own tip
        assertTrue(SeriesMainPageJobTest.texts(dealers).toString(), SeriesMainPageJobTest.texts(dealers)
                .contains("根据您所在城市，同时为您匹配附近优质经销商。货比三家, 才有好价"));
        ((EditText) activity.findViewById(R.id.uname)).setText("Han Meimei");
        ((EditText) activity.findViewById(R.id.uphone)).setText("13900139000");

        // no old car chosen: nothing is sent; the button has a word and a width
        assertTrue(activity.findViewById(R.id.zhihuan_submit_button).getWidth() > 0);
        activity.findViewById(R.id.zhihuan_submit_button).performClick();
        assertEquals("请选择旧车款", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverRule.server.store().list("floor_price_requests").size());

        // the old car comes from the brand/series/model picker, which posts the model it was given
        activity.findViewById(R.id.old_car_layout).performClick();
        assertEquals(SelectCarBrandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CarSummary old = new CarSummary();
        old.carId = "211";
        old.seriesName = "Breeze P7";
        old.year = "2020";
        old.carName = "2020 Hybrid Comfort";
        EventBus.getDefault().post(old);
        assertEquals("Breeze P7 2020款 2020 Hybrid Comfort",
                ((TextView) activity.findViewById(R.id.old_car)).getText().toString());

        activity.findViewById(R.id.zhihuan_submit_button).performClick();
        ServerRule.await(() -> serverRule.server.store().list("floor_price_requests").size() == 1);
        JsonObject sent = serverRule.server.store().list("floor_price_requests").get(0).getAsJsonObject();
        assertEquals("Aurora E52020款2020 Standard Range", sent.get("carname").getAsString());
        assertEquals("211", sent.get("valuationcarid").getAsString());
        assertEquals("2", sent.get("flag").getAsString());
        assertEquals("110100", sent.get("locationid").getAsString());
        // the Beijing dealer was checked for the one preselected slot the server config gives
        assertTrue(sent.get("dealerids").getAsString(), sent.get("dealerids").getAsString().contains("501"));

        // then the loan page at the car's lowest dealer price, 万 dropped
        ServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent loan = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaojiaContainerActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals(2, loan.getIntExtra("enter_type", 0));
        assertEquals("15.28", loan.getStringExtra("extra_string_car_price"));
        assertEquals("Han Meimei", loan.getStringExtra("extra_string_loan_name"));
        assertEquals("Beijing", loan.getStringExtra("extra_string_city_name"));
        // the page it opens tells the trade-in went through
        BaojiaContainerActivity result = Robolectric.buildActivity(BaojiaContainerActivity.class, loan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = SeriesMainPageJobTest.texts(result.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("提交置换成功"));
    }

    @Test
    public void aWrongPhoneNumberIsRefusedWithTheServersWord() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZhihuanActivity.launch(host, "112", "CarSer", null, -1, "2");
        ZhihuanActivity activity = Robolectric.buildActivity(ZhihuanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> activity.findViewById(R.id.desc) != null && "2020款 2020 Long Range".equals(
                ((TextView) activity.findViewById(R.id.desc)).getText().toString()));
        CarSummary old = new CarSummary();
        old.carId = "121";
        old.seriesName = "Aurora S3";
        old.year = "2019";
        old.carName = "2019 City";
        activity.findViewById(R.id.old_car_layout).performClick();
        EventBus.getDefault().post(old);
        ((EditText) activity.findViewById(R.id.uname)).setText("Han Meimei");
        ((EditText) activity.findViewById(R.id.uphone)).setText("1390013");
        activity.findViewById(R.id.zhihuan_submit_button).performClick();

        ServerRule.await(() -> "invalid phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverRule.server.store().list("floor_price_requests").size());
        // the picker was the only screen opened: no loan page after a refused request
        assertEquals(SelectCarBrandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
