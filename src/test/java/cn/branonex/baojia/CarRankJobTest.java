package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.loadmore.LoadMoreView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.CarRankActivity;

/** The rank screen, opened from a series' intro, shows a page per server tag, each ranking the series by a score from their reviews. */
@RunWith(RobolectricTestRunner.class)
public class CarRankJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void rankTabsAndFirstPageComeFromTheServer() throws Exception {
        // as CarRankActivity.startCarRank(context, seriesId) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarRankActivity.class)
                .putExtra("serial_id", "11");
        CarRankActivity activity = Robolectric.buildActivity(CarRankActivity.class, intent).setup().visible().get();
        final ViewPager pager = activity.findViewById(R.id.vpContent);
        ServerRule.await(() -> pager.getAdapter().getCount() == 2);

        final RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            list[0] = pager.getChildCount() == 0 ? null : pager.getChildAt(0).findViewById(R.id.mutiRecyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 4;
        });
        // the tabs take their own height, the rows show in the window below them
        assertTrue(Views.onScreen(activity.findViewById(R.id.clTabsView)));
        ServerRule.await(() -> list[0].getLayoutManager().findViewByPosition(0) != null);
        View first = list[0].getLayoutManager().findViewByPosition(0);
        assertTrue(Views.onScreen(first.findViewById(R.id.tvTitle)));
        assertTrue(Views.onScreen(first.findViewById(R.id.ivLogo)));
        // the "range" tag ranks the series by their reviews' mean score (4.1) weighed by range (500 of 600 km)
        assertEquals("Aurora E5", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("第1名", ((TextView) first.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("3.4分", ((TextView) first.findViewById(R.id.tvScore)).getText().toString());
        // a series with no reviews scores 0, the longer range first
        View second = list[0].getLayoutManager().findViewByPosition(1);
        assertEquals("Breeze P7", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("0.0分", ((TextView) second.findViewById(R.id.tvScore)).getText().toString());
        // a row opens its series
        first.performClick();
        assertEquals(CarInfoMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // at the end of the list, the load-more footer is the row after the ranked series
        int last = list[0].getAdapter().getItemCount() - 1;
        // with no more to load the footer has no height, and a later layout can leave it just below the
        // rows; scrolling to it again lays it out
        ServerRule.await(() -> {
            list[0].scrollToPosition(last);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return list[0].getLayoutManager().findViewByPosition(last) != null;
        });
        assertTrue(((ViewGroup) list[0].getLayoutManager().findViewByPosition(last)).getChildAt(0) instanceof LoadMoreView);

        // "Best value": the same mean weighed by the cheapest starting price (9.98) over its own (15.98), the cheaper first
        ((View) Views.findText(activity.findViewById(R.id.clTabsView), "Best value").getParent()).performClick();
        // the pager slides to the page over a second, and a drawn frame moves it there
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pager.computeScroll();
        final View[] valueRows = new View[2];
        ServerRule.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView rows = pager.getChildAt(i).findViewById(R.id.mutiRecyclerView);
                View row = rows == null ? null : rows.getLayoutManager().findViewByPosition(0);
                if (rows != list[0] && row != null && Views.onScreen(row)) {
                    valueRows[0] = row;
                    valueRows[1] = rows.getLayoutManager().findViewByPosition(1);
                }
            }
            return valueRows[1] != null;
        });
        assertEquals("Aurora E5", ((TextView) valueRows[0].findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2.6分", ((TextView) valueRows[0].findViewById(R.id.tvScore)).getText().toString());
        assertEquals("Aurora S3", ((TextView) valueRows[1].findViewById(R.id.tvTitle)).getText().toString());
    }
}
