package cn.branonex.newenergycar.cars;

import static cn.branonex.baojia.Views.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity;
import cn.branonex.newenergycar.ui.cartype.CarPicActivity;
import cn.branonex.newenergycar.ui.cartype.CarSelectResultActivity;
import cn.branonex.newenergycar.ui.cartype.CarTypeListFragment;
import cn.branonex.newenergycar.ui.cartype.ConditionSelectActivity;
import cn.branonex.newenergycar.ui.location.CityListActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

/** The car-types tab's jobs: condition select (its "条件选车" entry), its results, and a series' detail page. */
@RunWith(RobolectricTestRunner.class)
public class CarTypeJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void conditionSelectCountsMatchesAndOpensTheResults() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // CarTypeMainFragment's right toolbar entry
        ConditionSelectActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ConditionSelectActivity a = Robolectric.buildActivity(ConditionSelectActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rec_list);
        Button button = a.findViewById(R.id.button_carlist);
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0 && button.getText().toString().startsWith("有"));
        // the data set's four condition groups; with nothing picked all four series match
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("有4款车系符合要求", button.getText().toString());
        // a picked condition narrows the count; 重置 brings back every series
        tapText(list, "SUV");
        ServerRule.await(() -> !button.getText().toString().equals("有4款车系符合要求"));
        ((com.dratetia.libraries.clui.toolbar.ClToolbar) a.findViewById(R.id.default_toolbar)).getMenu().performIdentifierAction(0, 0);
        ServerRule.await(() -> button.getText().toString().equals("有4款车系符合要求"));

        button.performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(CarSelectResultActivity.class.getName(), result.getComponent().getClassName());
        CarSelectResultActivity r = Robolectric.buildActivity(CarSelectResultActivity.class, result).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = r.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(f instanceof CarTypeListFragment);
        RecyclerView series = findRecycler(f.getView());
        ServerRule.await(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 0);
        assertEquals(4, series.getAdapter().getItemCount());
    }

    @Test
    public void seriesDetailShowsTheHeaderFromTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a series row's tap on the car-types tab
        CarDetailActivity.launch(host, "11");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CarDetailActivity a = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        TextView life = a.findViewById(R.id.tvLife);
        ServerRule.await(() -> life.getText().length() > 0);
        assertEquals("500公里", life.getText().toString());
        assertEquals("0.5小时", ((TextView) a.findViewById(R.id.tvFastCharge)).getText().toString());
        assertEquals("Aurora E5", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());

        // the models list ("全部") shown, its first model (111) is the chosen one: the gallery opens on it
        ServerRule.await(() -> {
            RecyclerView models = findRecycler(a.findViewById(R.id.viewPager));
            return models != null && models.getAdapter() != null && models.getAdapter().getItemCount() > 0;
        });
        a.findViewById(R.id.llAtlas).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(CarPicActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("11", gallery.getStringExtra("series_id"));
        assertEquals("111", gallery.getStringExtra("car_id"));

        // the toolbar's city: the list only picks a city and comes back here
        ((ClToolbar) a.findViewById(R.id.default_toolbar)).getMenu().performIdentifierAction(R.id.menu_location, 0);
        Intent city = shadowOf(a).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), city.getComponent().getClassName());
        assertTrue(city.getBooleanExtra("is_selected", false));
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
