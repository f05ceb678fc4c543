package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CityListYiCheActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.utils.FavoriteUtils;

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

    @Test
    public void goSeeShowsTheCollectedCarsNameAndCity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AskFloorPriceActivity.startForCar(host, "111", 1000, 1, "CarSer", 0, null);
        AskFloorPriceActivity activity = Robolectric.buildActivity(AskFloorPriceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> activity.findViewById(R.id.ucity) != null);
        activity.findViewById(R.id.ucity).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("tag_city_id", "110100").putExtra("tag_city_name", "Beijing"));
        // the page collects the car it asks about in that city; leaving it offers 去看看 (我的关注)
        ServerRule.await(() -> FavoriteUtils.isFavorite(activity));
        activity.onBackPressed();
        Views.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看");
        MyCarCollectionActivity mine = Robolectric.buildActivity(MyCarCollectionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        ListView list = mine.findViewById(R.id.car_listView);
        ServerRule.await(() -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.car_img)).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // the loaded picture keeps its size: the car's name and city stay in the window
        assertTrue(Views.onScreen(list.getChildAt(0).findViewById(R.id.car_name)));
        assertTrue(Views.onScreen(list.getChildAt(0).findViewById(R.id.city_name)));
    }
}
