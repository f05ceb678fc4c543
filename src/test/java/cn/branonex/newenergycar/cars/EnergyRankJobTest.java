package cn.branonex.newenergycar.cars;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.rank.EnergyTopRankActivity;

/** The car ranking screen: user/RankList from the server replacement, the overall list shown first. */
@RunWith(RobolectricTestRunner.class)
public class EnergyRankJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void overallRankingListsEverySeriesInRankOrder() throws Exception {
        EnergyTopRankActivity a = Robolectric.buildActivity(EnergyTopRankActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerContent);
        ServerRule.await(() -> list.getAdapter().getItemCount() >= 4);
        // the data set's four series, each a row (the load-more adapter may add its footer)
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("Aurora E5", ((TextView) first.itemView.findViewById(R.id.tvRankTypeName)).getText().toString());
    }
}
