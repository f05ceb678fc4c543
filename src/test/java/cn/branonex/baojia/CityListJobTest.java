package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.ui.CityListYiCheActivity;

/** The city list loads the server's cities, opens a city's sub-list and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CityListJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickingACityReturnsItsIdAndName() throws Exception {
        CityListYiCheActivity activity = Robolectric.buildActivity(CityListYiCheActivity.class).setup().get();
        final ListView cities = activity.findViewById(R.id.city_listview);
        // one header row (the located city) plus the server's cities
        ServerRule.await(() -> cities.getAdapter().getCount() == 4);
        assertEquals("Beijing", ((CityInfo) cities.getAdapter().getItem(1)).getCityName());

        shadowOf(cities).performItemClick(1);
        final ListView subCities = activity.findViewById(R.id.city_sub_list);
        ServerRule.await(() -> subCities.getAdapter().getCount() == 3);

        shadowOf(subCities).performItemClick(2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("440300", result.getStringExtra("tag_city_id"));
        assertEquals("Shenzhen", result.getStringExtra("tag_city_name"));
    }
}
