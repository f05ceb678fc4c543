/*
 * Lets the user pick a city and returns its id and name to the caller through setResult. The
 * top-level list loads first; once that request ends, locateUser takes province and city from
 * LocationCache or from a live fix. matchLocatedCity needs both citiesLoaded and locationReady; it
 * loads sub-cities for each top-level entry named in the province, so the header can show the
 * located city. Tapping a top-level row opens the side drawer and loads that city's sub-cities,
 * and tappedCityId keeps late replies from either path out of the drawer. Choosing a drawer row or
 * the located header finishes the screen.
 */
package cn.branonex.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.model.ListDataResponse;
import cn.branonex.baojia.ui.adapter.CityAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.StickyListSideBar;

import com.amap.api.location.AMapLocation;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.location.LocationCache;
import com.dratetia.support.location.LocationManager2;
import de.halfbit.pinnedsection.PinnedSectionListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CityListYiCheActivity extends BaseActivity2 {

    private int selectedIndex;// 被选中的位置
    private PageAlertView alertView;
    private PinnedSectionListView cityListView;
    private CityAdapter cityAdapter;
    private DrawerLayout drawerLayout;
    private ListView subListView;
    private CityAdapter subCityAdapter;
    private View loadingView;
    private StickyListSideBar sideBar;
    /**
     * Set only when a located sub-city is matched; the header click returns these values and does
     * nothing while the id is empty.
     */
    private String locationCityName;
    private String locationCityId;
    private int screenWidth;
    private TextView locationText;
    /**
     * Set once the top-level request ends, whether or not it succeeded.
     */
    private boolean citiesLoaded;
    private LocationManager2 locationClient;
    /**
     * Set when province and city come from the cache or a location fix; a failed fix leaves it
     * false.
     */
    private boolean locationReady;
    /* 用于定位的保存参数 */
    private String province;
    private String city;
    private String district;

    private List<CityInfo> cities = new ArrayList<>();
    private List<CityInfo> subCities = new ArrayList<>();
    // Id of the city most recently tapped in the list; its sub-cities belong in the drawer.
    private String tappedCityId;
    /**
     * Shared by the top-level request and the sub-city requests.
     */
    BaojiaApi cityApi = ApiFactory.create(BaojiaApi.class);

    /**
     * An empty id asks for the top-level list; loadSubCities makes the same call with a city id.
     */
    private void loadCities() {
        loadingView.setVisibility(View.VISIBLE);
        cityApi.getCityList("").enqueue(new Callback<ListDataResponse>() {
            @Override
            public void onResponse(Call<ListDataResponse> call, Response<ListDataResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (response.body() != null && response.body().data != null) {
                    cities.clear();
                    cities.addAll(response.body().data);
                    cityAdapter.clear();
                    cityAdapter.setData(cities);
                    cityAdapter.notifyDataSetChanged();
                }
                // Runs after both a usable and an empty body, so the location lookup follows the
                // first reply while the activity is alive.
                finishLoading();
            }

            @Override
            public void onFailure(Call<ListDataResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                finishLoading();
            }

            public void finishLoading() {
                loadingView.setVisibility(View.GONE);
                CityListYiCheActivity.this.citiesLoaded = true;
                locateUser();
            }
        });
    }

    /* 先显示定位城市,定位到定位城市加载子城市 */
    private void matchLocatedCity() {
        // 只有加载完城市 并且 定位成功
        if (citiesLoaded && locationReady) {
            // The loop does not stop at a match, so each top-level name contained in the province
            // text starts its own sub-city request.
            for (int i = 0; i < cities.size(); i++) {
                // 获取城市信息
                CityInfo cityInfo = cities.get(i);
                if (province.contains(cityInfo.getCityName())) {
                    // 定位城市加载城市以及子城市
                    loadSubCities(cityInfo.getCityID(), true);
                }
            }
        }
    }

    /* 匹配子城市，判断子城市是否是定位城市，返回定位城市名称，Id等 */
    private String[] findCityByLocation(List<CityInfo> subCities) {
        // Returns {id, name} of the first sub-city whose name appears inside the located city
        // text, or null when none does.
        for (int i = 0; i < subCities.size(); i++) {
            CityInfo cityInfo = subCities.get(i);
            if (city.contains(cityInfo.getCityName())) {
                return new String[]{
                        cityInfo.getCityID(),
                        cityInfo.getCityName()
                };
            }
        }
        return null;
    }

    private void initCityList() {
        cityListView = findViewById(R.id.city_listview);
        // 描述可定位城市的布局
        View header = LayoutInflater.from(this).inflate(R.layout.bj_activity_city_location_text, null);
        locationText = header.findViewById(R.id.location_city);
        // 定位城市
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until a located city has been matched.
                if (locationCityId == null || "".equals(locationCityId)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("tag_city_id", locationCityId);
                intent.putExtra("tag_city_name", locationCityName);
                // Only the header pick sets tag_is_location; drawer picks leave it out.
                intent.putExtra("tag_is_location", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // 初始显示定位文案
        locationText.setText("正在定位城市...");
        // The header sits at list position 0, which the item click handler skips and subtracts.
        cityListView.addHeaderView(header);
        cityAdapter = new CityAdapter(this, false);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 定位城市
                if (position == 0) {
                    return;
                }
                // Converts a list position to an adapter index: with one header, position 3 is
                // adapter item 2.
                selectedIndex = position - cityListView.getHeaderViewsCount();
                CityInfo cityInfo = (CityInfo) cityAdapter.getItem(selectedIndex);
                if (cityInfo == null) {
                    return;
                }
                // Closing first and then reopening leaves the drawer open for the new city
                // whatever its prior state.
                if (drawerLayout.isDrawerOpen(subListView)) {
                    // 抽屉打开
                    drawerLayout.closeDrawer(subListView);
                }
                drawerLayout.openDrawer(subListView);

                // Empties the drawer before the request so the previous city's children are not
                // shown while loading.
                subCities.clear();
                subCityAdapter.clear();
                subCityAdapter.notifyDataSetChanged();

                // 加载子城市列表
                tappedCityId = cityInfo.getCityID();
                loadSubCities(cityInfo.getCityID(), false);
            }
        });
    }

    private void initSubList() {
        subListView = findViewById(R.id.city_sub_list);
        ViewGroup.LayoutParams layoutParams = subListView.getLayoutParams();
        // The drawer takes three quarters of the screen width; integer math turns 1080 into 810.
        layoutParams.width = screenWidth * 3 / 4;
        subListView.setLayoutParams(layoutParams);
        subCityAdapter = new CityAdapter(this, true);
        subListView.setAdapter(subCityAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts any header rows; none are added to this list, so the position is
                // unchanged.
                position -= subListView.getHeaderViewsCount();

                CityInfo cityInfo = (CityInfo) subCityAdapter.getItem(position);
                if (cityInfo == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("tag_city_id", cityInfo.getCityID());
                intent.putExtra("tag_city_name", cityInfo.getCityName());

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Back closes an open drawer first, and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        // 抽屉关闭
        if (drawerLayout.isDrawerOpen(subListView)) {
            drawerLayout.closeDrawer(subListView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_yiche_citylist);
        setTitle("选择城市");
        /* 屏幕宽度 */
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        loadingView = findViewById(R.id.bj_loading_view);
        alertView = findViewById(R.id.bj_alert);
        drawerLayout = findViewById(R.id.drawer_layout);
        /* 设置抽屉模式 */
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initCityList();
        initSubList();
        sideBar = findViewById(R.id.sidebar);
        // Attached after initCityList so the list view and its adapter already exist.
        sideBar.attachListView(cityListView, cityAdapter);
        cityAdapter.setSideBar(sideBar);
        loadCities();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // Reset only when a live fix was requested; the cached path never creates
            // locationClient.
            locationClient.reset();
        }
        super.onDestroy();
    }

    /**
     * Uses the cached values when province and city are both non-empty, even if district is empty.
     * Otherwise it registers a callback and starts a live fix that stores the result and retries
     * matchLocatedCity.
     */
    public void locateUser() {
        String cityProvince = LocationCache.getProvince(CityListYiCheActivity.this);
        String cityName = LocationCache.getCity(CityListYiCheActivity.this);
        String cityDistrict = LocationCache.getDistrict(CityListYiCheActivity.this);
        if (!TextUtils.isEmpty(cityProvince) && !TextUtils.isEmpty(cityName)) {
            province = cityProvince;
            city = cityName;
            district = cityDistrict;
            locationReady = true;
            matchLocatedCity();
        } else {
            locationClient = LocationManager2.getInstance(this);
            locationClient.addCallback(new LocationManager2.LocationCallback() {
                @Override
                public void onLocation(AMapLocation location) {
                    CityListYiCheActivity.this.locationReady = true;
                    CityListYiCheActivity.this.province = location.getProvince();
                    CityListYiCheActivity.this.city = location.getCity();
                    CityListYiCheActivity.this.district = location.getDistrict();
                    matchLocatedCity();
                }

                @Override
                public void onFailure() {
                    // On failure locationReady stays false, so the header keeps its initial text
                    // and no sub-cities are loaded for it.
                    ToastUtils.show(CityListYiCheActivity.this, "定位失败");
                }
            });
            locationClient.startLocation();
        }
    }

    /**
     * defaultLocated marks a request started by location matching rather than by a tap, which
     * decides how showSubCities treats the reply.
     */
    private void loadSubCities(final String cityId, final boolean defaultLocated) {
        loadingView.setVisibility(View.VISIBLE);
        // 加载子城市
        cityApi.getCityList(cityId).enqueue(new Callback<ListDataResponse>() {
            @Override
            public void onResponse(Call<ListDataResponse> call, Response<ListDataResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Hides the spinner before the checks, so empty or outdated replies still clear
                // it.
                finishLoading();
                if (response.body() == null || response.body().data == null || response.body().data.size() == 0) {
                    return;
                }
                // A reply for an earlier tap no longer belongs in the drawer.
                if (!defaultLocated && !cityId.equals(tappedCityId)) {
                    return;
                }

                showSubCities(response.body().data, defaultLocated);
            }

            @Override
            public void onFailure(Call<ListDataResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                finishLoading();
            }

            public void finishLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Example: the user taps city A, then a located reply for B arrives. tappedCityId is A, so the
     * drawer keeps A's sub-cities and only the header is set from B's list. Before any tap, a
     * located reply fills the drawer too.
     */
    private void showSubCities(List<CityInfo> list, boolean defaultLocated) {
        // After a tap, a located-city reply only updates the header; the drawer keeps the tapped city.
        if (!defaultLocated || tappedCityId == null) {
            subCities.clear();
            subCities.addAll(list);

            subCityAdapter.clear();
            subCityAdapter.setData(subCities);
            subCityAdapter.notifyDataSetChanged();

            if (subCityAdapter.getCount() > 0) {
                // Scrolls the drawer back to its first row for the new list.
                subListView.setSelection(0);
            }
        }

        /* 是否是定位城市 设置定位成功还是失败 */
        if (defaultLocated) {
            // The header shows the matched name, or a failure text when no sub-city matches the
            // located city.
            String[] locatedCity = findCityByLocation(list);
            if (locatedCity != null) {
                locationCityId = locatedCity[0];
                locationCityName = locatedCity[1];
                locationText.setText(locationCityName);
            } else {
                locationText.setText("定位失败");
            }
        }
    }
}
