package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.newenergycar.R;

/** The hot-selling ranking (baojia/ranksale): a class's cars by the month's sales, and another month from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HotCarJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aClassesCarsAreRankedByTheMonthsSales() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/ranksale"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, intent).setup().visible().get();
        TextView month = a.findViewById(R.id.baojia_p_condition_tv);
        ServerRule.await(() -> month.getText().length() > 0);
        assertEquals("当前排行时间:2020年09月", month.getText().toString());

        // the class tags in a column beside the list, each followed by a divider: "SUV" is the sixth, and shows
        ViewGroup classes = a.findViewById(R.id.baojia_condition);
        assertEquals("SUV", ((TextView) classes.getChildAt(10)).getText().toString());
        assertTrue(Views.onScreen(classes.getChildAt(10)));
        classes.getChildAt(10).performClick();
        ListView list = a.findViewById(R.id.pick_car_result_listview);
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertTrue(Views.onScreen(list.getChildAt(0)));
        assertEquals("1 Aurora E5", row(list, 0));
        assertEquals(1, list.getAdapter().getCount());

        // August, picked from the drawer's months
        month.performClick();
        ViewGroup months = a.findViewById(R.id.baojia_more_condition);
        assertEquals("2020年08月", ((TextView) months.getChildAt(2)).getText().toString());
        months.getChildAt(2).performClick();
        assertEquals("当前排行时间:2020年08月", month.getText().toString());
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1 Current One", row(list, 0));
        assertEquals("2 Aurora E5", row(list, 1));
    }

    @Test
    public void aSecondClassTappedBeforeTheFirstAnswersShowsOnlyItsOwnCars() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/ranksale"));
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        TextView month = a.findViewById(R.id.baojia_p_condition_tv);
        ServerRule.await(() -> month.getText().length() > 0);

        // 小型车 (the third tag), then at once SUV, before the small cars' answer is in
        ViewGroup classes = a.findViewById(R.id.baojia_condition);
        assertEquals("小型车", ((TextView) classes.getChildAt(4)).getText().toString());
        classes.getChildAt(4).performClick();
        classes.getChildAt(10).performClick();
        ListView list = a.findViewById(R.id.pick_car_result_listview);
        ServerRule.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        ServerRule.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 Aurora E5", row(list, 0));
    }

    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.rank)).getText() + " " + ((TextView) v.findViewById(R.id.car_name)).getText();
    }
}
