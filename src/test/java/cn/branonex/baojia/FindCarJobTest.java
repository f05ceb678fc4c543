package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void pickingSuvCountsItsModelsAndOpensTheResults() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/selector"));
        FindCarActivity activity = Robolectric.buildActivity(FindCarActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView count = activity.findViewById(R.id.bj_find_car_result_num_tv);
        // every model of the data set at first
        ServerRule.await(() -> "共6款车符合条件".equals(count.getText().toString()));

        RecyclerView groups = activity.findViewById(R.id.bj_find_car_recycler_view);
        // group 0 is the price range, group 1 the body types: small, sedan, SUV (code 7)
        RecyclerView bodies = row(groups, 1).itemView.findViewById(R.id.bj_find_car_content_rv);
        RecyclerView.ViewHolder suv = row(bodies, 2);
        assertEquals("SUV", ((TextView) suv.itemView.findViewById(R.id.bj_find_car_grid_class_tv)).getText().toString());
        suv.itemView.findViewById(R.id.bj_find_car_grid_class_item).performClick();
        // two SUV series: 2 + 1 models
        ServerRule.await(() -> "共3款车符合条件".equals(count.getText().toString()));

        activity.findViewById(R.id.bj_find_car_number_ll).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindCarResultActivity.class.getName(), results.getComponent().getClassName());
        FindCarConditionModel condition = results.getParcelableExtra("extra_type");
        assertEquals("7", condition.getModel_level().get(0).getVal());
    }
}
