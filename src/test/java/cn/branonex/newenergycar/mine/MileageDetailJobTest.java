package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.model.wallet.MileageDetail;
import cn.branonex.newenergycar.ui.user.detail.MileageDetailFragment;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

/** The mileage detail (the mine tab's mileage value): the trips that earned the user's mileage. */
@RunWith(RobolectricTestRunner.class)
public class MileageDetailJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void tripsAreListedWithTheMileageEachEarned() throws Exception {
        SignedIn.user101(serverRule.server);
        Intent intent = MineTab.tap(R.id.tvMileageValue);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MileageDetailFragment.class, intent.getSerializableExtra("fragment_class"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        assertEquals("里程值明细", screen.getToolbar().getTitle().toString());

        RecyclerView trips = screen.findViewById(R.id.mutiRecyclerView);
        ServerRule.await(() -> MineTab.rows(trips, R.id.tvTitle).size() == 2);
        assertEquals(Arrays.asList("Commute", "Weekend trip"), MineTab.rows(trips, R.id.tvTitle));
        assertEquals(Arrays.asList("+32.5", "+210.0"), MineTab.rows(trips, R.id.tvValue));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAfterTheFirst() throws Exception {
        SignedIn.user101(serverRule.server);
        JsonArray records = serverRule.server.store().list("mileage_records");
        for (int i = 3; i <= 25; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", "101");
            r.addProperty("title", "Trip " + i);
            r.addProperty("mileage", "1.0");
            r.addProperty("ctime", "2020-09-20 08:00");
            records.add(r);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.startFromContext(caller, MileageDetailFragment.class, null);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView trips = screen.findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) trips.getAdapter();
        // the app takes 20 a page: a full first page, so the list offers more
        ServerRule.await(() -> adapter.getItems().size() == 20);

        trips.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        trips.smoothScrollBy(0, 10);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return adapter.getItems().size() == 25;
        });
        // the second page follows the first, none of it again
        assertEquals("Trip 20", ((MileageDetail) adapter.getItems().get(19)).getTitle());
        assertEquals("Trip 21", ((MileageDetail) adapter.getItems().get(20)).getTitle());
        assertEquals("Trip 25", ((MileageDetail) adapter.getItems().get(24)).getTitle());
    }
}
