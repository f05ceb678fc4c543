package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.FindCarResultActivity;
import cn.branonex.baojia.ui.FindCarResultCarTypeActivity;

/** Find-car's results, opened with the condition as FindCarActivity sends it, list the server's series cheapest first. */
@RunWith(RobolectricTestRunner.class)
public class FindCarResultJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void resultsListMatchingSeriesCheapestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCarResultActivity.class)
                .putExtra("extra_type", new FindCarConditionModel());
        FindCarResultActivity activity = Robolectric.buildActivity(FindCarResultActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.bj_find_car_result_rv);
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("全部条件", ((TextView) activity.findViewById(R.id.bj_find_car_result_condition_tv)).getText().toString());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Aurora S3", ((TextView) first.findViewById(R.id.car_name)).getText().toString());
    }

    @Test
    public void aResultsStylesAreListedByYearAndOpenTheirPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCarResultActivity.class)
                .putExtra("extra_type", new FindCarConditionModel());
        FindCarResultActivity activity = Robolectric.buildActivity(FindCarResultActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.bj_find_car_result_rv);
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the first row's style count opens the series' styles
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.bj_find_car_result_detail).performClick();
        Intent styles = shadowOf(activity).getNextStartedActivity();
        FindCarResultCarTypeActivity a = Robolectric.buildActivity(FindCarResultCarTypeActivity.class, styles).setup().get();
        assertEquals("Aurora S3", ((ClToolbar) a.findViewById(R.id.bj_abs_toolbar)).getTitle().toString());
        RecyclerView rows = a.findViewById(R.id.bj_find_car_result_car_type_rv);
        // the year's title, then its one style
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2019", ((TextView) row(rows, 0).findViewById(R.id.bj_find_car_result_car_type_title)).getText().toString());
        View style = row(rows, 1);
        assertEquals("2019 City", ((TextView) style.findViewById(R.id.bj_cartype_name)).getText().toString());
        assertEquals("9.98", ((TextView) style.findViewById(R.id.bj_cartype_guide_price)).getText().toString());
        style.findViewById(R.id.bj_find_car_result_item_layout).performClick();
        assertEquals("121", shadowOf(a).getNextStartedActivity().getStringExtra(BaojiaContainerActivity.EXTRA_STRING_CAR_TYPE_ID));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }
}
