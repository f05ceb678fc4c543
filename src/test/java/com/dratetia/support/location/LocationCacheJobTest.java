package com.dratetia.support.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * A located fix is written to the location cache and read back by the app's getters, stored
 * encrypted; distances are measured from the cached position.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationCacheJobTest {

    @Test
    public void savedFixIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1f, LocationManager2.getInstance(context).distanceTo(new DPoint(31.2, 121.5)), 0f);

        AMapLocation fix = new AMapLocation("gps");
        fix.setCountry("中国");
        fix.setProvince("上海市");
        fix.setCity("上海市");
        fix.setCityCode("021");
        fix.setDistrict("浦东新区");
        fix.setAdCode("310115");
        fix.setAddress("上海市浦东新区世纪大道1号");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        LocationCache.saveLocation(context, fix);

        assertEquals("上海市", LocationCache.getCity(context));
        assertEquals("021", LocationCache.getCityCode(context));
        assertEquals("浦东新区", LocationCache.getDistrict(context));
        assertEquals(31.2304, LocationCache.getLatitudeValue(context), 1e-9);
        assertEquals(121.4737, LocationCache.getLongitudeValue(context), 1e-9);
        LocationInfo live = LocationCache.getLiveLocation(context).getValue();
        assertNotNull(live);
        assertEquals("021", live.getCityCode());

        // stored encrypted: the plain city name is nowhere in the preference file
        SharedPreferences raw = context.getSharedPreferences("cl_location_secure_pref", Context.MODE_PRIVATE);
        assertFalse(raw.getAll().toString().contains("上海"));

        // about 2.4 km from the People's Square fix to the Bund
        float metres = LocationManager2.getInstance(context).distanceTo(new DPoint(31.2400, 121.4900));
        assertEquals(1900f, metres, 300f);
    }
}
