package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarResultTypeModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarTypeResultAdapter;
import cn.branonex.baojia.ui.FindCarResultActivity;
import cn.branonex.baojia.ui.FindCarResultCarTypeActivity;

/** Find-car's results, opened with the condition as FindCarActivity sends it, list the server's series cheapest first. */
@RunWith(RobolectricTestRunner.class)
public class FindCarResultJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** the results of no condition, shown in the window once the answer comes */
    private static FindCarResultActivity openResults() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCarResultActivity.class)
                .putExtra("extra_type", new FindCarConditionModel());
        FindCarResultActivity activity = Robolectric.buildActivity(FindCarResultActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.bj_find_car_result_rv);
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE && list.getLayoutManager().findViewByPosition(0) != null);
        return activity;
    }

    @Test
    public void resultsListMatchingSeriesCheapestFirst() throws Exception {
        FindCarResultActivity activity = openResults();
        RecyclerView list = activity.findViewById(R.id.bj_find_car_result_rv);

        assertEquals("全部条件", ((TextView) activity.findViewById(R.id.bj_find_car_result_condition_tv)).getText().toString());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Aurora S3", ((TextView) first.findViewById(R.id.car_name)).getText().toString());
    }

    @Test
    public void aResultsStylesAreListedByYearAndOpenTheirPage() throws Exception {
        FindCarResultActivity activity = openResults();
        RecyclerView list = activity.findViewById(R.id.bj_find_car_result_rv);
        // the first row's two targets, each within the window: the series opens its page, the style count its styles
        View first = list.getLayoutManager().findViewByPosition(0);
        assertTrue(Views.onScreen(first.findViewById(R.id.car_name)));
        assertTrue(Views.onScreen(first.findViewById(R.id.bj_find_car_result_car_type_info)));
        assertTrue(Views.onScreen(first.findViewById(R.id.bj_find_car_result_count_tv)));
        first.findViewById(R.id.bj_find_car_result_car_type_info).performClick();
        assertEquals(CarInfoMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.bj_find_car_result_detail).performClick();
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


    @Test
    public void stylesOfTwoYearsAreFlattenedUnderTheirTitles() {
        List<FindCarResultTypeModel> groups = new Gson().fromJson("[{groupname:'2020',specitems:[{id:1,name:'A'},{id:2,name:'B'}]},"
                + "{groupname:'2021',specitems:[{id:3,name:'C'},{id:4,name:'D'},{id:5,name:'E'}]}]",
                new TypeToken<List<FindCarResultTypeModel>>() { }.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CarTypeResultAdapter adapter = new CarTypeResultAdapter(host);
        adapter.setResultTypes(groups);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            TextView title = h.itemView.findViewById(R.id.bj_find_car_result_car_type_title);
            rows.append(title != null ? "[" + title.getText() + "]" : ((TextView) h.itemView.findViewById(R.id.bj_cartype_name)).getText());
        }
        assertEquals("[2020]AB[2021]CDE", rows.toString());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }
}
