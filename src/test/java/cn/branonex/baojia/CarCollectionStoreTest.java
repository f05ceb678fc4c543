package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.PriceMatchRecord;

/** The collection store (CollectionDao) and the car compare store (CarCompareDao) in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class CarCollectionStoreTest {
    private Context context;

    @Before
    public void freshDatabases() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The helpers are process-wide singletons; each test gets its own application and files.
        for (String name : new String[]{"cn.branonex.baojia.db.BaojiaDbHelper", "cn.branonex.baojia.db.CarCompareDbHelper"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static PriceMatchRecord record(String serialName, String carId, String cityId, String carName) {
        PriceMatchRecord r = new PriceMatchRecord();
        r.setSerialID("s-" + serialName);
        r.setSerialName(serialName);
        r.setCarID(carId);
        r.setCarName(carName);
        r.setCityID(cityId);
        r.setCityName("city" + cityId);
        r.setCarYearType("2020");
        return r;
    }

    @Test
    public void collectedCarsAreKeptOncePerCarAndCitySortedBySeries() {
        CollectionDao dao = new CollectionDao(context);
        assertNull(dao.getCollections());

        dao.saveCollection(record("Tang", "101", "1", "EV"));
        dao.saveCollection(record("Han", "202", "1", "DM"));
        dao.saveCollection(record("Tang", "101", "2", "EV"));
        // Saving the same car and city again updates its row instead of adding one.
        PriceMatchRecord renamed = record("Tang", "101", "1", "EV 600");
        renamed.setMatchTime(1234L);
        dao.saveCollection(renamed);
        // No city: not stored.
        dao.saveCollection(record("Qin", "303", "", "Plus"));

        List<PriceMatchRecord> all = dao.getCollections();
        assertEquals(3, all.size());
        assertEquals("Han", all.get(0).getSerialName());
        assertEquals("EV 600", all.get(1).getCarName());
        assertEquals(1234L, all.get(1).getMatchTime());
        assertEquals("2", all.get(2).getCityID());

        dao.updateMatchStatus(all.get(1), PriceMatchRecord.STATUS_PRICE_CHANGED);
        assertEquals(PriceMatchRecord.STATUS_PRICE_CHANGED, dao.getCollections().get(1).getMatchStatus());

        dao.deleteCollection(all.get(0));
        dao.addDeletedCollection(all.get(0));
        assertEquals(2, dao.getCollections().size());
        assertEquals("202", dao.getDeletedCollections().get(0).getCarID());
    }

    @Test
    public void dealerPricesAreReplacedPerDealerAndSkippedWhenUnreadable() {
        CollectionDao dao = new CollectionDao(context);
        DealerCarInfo dealer = new DealerCarInfo();
        dealer.setDealerID(7L);
        dealer.setCarID(101L);
        dealer.setCityID(1);
        dealer.setCarVendorPrice(12.5f);
        dao.saveDealer(dealer);
        dealer.setCarVendorPrice(11.8f);
        dealer.setLastMatchPrice("12.5");
        dao.saveDealer(dealer);

        List<DealerCarInfo> stored = dao.getDealers(record("Tang", "101", "1", "EV"));
        assertEquals(1, stored.size());
        assertEquals(11.8f, stored.get(0).getCarVendorPrice(), 0.001f);
        assertEquals("12.5", stored.get(0).getLastMatchPrice());
        assertNull(dao.getDealers(record("Tang", "101", "9", "EV")));
    }

    @Test
    public void compareStoreKeepsOneRowPerCar() {
        CarCompareDao dao = new CarCompareDao(context);
        assertFalse(dao.exists("55"));
        assertEquals(0, dao.count());

        CarInfo car = new CarInfo();
        car.setCar_id("55");
        car.setCar_name("Long Range");
        MarketAttribute market = new MarketAttribute();
        market.setYear("2021");
        car.setMarket_attribute(market);
        dao.saveCompareCar(car);
        dao.saveCompareCar(car);

        assertTrue(dao.exists("55"));
        assertFalse(dao.exists(""));
        assertEquals(1, dao.count());
    }
}
