package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.model.PriceMatchRecord;
import cn.branonex.baojia.ui.MyCarCollectionActivity;

import static stubserver.Json.obj;

/** The collection screen opened by a price push: the server's collected cars matched against their dealers' prices. */
@RunWith(RobolectricTestRunner.class)
public class CarCollectionJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pushOpensTheCollectionMatchedWithDealerPrices() throws Exception {
        // a car collected earlier (the floor-price page collects what it asks about)
        serverRule.server.store().list("collects").add(obj("id", "1", "carID", "111", "carName", "2020 Standard Range",
                "serialID", "11", "serialName", "Aurora E5", "cityID", "110100", "cityName", "Beijing", "carYearType", "2020"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/garage?needPush=true"));
        MyCarCollectionActivity activity = Robolectric.buildActivity(MyCarCollectionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();

        ListView list = activity.findViewById(R.id.car_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Aurora E5", ((TextView) row.findViewById(R.id.serial_name)).getText().toString());
        assertEquals("(Beijing)", ((TextView) row.findViewById(R.id.city_name)).getText().toString());
        // the list takes the screen under the title: its row shown
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(list.getChildAt(0).findViewById(R.id.serial_name)));

        // the price-match task kept the dealer's price in Beijing: 15.98 less its 0.70 discount
        CollectionDao dao = new CollectionDao(RuntimeEnvironment.getApplication());
        PriceMatchRecord record = dao.getCollections().get(0);
        List<DealerCarInfo> dealers = dao.getDealers(record);
        assertEquals(501L, dealers.get(0).getDealerID());
        assertEquals(15.28f, dealers.get(0).getCarVendorPrice(), 0.001f);
    }
}
