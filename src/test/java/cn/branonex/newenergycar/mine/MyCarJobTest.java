package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.main.CarCategory;
import cn.branonex.newenergycar.ui.user.CarCategoryAddActivity;
import cn.branonex.newenergycar.ui.user.CarTypeListActivity;

/** My car, picked as the profile screen opens it: brands from the server, then one of the brand's series. */
@RunWith(RobolectricTestRunner.class)
public class MyCarJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aSeriesPickedFromABrandIsReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeListActivity.class);
        intent.putExtra("extra_type", true);
        CarTypeListActivity activity = Robolectric.buildActivity(CarTypeListActivity.class, intent).setup().get();
        ListView brands = activity.findViewById(R.id.car_category_listview);
        // the "prospective owner" row first, then the server's three brands
        ServerRule.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 4);
        CarCategory breeze = (CarCategory) brands.getAdapter().getItem(2);
        assertEquals("Breeze", breeze.getCategory_name());

        shadowOf(brands).performItemClick(2);
        ListView series = activity.findViewById(R.id.sub_car_category_list);
        assertEquals(1, series.getAdapter().getCount());
        shadowOf(series).performItemClick(0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CarCategory picked = (CarCategory) shadowOf(activity).getResultIntent().getSerializableExtra("entity");
        assertEquals("Breeze P7", picked.getCategory_name());
        assertEquals("Breeze", picked.getParentCategoryName());
    }

    @Test
    public void aMissingCarTypeIsReportedFromTheList() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeListActivity.class);
        CarTypeListActivity list = Robolectric.buildActivity(CarTypeListActivity.class, intent).setup().get();
        // the toolbar's "找不到？"
        list.getToolbar().getMenu().performIdentifierAction(1, 0);
        Intent add = shadowOf(list).getNextStartedActivity();
        CarCategoryAddActivity a = Robolectric.buildActivity(CarCategoryAddActivity.class, add).setup().visible().get();
        // the field says what to type and the button its word
        EditText input = a.findViewById(R.id.car_input);
        TextView submit = a.findViewById(R.id.submit_btn);
        assertTrue(Views.onScreen(input));
        assertEquals("请输入找不到的车型名称", input.getHint().toString());
        assertTrue(Views.onScreen(submit));
        assertEquals("提交", submit.getText().toString());
        a.findViewById(R.id.submit_btn).performClick();
        // an empty name is refused without asking the server
        assertTrue(serverRule.server.requests().stream().noneMatch(r -> r.contains("apply_cartype")));
        ((EditText) a.findViewById(R.id.car_input)).setText("Comet X1 Pro");
        a.findViewById(R.id.submit_btn).performClick();
        ServerRule.await(() -> serverRule.server.store().list("cartype_applications").size() == 1);
        JsonObject applied = serverRule.server.store().list("cartype_applications").get(0).getAsJsonObject();
        assertEquals("101", applied.get("uid").getAsString());
        assertEquals("Comet X1 Pro", applied.getAsJsonObject("params").get("name").getAsString());
        // the success tip closes the screen when it goes (1.5 s after the answer)
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return a.isFinishing();
        });
    }
}
