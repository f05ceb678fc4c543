package stubserver;

import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.AskResponse;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.GroupedCarResponse;
import cn.branonex.baojia.model.ModelDetailResponse;
import cn.branonex.baojia.model.SerialListResponse2;
import cn.branonex.baojia.model.SeriesSearchResponse;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The car-price screens' service (baojia's BaojiaApi, as ApiFactory builds it with
 * newenergycar.server set) against the server replacement: pages, conditions, a floor-price
 * request that the result list then shows, a price cut and its details, an unknown series.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPriceServerTest {
    private StubServer server;
    private BaojiaApi api;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        api = ApiFactory.create(BaojiaApi.class);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void carPickListPagesByPageAndSize() throws Exception {
        Map<String, Integer> none = Collections.emptyMap();
        SerialListResponse2.SerialListData first = api.getCarPickList("1", none, 1, 3).execute().body().getData();
        assertEquals(3, first.getList().size());
        assertEquals("4", first.getSerialCount());
        SerialListResponse2.SerialListData second = api.getCarPickList("1", none, 2, 3).execute().body().getData();
        assertEquals(1, second.getList().size());
        assertEquals("Current One", second.getList().get(0).getName());
    }

    @Test
    public void chooseCarKeepsTheSeriesThatMeetTheConditions() throws Exception {
        SeriesSearchResponse.SeriesPage page = api.getChooseCarList("10-40", "suv", null, null, null, null, "phev",
                null, null, null, 1, 10, "1", 1).execute().body().getData();
        assertEquals(1, page.getRowcount());
        assertEquals("Current One", page.getSeriesitems().get(0).getName());
        assertEquals(1, page.getTotalspeccount());
    }

    @Test
    public void floorPriceRequestShowsInTheResultList() throws Exception {
        Map<String, String> ask = new HashMap<>();
        ask.put("carid", "211");
        ask.put("name", "Wang");
        ask.put("mobile", "13700001234");
        ask.put("locationid", "110100");
        assertEquals(1, api.submitLowPrice(ask).execute().body().getCode());
        AskResponse.AskListData asked = api.getResultList().execute().body().getData();
        assertEquals(1, asked.getTotal_num());
        assertEquals("Wang", asked.getList().get(0).getUname());
        assertEquals("137****1234", asked.getList().get(0).getPhone());
    }

    @Test
    public void unknownSeriesAndBadPhoneAnswerErrors() throws Exception {
        CarDataResponse unknown = api.getSerialInfoAndList("99", "110100", "1").execute().body();
        assertEquals(404, unknown.getCode());
        assertEquals("no series 99", unknown.getMsg());
        assertNull(unknown.getData());
        Map<String, String> ask = new HashMap<>();
        ask.put("carid", "211");
        ask.put("mobile", "123");
        BaseResponse bad = api.submitLowPrice(ask).execute().body();
        assertEquals(2, bad.getCode());
        assertEquals(0, api.getResultList().execute().body().getData().getTotal_num());
    }

    @Test
    public void seriesColoursComeGroupedByYearNewestFirst() throws Exception {
        GroupedCarResponse colours = api.getModelImageYearColor("11").execute().body();
        assertEquals(Arrays.asList("2020", "2019"), new ArrayList<>(colours.getData().keySet()));
        assertEquals("#1F4E9C", colours.getData().get("2020").get(1).getValue());
        assertEquals(404, api.getModelImageYearColor("99").execute().body().getCode());
    }

    @Test
    public void priceCutsOfTheCitysDealersLeadToTheirDetails() throws Exception {
        List<CarDepreciateModel> cheapestFirst = api.getPriceDeclineList("11", "310100", 4, 1, 20).execute().body().getData();
        assertEquals(2, cheapestFirst.size());
        CarDepreciateModel cut = cheapestFirst.get(0);
        assertEquals("111", cut.getCarID());
        assertEquals("Aurora SH", cut.getDealerName());
        assertEquals("15.48", cut.getActPrice());
        ModelDetailResponse.ModelDetailData details = api.getPriceDetails("11", "111", cut.getNewsID()).execute().body().data;
        assertEquals("0.50", details.details.getFavPrice());
        assertEquals("Aurora Shanghai Pudong", details.dealers.getDealerFullName());
        assertEquals(2, details.content.CarList.size());
        assertEquals(404, api.getPriceDetails("11", "111", "999").execute().body().getCode());
    }
}
