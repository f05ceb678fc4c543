package cn.branonex.newenergycar.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.cartype.CarPicActivity;

/** Car pictures (opened from a series' detail page): picture categories from the car-price service, one page each. */
@RunWith(RobolectricTestRunner.class)
public class CarPicturesJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void seriesPicturesComeAsOneTabPerCategory() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the series detail page's atlas entry: series 11, titled with the series name
        CarPicActivity.Companion.start(host, "11", "Aurora E5", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CarPicActivity a = Robolectric.buildActivity(CarPicActivity.class, intent).setup().get();
        assertEquals("Aurora E5", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());

        ViewPager pager = a.findViewById(R.id.viewPager);
        ServerRule.await(() -> pager.getAdapter().getCount() > 0);
        // the data set's pictures of series 11 fall in two categories
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Exterior", pager.getAdapter().getPageTitle(0).toString());
    }
}
