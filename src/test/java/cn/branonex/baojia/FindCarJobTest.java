package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.ui.FindCarResultActivity;

/** Find a car by conditions: the server's filter groups, a body type picked, the count of matching models, the results opened with that condition. */
@RunWith(RobolectricTestRunner.class)
public class FindCarJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickingSuvCountsItsModelsAndOpensTheResults() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/selector"));
        FindCarActivity activity = Robolectric.buildActivity(FindCarActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        TextView count = activity.findViewById(R.id.bj_find_car_result_num_tv);
        // every model of the data set at first
        ServerRule.await(() -> "共6款车符合条件".equals(count.getText().toString()));

        // group 0 is the price range, group 1 the body types: small, sedan, SUV (code 7); SUV's tile is tapped where it shows
        RecyclerView groups = activity.findViewById(R.id.bj_find_car_recycler_view);
        // 展开更多条件 below the groups: its tap area holds its word and turns to 收起
        View expand = activity.findViewById(R.id.bj_find_car_expandable);
        assertTrue(Views.onScreen(expand));
        expand.performClick();
        assertEquals("收起", ((TextView) activity.findViewById(R.id.bj_find_car_expandable_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        groups.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View suv = (View) Views.findText(groups, "SUV").getParent();
        assertEquals(R.id.bj_find_car_grid_class_item, suv.getId());
        assertTrue(Views.onScreen(suv));
        suv.performClick();
        // two SUV series: 2 + 1 models
        ServerRule.await(() -> "共3款车符合条件".equals(count.getText().toString()));

        assertTrue(Views.onScreen(activity.findViewById(R.id.bj_find_car_number_ll)));
        activity.findViewById(R.id.bj_find_car_number_ll).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindCarResultActivity.class.getName(), results.getComponent().getClassName());
        FindCarConditionModel condition = results.getParcelableExtra("extra_type");
        assertEquals("7", condition.getModel_level().get(0).getVal());
    }
}
