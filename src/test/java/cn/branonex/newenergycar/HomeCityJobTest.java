package cn.branonex.newenergycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.dratetia.support.location.LocationManager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.model.city.City;
import cn.branonex.newenergycar.ui.location.CityListActivity;
import cn.branonex.newenergycar.ui.location.adapter.CityIndexAdapter;
import cn.branonex.newenergycar.utils.location.CityPrefs;

/**
 * The home tab's city label: tapping it opens the city list, whose header offers a retry once locating
 * fails and whose rows show under their letters, to pick one; the label then shows the city picked.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCityJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void cityPickedFromTheLabelShowsOnIt() throws Exception {
        // the location manager is process-wide: this test starts before any locating; the user allows locating
        Field location = LocationManager2.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView label = main.findViewById(R.id.navigationBar).findViewById(R.id.tv_text);
        assertEquals("Beijing", label.getText().toString());
        assertTrue(Views.onScreen(label));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started at its start
        }
        label.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().visible().get();
        RecyclerView list = cities.findViewById(R.id.recycler_view);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        int[] shenzhen = {-1};
        ServerRule.await(() -> {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object item = adapter.getItems().get(i);
                if (item instanceof City && "Shenzhen".equals(((City) item).getCityName())) shenzhen[0] = i;
            }
            return shenzhen[0] >= 0;
        });
        // no location service here: after the SDK's failed fixes (one every 2 s) the header offers a retry
        assertTrue(Views.onScreen(Views.findText(list, "定位中...")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView failed = Views.findText(list, "定位失败，点击重试");
        assertTrue(failed != null && Views.onScreen(failed));
        // the cities fall under their letters (the side bar jumps to S), each letter's header is
        // drawn over its rows, and the row is laid out in the window
        assertTrue(((CityIndexAdapter) adapter).getPositionForSection('S') > 0);
        list.scrollToPosition(shenzhen[0]);
        shadowOf(Looper.getMainLooper()).idle();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        View row = list.findViewHolderForAdapterPosition(shenzhen[0]).itemView;
        assertTrue(Views.onScreen(row));
        row.performClick();

        // back on the home tab, not a new main screen
        assertTrue(cities.isFinishing());
        for (Intent next; (next = shadowOf(cities).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertEquals("Shenzhen", label.getText().toString());
    }
}
