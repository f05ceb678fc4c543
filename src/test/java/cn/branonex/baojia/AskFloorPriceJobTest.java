package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CityListYiCheActivity;

/** Ask the dealers of a city for a model's floor price; the next visit comes pre-filled with name, phone and city. */
@RunWith(RobolectricTestRunner.class)
public class AskFloorPriceJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void askThenTheNextVisitIsPrefilled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the series page's "ask the floor price" button for its cheapest model
        AskFloorPriceActivity.startForCar(host, "111", 1000, 1, "CarSer", 0, null);
        Intent ask = shadowOf(host).getNextStartedActivity();
        AskFloorPriceActivity activity = Robolectric.buildActivity(AskFloorPriceActivity.class, ask).setup().get();
        // the form is a row of the dealer list, there once the list is laid out
        ServerRule.await(() -> activity.findViewById(R.id.carname) != null && "Aurora E5 2020款 2020 Standard Range".equals(
                ((TextView) activity.findViewById(R.id.carname)).getText().toString()));

        // the city comes from the city list
        activity.findViewById(R.id.ucity).performClick();
        Intent cityList = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListYiCheActivity.class.getName(), cityList.getComponent().getClassName());
        shadowOf(activity).receiveResult(cityList, Activity.RESULT_OK,
                new Intent().putExtra("tag_city_id", "110100").putExtra("tag_city_name", "Beijing"));
        RecyclerView dealers = activity.findViewById(R.id.mListView);
        // reloaded for Beijing: the form, Beijing's dealer and a nearby one each under its title, the footer
        ServerRule.await(() -> dealers.getAdapter().getItemCount() == 6);

        ((EditText) activity.findViewById(R.id.uname)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.uphone)).setText("13800138000");
        // the form's button has a word and a width
        TextView submit = activity.findViewById(R.id.ask_price_submit_button);
        assertTrue(Views.onScreen(submit));
        submit.performClick();
        ServerRule.await(activity::isFinishing);

        // the request the dealers get: the model, the city and the dealer there that was checked
        JsonObject sent = serverRule.server.store().list("floor_price_requests").get(0).getAsJsonObject();
        assertEquals("Li Lei", sent.get("name").getAsString());
        assertEquals("110100", sent.get("locationid").getAsString());
        assertTrue(sent.get("dealerids").getAsString(), sent.get("dealerids").getAsString().contains("501"));
        assertEquals(BaojiaContainerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AskFloorPriceActivity again = Robolectric.buildActivity(AskFloorPriceActivity.class, ask).setup().get();
        ServerRule.await(() -> again.findViewById(R.id.uname) != null);
        assertEquals("Li Lei", ((EditText) again.findViewById(R.id.uname)).getText().toString());
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.uphone)).getText().toString());
        assertEquals("Beijing", ((TextView) again.findViewById(R.id.ucity)).getText().toString());
    }
}
