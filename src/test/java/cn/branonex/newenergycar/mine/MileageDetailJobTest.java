package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.user.detail.MileageDetailFragment;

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
}
