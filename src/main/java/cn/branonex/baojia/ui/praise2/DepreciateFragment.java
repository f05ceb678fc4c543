/*
 * Shows the price-drop entries for one car series, fetched from the server for the chosen city and
 * car model. The series id comes from the arguments and the starting city from the shared user
 * config. Views are built once in onCreateView, but the first request waits until
 * setUserVisibleHint reports the fragment visible; notRequested and visibleFlag carry that state
 * between the two callbacks. A filter bar opens a city picker or a car model popup, and a changed
 * choice is stored and passed to loadData. loadData switches between the loading view, the list
 * and the alert view around an asynchronous Retrofit call.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CarDepreciateResponse;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.ui.adapter.DepreciateListAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.SelectMenuView;
import cn.branonex.baojia.widget.popup.CarColorPopup2;
import cn.branonex.baojia.widget.popup.CityPickerPopup;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepreciateFragment extends Fragment {
    private String seriesId;
    private String carTypeId;

    private String cityId;
    private String cityName;

    /**
     * Set to 1 on the first visible hint, so the load-on-visible path in setUserVisibleHint runs
     * at most once per instance.
     */
    private int visibleFlag = 0; // 0:第一次显示 1:已显示
    /**
     * Becomes false once visibility has been reported; onCreateView reads it to start the load
     * when visibility arrived before the views existed.
     */
    private boolean notRequested = true;

    private View rootView;

    private PageAlertView alertView;
    private View loadingView;
    private RecyclerView recyclerView;
    private DepreciateListAdapter adapter;

    private SelectMenuView filterMenu;
    private CityPickerPopup cityPopup;
    private CarColorPopup2 seriesPopup;

    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");

            // The city is read only when arguments exist; otherwise cityId and cityName stay null,
            // and a null cityName becomes the first filter label.
            CityInfo2 cityInfo2 = AppConfig.user;
            if(cityInfo2 != null) {
                cityId = cityInfo2.getCityId();
                // An empty city name falls back to the placeholder label "城市".
                cityName = TextUtils.isEmpty(AppConfig.user.getCityName()) ? "城市" : AppConfig.user.getCityName();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept for the life of the instance, so inflating, event logging, view setup
        // and the deferred load happen only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_depreciate, null);
            EventTracker.onEvent(getContext(), "604_chexi", "降价");
            initViews();
            // Example: setUserVisibleHint(true) ran first while alertView was still null, so it
            // skipped the load but set notRequested to false; the load happens here instead.
            if (!notRequested) {
                loadData();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && visibleFlag == 0) {
            notRequested = false;
            visibleFlag = 1;
            // A non-null alertView shows initViews has run; without views loadData would
            // dereference null fields, so the load is left to onCreateView.
            if (alertView != null) {
                loadData();
            }
        }
    }

    /**
     * Requires initViews to have run. Sends seriesId, carTypeId (null until a car model is picked)
     * and cityId, and hides the list while the request is in flight.
     */
    private void loadData() {
        if (getContext() == null) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        api.getPriceDeclineByCarId(seriesId, carTypeId, cityId).enqueue(new Callback<CarDepreciateResponse>() {

            @Override
            public void onResponse(Call<CarDepreciateResponse> call, Response<CarDepreciateResponse> response) {
                // Once the fragment has no activity the response is dropped and no views are
                // touched.
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                CarDepreciateResponse result = response.body();
                // Only code 1 with a non-empty list counts as data. Any other result, including a
                // null body from an HTTP error, shows the empty-state alert and leaves the list
                // hidden.
                if (result != null && result.getCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                    // The adapter receives the city that is current when the response arrives.
                    adapter.setData(result.getData(), cityId, cityName);
                    recyclerView.setVisibility(View.VISIBLE);
                    alertView.hide();
                } else {
                    alertView.show("没有相关降价信息", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<CarDepreciateResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }

        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }

        // These lookups must happen before any loadData call, which uses loadingView,
        // recyclerView, alertView and adapter.
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);//备用页面
        loadingView = rootView.findViewById(R.id.bj_loading_view);//加载页面
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_depreciate_list);
        filterMenu = (SelectMenuView) rootView.findViewById(R.id.bj_carinfo_depreciate_filter_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DepreciateListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Position 0 is the city and position 1 the car model; the listener below branches on
        // these positions.
        filterMenu.setMenuItems(new String[]{cityName, "车款"});
        filterMenu.setOnMenuSelectListener(new SelectMenuView.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(View view, int position, boolean isReselect) {
                if (position == 0) {
                    // Each popup is created on its first tap and reused after that, so its
                    // listener is set only once.
                    if (cityPopup == null) {
                        cityPopup = new CityPickerPopup(getContext());
                        cityPopup.setOnCitySelectListener(new CityPickerPopup.OnCitySelectListener() {
                            @Override
                            public void onCitySelected(String cityId, String cityName) {
                                // Both city callbacks go through onLocationSelected, so a picked
                                // city and a located city update the label and reload the same
                                // way.
                                onLocationSelected(cityId, cityName);
                            }

                            @Override
                            public void onLocationSelected(String cityId, String cityName) {
                                // The label is always updated, but the reload runs only when the
                                // id changes. For example, picking the city already shown sends no
                                // request.
                                filterMenu.setItemText(position, cityName);
                                if (!TextUtils.equals(cityId, DepreciateFragment.this.cityId)) {
                                    DepreciateFragment.this.cityId = cityId;
                                    DepreciateFragment.this.cityName = cityName;
                                    loadData();
                                }
                            }

                            @Override
                            public void onDismissed() {
                                // Clears the menu item's selected state when the popup closes.
                                view.setSelected(false);
                            }
                        });
                    }
                    cityPopup.showAsDropDown(view, 0, 1);
                    EventTracker.onEvent(getContext(), "604_jiangjia", "城市");
                } else if (position == 1) {
                    if (seriesPopup == null) {
                        // The popup gets the carTypeId that is current at its first opening.
                        seriesPopup = new CarColorPopup2(getContext(), seriesId, carTypeId);
                        seriesPopup.setOnCarTypeSelectListener(new CarColorPopup2.OnCarTypeSelectListener() {

                            @Override
                            public void onCarTypeSelected(String carTypeId, String carTypeName) {
                                filterMenu.setItemText(position, carTypeName);
                                // A reload only happens when a different car model is chosen.
                                if (!TextUtils.equals(carTypeId, DepreciateFragment.this.carTypeId)) {
                                    DepreciateFragment.this.carTypeId = carTypeId;
                                    loadData();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                view.setSelected(false);
                            }
                        });
                    }
                    seriesPopup.showAsDropDown(view, 0, 1);
                    EventTracker.onEvent(getContext(), "604_jiangjia", "车款");
                }
            }
        });
    }

    /**
     * Only the series id is put into the arguments; the city is taken from the user config in
     * onCreate.
     */
    public static DepreciateFragment newInstance(String seriesId) {
        DepreciateFragment fragment = new DepreciateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
