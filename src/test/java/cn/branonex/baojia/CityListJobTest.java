package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dratetia.support.location.LocationManager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.ui.CityListYiCheActivity;

/** The city list loads the server's provinces, tells when locating failed, opens a province's cities and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CityListJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickingACityReturnsItsIdAndName() throws Exception {
        // the location manager is process-wide: this test starts before any locating
        Field location = LocationManager2.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
        CityListYiCheActivity activity = Robolectric.buildActivity(CityListYiCheActivity.class).setup().visible().get();
        final ListView cities = activity.findViewById(R.id.city_listview);
        // one header row (the located city) plus the server's provinces
        ServerRule.await(() -> cities.getAdapter().getCount() == 4);
        // no location service here: after the SDK's failed fixes (one every 2 s) the list says so
        assertTrue(Views.onScreen(Views.findText(cities, "正在定位城市...")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals("Guangdong", ((CityInfo) cities.getAdapter().getItem(3)).getCityName());

        // the province's drawer lists its own cities only
        shadowOf(cities).performItemClick(3);
        final ListView subCities = activity.findViewById(R.id.city_sub_list);
        ServerRule.await(() -> subCities.getAdapter().getCount() == 1);

        shadowOf(subCities).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("440300", result.getStringExtra("tag_city_id"));
        assertEquals("Shenzhen", result.getStringExtra("tag_city_name"));
    }
}
