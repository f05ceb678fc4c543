/*
 * Lets the user pick a city from a popup with a top-level list fetched with an empty parent id, a
 * header showing the located city, and a drawer listing the sub-cities of a tapped entry. Location
 * comes from LocationCache, or from a LocationManager2 callback when the cache lacks province or
 * city. Location and the list load independently, and the cityLoaded and locationReady flags let
 * whichever finishes second run selectLocatedCity. That step loads sub-cities with locate set,
 * which fills the header; taps load with locate unset, which fills the drawer. tappedCityId ties
 * each reply to the latest tap.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.model.ListDataResponse;
import cn.branonex.baojia.ui.adapter.CityAdapter;
import cn.branonex.baojia.widget.PageAlertView;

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

public class CityPickerPopup extends PopupWindow {

    static public interface OnCitySelectListener {
        /**
         * 城市被选中
         */
        public void onCitySelected(String id, String name);

        /**
         * 定位城市被选中
         */
        public void onLocationSelected(String id, String name);

        /**
         * dismissed
         */
        void onDismissed();
    }

    private View contentView;

    private View loadingView;

    private PinnedSectionListView cityListView;
    private DrawerLayout drawerLayout;
    private ListView subListView;
    private CityAdapter cityAdapter;
    private CityAdapter subCityAdapter;
    private int screenWidth;

    private OnCitySelectListener listener;
    private Context context;
    /**
     * Index into cityAdapter of the last tapped row, after subtracting the header rows.
     */
    private int selectedIndex;

    private List<CityInfo> cities = new ArrayList<>();
    private List<CityInfo> subCities = new ArrayList<>();
    // Id of the city most recently tapped in the list; its sub-cities belong in the drawer.
    private String tappedCityId;

    private TextView locationCityView;
    /**
     * Id and name shown in the header; set only by showSubCities when a locate reply contains a
     * match.
     */
    private String selectedCityId;
    private String selectedCityName;
    private LocationManager2 locationHelper;
    /**
     * Set once location data is available; together with cityLoaded it gates selectLocatedCity.
     */
    private boolean locationReady;
    private boolean cityLoaded;
    private String locatedProvince;
    private String locatedCity;
    private String locatedDistrict;
    private PageAlertView alertView;
    BaojiaApi cityApi;


    /**
     * Returns the id and name of the first entry whose name occurs inside the located city name,
     * or null if none does; a located city named Foo City matches an entry named Foo.
     */
    private String[] findLocatedCity(List<CityInfo> subCities) {
        for (int i = 0; i < subCities.size(); i++) {
            CityInfo info = subCities.get(i);
            if (locatedCity.contains(info.getCityName())) {
                return new String[]{info.getCityID(), info.getCityName()};
            }
        }
        return null;
    }

    public CityPickerPopup(Context context) {
        super(context);
        cityApi = ApiFactory.create(BaojiaApi.class);
        this.setup(context);
    }

    private void initCityList() {

        cityListView = (PinnedSectionListView) contentView.findViewById(R.id.city_listview);
        View headerView = LayoutInflater.from(context).inflate(R.layout.bj_activity_city_location_text, null);
        locationCityView = (TextView) headerView.findViewById(R.id.location_city);
        locationCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header reports only after a located city has been resolved; tapping it
                // dismisses the popup either way.
                if (selectedCityId != null && !"".equals(selectedCityId)) {
                    if (listener != null) {
                        listener.onLocationSelected(selectedCityId, selectedCityName);
                    }
                }
                dismiss();
            }
        });
        locationCityView.setText("正在定位城市...");
        cityListView.addHeaderView(headerView);
        cityAdapter = new CityAdapter(context, false);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the location header row, so taps on it are ignored here.
                if (position == 0) {
                    return;
                }
                selectedIndex = position - cityListView.getHeaderViewsCount();

                CityInfo city = (CityInfo) cityAdapter.getItem(selectedIndex);
                if (city == null) {
                    return;
                }

                // The drawer is closed first if it is open and then opened, so it shows again for
                // each new tap.
                if (drawerLayout.isDrawerOpen(subListView)) {
                    drawerLayout.closeDrawer(subListView);
                }
                drawerLayout.openDrawer(subListView);

                // Old sub-cities are cleared and tappedCityId recorded before the request, so the
                // drawer stays empty until this tap's reply and earlier replies are discarded.
                subCities.clear();
                subCityAdapter.clear();
                subCityAdapter.notifyDataSetChanged();
                tappedCityId = city.getCityID();
                loadSubCities(city.getCityID(), false);
            }
        });
    }

    private void initSubCityList() {

        subListView = (ListView) contentView.findViewById(R.id.city_sub_list);

        ViewGroup.LayoutParams params = subListView.getLayoutParams();
        // The drawer takes three quarters of the screen width, e.g. 810 px on a screen 1080 px
        // wide.
        params.width = screenWidth * 3 / 4;
        subListView.setLayoutParams(params);

        subCityAdapter = new CityAdapter(context, true);
        subListView.setAdapter(subCityAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CityInfo city = (CityInfo) subCityAdapter.getItem(position - subListView.getHeaderViewsCount());
                if (city == null) {
                    return;
                }

                // Only when a listener is set is the pick reported, the drawer closed and the
                // popup dismissed; without one the tap has no effect.
                if (listener != null) {
                    listener.onCitySelected(city.getCityID(), city.getCityName());

                    if (drawerLayout.isDrawerOpen(subListView)) {
                        drawerLayout.closeDrawer(subListView);
                    }

                    dismiss();
                }
            }
        });
    }

    // 直辖市等省市同名时，自动加载其下属城市以确定定位城市
    private void selectLocatedCity(){
        // Needs both the top-level list and the location; both completion paths call this, so it
        // acts when the later one arrives. Every entry whose name is contained in the province
        // name starts its own locate load.
        if (cityLoaded && locationReady) {
            if (this.locatedProvince.equals(this.locatedCity)) {
                for (int i = 0; i < cities.size(); i++) {
                    CityInfo info = cities.get(i);
                    if (this.locatedProvince.contains(info.getCityName())) {
                        loadSubCities(info.getCityID(), true);
                    }
                }
            }
        }
    }

    private void loadProvinces() {

        loadingView.setVisibility(View.VISIBLE);
        // An empty parent id requests the top-level list.
        Call<ListDataResponse> call = cityApi.getCityList("");
        call.enqueue(new Callback<ListDataResponse>() {
            @Override
            public void onResponse(Call<ListDataResponse> call, Response<ListDataResponse> response) {
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }
                // A missing body or data leaves the previous list in place; hideLoading still
                // runs.
                if (response.body() != null && response.body().data != null) {
                    cities.clear();
                    cities.addAll(response.body().data);

                    cityAdapter.clear();
                    cityAdapter.setData(cities);
                    cityAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<ListDataResponse> call, Throwable t) {
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
            }

            // Runs on success and on failure, so cityLoaded becomes true even after a failed
            // request, and selectLocatedCity then searches whatever list is held.
            private void hideLoading() {

                loadingView.setVisibility(View.GONE);
                cityLoaded = true;
                selectLocatedCity();
            }
        });
    }

    private void setup(Context context) {

        this.context = context;

        // Full width and content height, with a translucent background dimming the area behind.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // initContent must run after inflation, since it looks up views in contentView and starts
        // the requests that use them.
        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_city_list_view, null);
        initContent();

        setContentView(contentView);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    protected void initContent() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        loadingView = contentView.findViewById(R.id.bj_loading_view);
        alertView = contentView.findViewById(R.id.bj_alert);
        drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);

        // Locked closed, the drawer can't be swiped open by the user; the code opens it with
        // openDrawer after a tap.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(0x88000000);
        // Both lists are set up before location and loading start, because those callbacks touch
        // the adapters and locationCityView.
        initCityList();
        initSubCityList();

        String city = LocationCache.getCity(context);
        String province = LocationCache.getProvince(context);
        String district = LocationCache.getDistrict(context);
        // Cached province and city are used directly; if either is empty a location fix is
        // requested, and a failed fix leaves locationReady false, so the header keeps its locating
        // text.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            locationHelper = LocationManager2.getInstance(context);
            locationHelper.addCallback(new LocationManager2.LocationCallback() {
                @Override
                public void onLocation(AMapLocation aMapLocation) {
                    locationReady = true;
                    CityPickerPopup.this.locatedProvince = aMapLocation.getProvince();
                    CityPickerPopup.this.locatedCity = aMapLocation.getCity();
                    CityPickerPopup.this.locatedDistrict = aMapLocation.getDistrict();
                    selectLocatedCity();
                }

                @Override
                public void onFailure() {
                }
            });
            locationHelper.startLocation();
        } else {
            locationReady = true;
            this.locatedProvince = province;
            this.locatedCity = city;
            this.locatedDistrict = district;
            // With cached values this runs before the list has loaded, so it does nothing; the
            // completion path of loadProvinces calls it again.
            selectLocatedCity();
        }

        loadProvinces();
    }

    private void loadSubCities(final String cityId, final boolean locate) {

        loadingView.setVisibility(View.VISIBLE);
        Call<ListDataResponse> call = cityApi.getCityList(cityId);
        call.enqueue(new Callback<ListDataResponse>() {
            @Override
            public void onResponse(Call<ListDataResponse> call, Response<ListDataResponse> response) {
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }
                // Loading is hidden before the body is checked, so it also hides for empty or
                // stale replies.
                hideLoading();
                if (response.body() != null && response.body().data != null) {
                    // An empty list leaves the drawer as it is, already cleared by the tap that
                    // started this request.
                    if (response.body().data.size() == 0) {
                        return;
                    }
                    // A reply for an earlier tap no longer belongs in the drawer.
                    if (!locate && !cityId.equals(tappedCityId)) {
                        return;
                    }
                    showSubCities(response.body().data, locate);
                }
            }

            @Override
            public void onFailure(Call<ListDataResponse> call, Throwable t) {
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
            }

            private void hideLoading() {

                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * The parameter subCities shadows the field; the field is filled from it, and findLocatedCity
     * searches the parameter.
     */
    private void showSubCities(List<CityInfo> subCities, boolean locate) {
        // After a tap, a located-city reply only updates the header; the drawer keeps the tapped city.
        if (!locate || tappedCityId == null) {
            this.subCities.clear();
            this.subCities.addAll(subCities);

            subCityAdapter.clear();
            subCityAdapter.setData(this.subCities);
            subCityAdapter.notifyDataSetChanged();
            if (subCityAdapter.getCount() > 0) {
                subListView.setSelection(0);
            }
        }

        // Only locate replies change the header: a match sets the shown name and the id a header
        // tap reports, otherwise the header reads 定位失败.
        if (locate) {
            String[] loc = findLocatedCity(subCities);
            if (loc != null) {
                locationCityView.setText(selectedCityName = loc[1]);
                selectedCityId = loc[0];
            } else {
                locationCityView.setText("定位失败");
            }
        }
    }
}
