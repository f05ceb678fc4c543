package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.ui.FindCarResultActivity;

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
}
