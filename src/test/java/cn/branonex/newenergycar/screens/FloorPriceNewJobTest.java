package cn.branonex.newenergycar.screens;

import static cn.branonex.baojia.Views.onScreen;
import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.newenergycar.ui.baojia.AskFloorPriceNewActivity;

/** Asking the floor price of a car style (the car-type list's "询底价"): the car shown, the request stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class FloorPriceNewJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void askForAStyleReachesTheDealers() throws Exception {
        // the city this screen saved on an earlier ask
        LoanInfoStore.putString(RuntimeEnvironment.getApplication(), "yiche_order_cityid", "110100");
        LoanInfoStore.putString(RuntimeEnvironment.getApplication(), "yiche_order_cityname", "Beijing");
        // as CarTypeItemAdapter starts it: style 111, the default ask, an enquiry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskFloorPriceNewActivity.class)
                .putExtra("extra_carid", "111").putExtra("extra_type", 1000).putExtra("extra_order_type", 1);
        AskFloorPriceNewActivity a = Robolectric.buildActivity(AskFloorPriceNewActivity.class, intent).setup().get();
        TextView carName = a.findViewById(R.id.bj_txt_car_name);
        RecyclerView dealers = a.findViewById(R.id.zz_order_listview);
        ServerRule.await(() -> carName.getText().length() > 0 && dealers.getChildCount() > 0);
        assertEquals("Aurora E5", carName.getText().toString());
        // the car, the city, the form, the city's dealers and the button, in the window
        assertTrue(onScreen(carName));
        assertEquals("Beijing", ((TextView) a.findViewById(R.id.bj_order_usercity)).getText().toString());
        assertTrue(onScreen(a.findViewById(R.id.bj_order_userphone)));
        assertTrue(onScreen(dealers.getChildAt(0)));
        assertTrue(texts(dealers), texts(dealers).contains("Aurora BJ East|"));
        assertFalse(texts(a.findViewById(android.R.id.content)), texts(a.findViewById(android.R.id.content)).contains("null"));
        assertTrue(onScreen(a.findViewById(R.id.btn_xunjia_mid)));

        ((EditText) a.findViewById(R.id.bj_order_username)).setText("Li Lei");
        ((EditText) a.findViewById(R.id.bj_order_userphone)).setText("13912345678");
        int before = serverRule.server.store().list("floor_price_requests").size();
        a.findViewById(R.id.btn_xunjia_mid).performClick();
        ServerRule.await(() -> serverRule.server.store().list("floor_price_requests").size() > before);
        JsonObject asked = serverRule.server.store().list("floor_price_requests").get(before).getAsJsonObject();
        assertEquals("111", asked.get("carid").getAsString());
        assertEquals("13912345678", asked.get("mobile").getAsString());
        assertEquals("Li Lei", asked.get("name").getAsString());
    }

    @Test
    public void askTheDealersItWasGivenSendsThem() throws Exception {
        // the second ask type: the caller names the dealers, the city and the car
        String given = "[{\"delear_id\":\"501\",\"delear_name\":\"Aurora BJ East\",\"delear_city_id\":\"110100\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskFloorPriceNewActivity.class)
                .putExtra("extra_carid", "111").putExtra("extra_type", 1001).putExtra("extra_order_type", 1)
                .putExtra("extra_dealerid", given).putExtra("extra_cityid", "110100").putExtra("extra_cityname", "Beijing");
        AskFloorPriceNewActivity a = Robolectric.buildActivity(AskFloorPriceNewActivity.class, intent).setup().get();
        TextView carName = a.findViewById(R.id.bj_txt_car_name);
        ServerRule.await(() -> carName.getText().length() > 0);
        ServerRule.settle();

        ((EditText) a.findViewById(R.id.bj_order_username)).setText("Li Lei");
        ((EditText) a.findViewById(R.id.bj_order_userphone)).setText("13912345678");
        int before = serverRule.server.store().list("floor_price_requests").size();
        a.findViewById(R.id.btn_xunjia_mid).performClick();
        ServerRule.await(() -> serverRule.server.store().list("floor_price_requests").size() > before);
        JsonObject asked = serverRule.server.store().list("floor_price_requests").get(before).getAsJsonObject();
        assertEquals(given, asked.get("dealerids").getAsString());
    }
}
