/*
 * Lets the user pick a city or district from an area list fetched from the server, and offers a
 * located city in a header row above the list. Choosing a city with no sub-items, a district from
 * the side drawer, or the located header row sends a local "action_update_city" broadcast with an
 * id and an address, then closes the screen. The drawer lists the sub-items of the city tapped
 * last, tracked by selectedIndex. Location matching searches the loaded cities, so it can only
 * succeed once loadCities has filled the list.
 */
package cn.branonex.newenergycar.ui.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.CityItem;
import cn.branonex.newenergycar.model.dratetia.BisCityResponse;
import cn.branonex.newenergycar.ui.user.item.CityListAdapter;
import cn.branonex.newenergycar.utils.GpsDialogHelper;

import com.amap.api.location.AMapLocation;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.location.LocationManager2;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity2 {

    private DratetiaApi apiService;

    private DrawerLayout drawerLayout;
    private ListView cityListView;
    private ListView districtListView;
    private TextView cityLocateText;

    private CityListAdapter cityAdapter;
    private CityListAdapter districtAdapter;

    /**
     * Top-level entries from the last successful area response. List rows map to this list after
     * the header offset, and both click handlers and findCityByLocation index into it.
     */
    private List<CityItem> cities = new ArrayList<>();
    private List<CityItem> districts = new ArrayList<>();

    /**
     * Index in cities of the city whose sub-items are in the drawer. A city click sets it and a
     * district click reads it back, so district clicks depend on the city click that opened the
     * drawer.
     */
    private int selectedIndex;
    /**
     * Id and address of the located match. They stay null until a location result matches a loaded
     * city, and the header click does nothing until then.
     */
    private String selectedCityId;
    private String selectedAddress;

    private LocationManager2.LocationCallback locationListener;

    private void initCityList() {
        cityListView = (ListView) findViewById(R.id.city_list);
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_location, null);
        cityLocateText = (TextView) headerView.findViewById(R.id.city_locate_text);
        cityLocateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCityId != null && !"".equals(selectedCityId)) {
                    Intent intent = new Intent("action_update_city");
                    intent.putExtra("tag_city_id", selectedCityId);
                    intent.putExtra("tag_address", selectedAddress);
                    localBroadcastManager.sendBroadcast(intent);
                    CityListActivity.this.finish();
                }
            }
        });
        // Placeholder text that onLocation replaces with the matched address or the failure text.
        cityLocateText.setText("正在定位城市...");

        cityListView.addHeaderView(headerView);
        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the location header, which has its own click listener.
                if (position == 0) return;

                // Example: with one header view, row position 3 maps to cities index 2.
                selectedIndex = position - cityListView.getHeaderViewsCount();
                CityItem cityItem = cities.get(selectedIndex);
                if (cityItem.subList() == null || cityItem.subList().size() == 0) {
                    Intent intent = new Intent("action_update_city");
                    intent.putExtra("tag_city_id", cityItem.cityId());
                    String cityName = cities.get(selectedIndex).cityName();
                    String districtName = cityItem.cityName();
                    // Both names come from the same entry here, so they are equal and the address
                    // is just that entry's name.
                    if (!cityName.equals(districtName)) {
                        cityName += districtName;
                    } else {
                        cityName = districtName;
                    }
                    intent.putExtra("tag_address", cityName);
                    localBroadcastManager.sendBroadcast(intent);
                    CityListActivity.this.finish();
                } else {
                    // If the drawer is already open it is closed first, then opened again for the
                    // newly tapped city.
                    if (drawerLayout.isDrawerOpen(districtListView)) {
                        drawerLayout.closeDrawer(districtListView);
                    }
                    drawerLayout.openDrawer(districtListView);
                    // The drawer list is rebuilt from empty so that sub-items of a previously
                    // tapped city don't remain.
                    districts.clear();
                    districtAdapter.clear();
                    districts.addAll(cities.get(selectedIndex).subList());
                    districtAdapter.addItems(districts);
                    districtAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void loadCities() {
        apiService.getAreas().enqueue(new Callback<BisCityResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BisCityResponse> call, Response<BisCityResponse> response) {
                BisCityResponse responseData = response.body();
                // The list is replaced only when the code is 1 and both the data and its list are
                // present. Any other response keeps the current list and shows no message.
                if (responseData != null && responseData.getCode() == 1 && responseData.getData() != null && responseData.getData().getList() != null) {
                    cities.clear();
                    cityAdapter.clear();
                    cities.addAll(responseData.getData().getList());
                    cityAdapter.addItems(cities);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BisCityResponse> call, Throwable t) {
                // On a failed request the current list stays as it was and only a toast is shown.
                Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initDistrictList() {
        districtListView = (ListView) findViewById(R.id.district_list);
        districtAdapter = new CityListAdapter(this);
        districtListView.setAdapter(districtAdapter);
        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The district list has no header, so position indexes the sub-list directly. That
                // sub-list is taken from the same city that filled the drawer.
                CityItem cityItem = cities.get(selectedIndex).subList().get(position);
                Intent intent = new Intent("action_update_city");
                intent.putExtra("tag_city_id", cityItem.cityId());
                String cityName = cities.get(selectedIndex).cityName();
                String districtName = cityItem.cityName();
                // The address joins city and district with no separator, so "Hubei" and "Wuhan"
                // give "HubeiWuhan". When the district has the city's name, that name appears
                // once.
                if(!cityName.equals(districtName)) {
                    cityName += districtName;
                } else {
                    cityName = districtName;
                }
                intent.putExtra("tag_address", cityName);
                localBroadcastManager.sendBroadcast(intent);
                CityListActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initViews() {

        getToolbar().setTitle("选择城市");

        drawerLayout = (DrawerLayout) findViewById(R.id.address_swipe_layout);
        initCityList();
        initDistrictList();

        apiService = ApiFactory.create(DratetiaApi.class);
        loadCities();

        locationListener = new LocationManager2.LocationCallback() {
            @Override
            public void onLocation(AMapLocation location) {
                // Matching reads cities, so a location arriving before the area list has loaded
                // finds nothing. It then shows the failure text and the GPS tip.
                String[] result = findCityByLocation(location.getProvince(), location.getCity(), location.getDistrict());
                if (result != null) {
                    selectedCityId = result[0];
                    selectedAddress = result[1];
                    cityLocateText.setText(selectedAddress);
                } else {
                    cityLocateText.setText("定位失败");
                    GpsDialogHelper.showGpsTip(CityListActivity.this);
                }
            }

            @Override
            public void onFailure() {
                GpsDialogHelper.showGpsTip(CityListActivity.this);
            }
        };
        LocationManager2.getInstance(this).addCallback(locationListener);
        LocationManager2.getInstance(this).startLocation();
    }

    // Matches the located province against top-level cities, then the district (for
    // municipalities where province equals city) or the city against their sub-items.
    private String[] findCityByLocation(String province, String city, String district) {
        // Example: province "Hubei Province" with city "Wuhan City" takes the else branch. The
        // entry "Hubei" is contained in the province, and its sub-item "Wuhan" is contained in the
        // city. The result is that sub-item's id with the address "HubeiWuhan".
        if (province.equals(city)) {
            for (int i = 0; i < cities.size(); i++) {
                CityItem city0 = cities.get(i);
                if (province.contains(city0.cityName()) && city0.subList() != null) {
                    for (int j = 0; j < city0.subList().size(); j++) {
                        CityItem city1 = city0.subList().get(j);
                        if (district.contains(city1.cityName())) {
                            // The id becomes a String by concatenation. The first sub-item that
                            // matches wins, in list order.
                            return new String[]{city1.cityId() + "", city0.cityName() + city1.cityName()};
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < cities.size(); i++) {
                CityItem city0 = cities.get(i);
                if (province.contains(city0.cityName()) && city0.subList() != null) {
                    for (int j = 0; j < city0.subList().size(); j++) {
                        CityItem city1 = city0.subList().get(j);
                        // When the province differs from the city, sub-items are matched against
                        // the city name instead of the district.
                        if (city.contains(city1.cityName())) {
                            return new String[]{city1.cityId() + "", city0.cityName() + city1.cityName()};
                        }
                    }
                }
            }
        }
        // Returned when nothing matches, including when cities is still empty.
        return null;
    }
}
