package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.filter.CarSummary;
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

    @Test
    public void brandThenSeriesThenModel() throws Exception {
        SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
        final ListView brandList = brands.findViewById(R.id.car_listView);
        // sections: hot brands (title + grid row), then one title per initial and its brands
        ServerRule.await(() -> brandList.getAdapter().getCount() > 2);
        View aurora = brandList.getAdapter().getView(3, null, brandList);
        assertEquals("Aurora", ((TextView) aurora.findViewById(R.id.brand_name)).getText().toString());
        aurora.findViewById(R.id.row).performClick();

        final ListView seriesList = brands.findViewById(R.id.car_sub_list);
        ServerRule.await(() -> seriesList.getAdapter().getCount() > 0);
        shadowOf(seriesList).performItemClick(0);
        Intent next = shadowOf(brands).getNextStartedActivity();
        assertEquals(SelectCarTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(brands.isFinishing());

        EventBus.getDefault().register(this);
        try {
            SelectCarTypeActivity models = Robolectric.buildActivity(SelectCarTypeActivity.class, next).setup().get();
            final RecyclerView modelList = models.findViewById(R.id.bj_carinfo_main);
            ServerRule.await(() -> modelList.getAdapter().getItemCount() > 1);
            // row 0 is the year group's title, row 1 its first model
            RecyclerView.Adapter adapter = modelList.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(modelList, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            row.itemView.performClick();
            assertNotNull(picked);
            assertEquals("11", picked.seriesId);
            assertTrue(models.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
