/*
 * Builds a side-by-side car configuration comparison screen: a horizontally scrolling row of car
 * headers above a vertical list of parameter rows whose value cells scroll together. Loading runs
 * in two stages. refreshView fetches the parameter groups and seeds paramValues with one empty
 * value list per parameter, then fetchCarParams loads cars and fillParamValues appends one (car
 * id, value) pair per car to every list. rebuildTable then derives two views from paramValues: a
 * full one without all-empty rows, and a differences-only one. It also updates the headers,
 * adapter and jump popup in one of three ways: full rebuild, add one car or remove one car. Cars
 * added later arrive as CarSummary events on the default EventBus, and removals come from each
 * header's delete button.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.CarService;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.CarParamsResponse;
import cn.branonex.baojia.model.config.CarParamsWrapper;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.model.config.ConfigItemsResponse;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.adapter.CompareTableAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.prefs.CityHelper;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;
import cn.branonex.baojia.widget.carconfig.IndexListener;
import cn.branonex.baojia.widget.popup.ConfigListPopup;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all comparison state in fields that the network callbacks, the header buttons and the
 * EventBus handler change in place, all on the main thread. The cars list, every value list in
 * paramValues and the header row must stay in the same car order.
 */
public class CarCompareFragment extends Fragment {
    /**
     * Series mode (enter type 1): the cars come from fetchStyles with a null car id and this
     * series id. seriesName is stored under the year key and read back into seriesYear.
     */
    public static CarCompareFragment newInstance(String seriesId, String seriesName) {
        CarCompareFragment instance = new CarCompareFragment();
        Bundle extras = new Bundle();
        extras.putInt("extra_enter_type", 1);
        extras.putString("extra_string_series_id", seriesId);
        extras.putString("extra_string_series_year", seriesName);
        instance.setArguments(extras);
        return instance;
    }

    /**
     * Car-type mode: type 0 or 2 with a single starting car id. Type 0 also turns on autoScroll
     * and difference highlighting.
     */
    public static CarCompareFragment newInstanceByCarType(int type, String carTypeId) {
        CarCompareFragment instance = new CarCompareFragment();
        Bundle extras = new Bundle();
        extras.putInt("extra_enter_type", type);
        extras.putString("extra_string_car_type_id", carTypeId);
        instance.setArguments(extras);
        return instance;
    }

    public CarCompareFragment() {
        BaojiaApi baojiaApi = ApiFactory.create(BaojiaApi.class);
    }

    /**
     * Sent to fetchStyles on every request, including when cars are added later, and required to
     * be non-empty only when enterType is 1.
     */
    private String seriesId;
    private String seriesYear;

    /**
     * 1 selects series mode. 0 and 2 both need carTypeId and show the toolbar. Without arguments
     * it stays 0, so refreshView shows the empty alert.
     */
    private int enterType;
    // 车型名列表
    private List<CarParamsWrapper> cars = new ArrayList<>();

    // 参数key
    private List<ConfigItem> configGroups = new ArrayList<>();
    /**
     * Clones of configGroups with their params cut down to rows that differ or share a non-empty
     * value. configGroups order is kept, and groups left with no params are dropped.
     */
    private List<ConfigItem> displayGroups = new ArrayList<>();
    /**
     * Clones holding only the rows whose values differ. With one car it is replaced by a copy of
     * displayGroups, so it is never empty just because there is nothing to compare.
     */
    private List<ConfigItem> differentGroups = new ArrayList<>();

    // 车型对应的参数值
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> paramValues = new HashMap<>();
    /**
     * Rows for the full view. Identical rows get "1" as their first element, while differing rows
     * share the same Pair object as paramValues.
     */
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> displayValues = new HashMap<>();
    /**
     * Only the differing rows, keyed like differentGroups and rebuilt together with displayValues
     * by rebuildTable.
     */
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> differentValues = new HashMap<>();

    // 有活动的车型集合
    private Map<String, CarParamsDetailModel> activityParams = new HashMap<>();

    private View rootView;
    private ImageView showImage, helpButton;
    private TextView showText;
    private ComparisonScrollView topScrollView;
    private RecyclerView listView;
    private CompareTableAdapter adapter;
    private View addButton;
    private ConfigListPopup headerPopup;
    private View loadingView;
    private PageAlertView alertView;
    private ClToolbar toolbar;

    /**
     * Set false once the last car is removed and true again when the first car is added. While
     * false, the help button does not open the popup.
     */
    private boolean popupEnabled = true;
    /**
     * True while the full display lists are in use and the label offers hiding identical rows. The
     * popup's row-offset count reads the matching list.
     */
    private boolean hideSame = true;
    /**
     * Counts only 0 or 1, so the first visible hint is the one that triggers loading.
     */
    private int hintShown = 0;
    /**
     * Cleared on the first visible hint. In series mode, onCreateView loads immediately only if
     * that hint has already arrived.
     */
    private boolean initialLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Redraws the rows after a configuration change. Any exception is swallowed, including the one
     * thrown when adapter is still null because no view has been built.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the arguments check, so onDestroy's unregister always has a
        // matching register.
        EventBus.getDefault().register(this);

        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }
        EventTracker.onEvent(getActivity(), "101_compare", "进入车款对比页");
        // Missing keys fall back to 0 or null. Which keys are present depends on which factory
        // method built the arguments.
        enterType = extras.getInt("extra_enter_type", 0);
        seriesId = extras.getString("extra_string_series_id");
        seriesYear = extras.getString("extra_string_series_year");
        carTypeId = extras.getString("extra_string_car_type_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so widgets and loaded data survive and
        // loading is started only once from here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_compare, null);
            initToolbar();
            initViews();
            // Series mode waits for setUserVisibleHint unless that hint already ran. The other
            // modes load as soon as the views exist.
            if (enterType == 1) {
                if (!initialLoad) {
                    refreshView();
                }
            } else {
                refreshView();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, late CarSummary events no longer reach addCar for a destroyed
        // fragment. The adapter's holder lists, which syncScroll walks, are emptied as well.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            List<CompareTableAdapter.ConfigRowHolder> configRows = adapter.getConfigRows();
            if (configRows != null) {
                configRows.clear();
            }
            List<CompareTableAdapter.AskPriceRowHolder> askPriceRows = adapter.getAskPriceRows();
            if (askPriceRows != null) {
                askPriceRows.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    public void onEventCarSelected(CarSummary model) {
        // carId must hold a decimal integer, because Integer.parseInt throws for any other
        // non-empty text.
        if (TextUtils.isEmpty(model.carId)) return;
        int car_id = Integer.parseInt(model.carId);
        addCar(car_id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first visible hint loads anything, whether or not the view exists yet.
            if (hintShown == 0) {
                initialLoad = false;
                hintShown = 1;
                // alertView is assigned in initViews. If the hint arrives before onCreateView,
                // loading is left to onCreateView, which now sees initialLoad false.
                if (alertView != null) {
                    refreshView();
                }
            }
        }
    }

    /**
     * Moves the header strip and every bound config and ask-price row to the same horizontal
     * offset x, so the value columns stay under their car headers.
     */
    private void syncScroll(int x) {
        topScrollView.scrollTo(x, 0);
        for (CompareTableAdapter.ConfigRowHolder row : adapter.getConfigRows()) {
            row.scrollView.scrollTo(x, 0);
        }
        for (CompareTableAdapter.AskPriceRowHolder askRow : adapter.getAskPriceRows()) {
            askRow.scrollView.scrollTo(x, 0);
        }
    }

    /**
     * A full load: type 1 rebuilds all headers, and position is unused.
     */
    private void loadParams(String initial) {
        fetchCarParams(initial, 1, -1);
    }

    private String carTypeId;

    /**
     * Shows the spinner and starts the parameter-group request for the current mode. If the
     * required id is empty, it shows the empty alert instead.
     */
    private void refreshView() {
        loadingView.setVisibility(View.VISIBLE);
        switch (enterType) {
            case 2:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                fetchConfigGroups(carTypeId);
                break;
            case 0:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                fetchConfigGroups(carTypeId);
                // Set after the request is enqueued, but the response callback runs later on the
                // main thread, so buildCarHeaders already sees true.
                autoScroll = true;
                break;
            case 1:
                if (TextUtils.isEmpty(seriesId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                // A null car id makes fetchStyles return the series' cars instead of one car type.
                fetchConfigGroups(null);
                break;
        }
    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("配置对比");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        // Without a context, no widget fields are set, and later calls that touch them would fail.
        if (getContext() == null) return;
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        showImage = (ImageView) rootView.findViewById(R.id.bj_carinfo_compare_show_img);
        showText = (TextView) rootView.findViewById(R.id.bj_carinfo_compare_show_text);
        topScrollView = (ComparisonScrollView) rootView.findViewById(R.id.bj_carinfo_compare_top_scrollView);
        listView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_compare_main_listview);
        // The adapter is given the activityParams map that fillParamValues fills later.
        adapter = new CompareTableAdapter(getContext(), activityParams);
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        topScrollView.setOnScrollListener(new ComparisonScrollView.ScrollListener() {
            @Override
            public void onScroll(ComparisonScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The adapter keeps the latest offset so that rows bound afterwards can be
                // scrolled to it.
                adapter.setScrollX(scrollView.getScrollX());
                syncScroll(l);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addItemDecoration(decoration);
        // While the list is being dragged vertically, the header strip ignores horizontal touches.
        // It accepts them again once scrolling stops.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断状态是正在滑动
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //禁用TableViewHeader的滑动
                    topScrollView.setCanScroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    topScrollView.setCanScroll(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Takes the last attached child, normally the row that has just scrolled into view
                // at the bottom. A config row is aligned to the stored offset so it does not
                // appear unscrolled.
                View itemView = listView.getLayoutManager().getChildAt(
                        listView.getLayoutManager().getChildCount() - 1);
                if (itemView != null) {
                    RecyclerView.ViewHolder holder = listView.getChildViewHolder(itemView);
                    if (holder instanceof CompareTableAdapter.ConfigRowHolder) {
                        ((CompareTableAdapter.ConfigRowHolder) holder).scrollView.scrollTo(adapter.getScrollX(), 0);
                    }
                }
            }
        });
        // onChanged only fires for whole-data notifications, which are the only ones where the
        // sticky headers are recomputed here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        adapter.setScrollListener(new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                syncScroll(index);
            }
        });
        helpButton = (ImageView) rootView.findViewById(R.id.bj_carinfo_help_choose_btn);//提示pop
        helpButton.setVisibility(View.GONE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists group names. Picking one scrolls to that group's first row.
                if (popupEnabled) {
                    headerPopup.showAtLocation(
                            v,
                            Gravity.CENTER,
                            0,
                            1);
                }
            }
        });
        // Inflated once and passed to the header strip on every setItems and addItem, which places
        // it after the car headers. It opens car selection.
        addButton = LayoutInflater.from(getContext())
                .inflate(R.layout.bj_car_compare_table_top_add_button, null, false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCarBrandActivity.launch(v.getContext());
            }
        });
        rootView.findViewById(R.id.bj_carinfo_compare_show_different).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDiffMode();
            }
        });
        // The table stays hidden until buildCarHeaders shows it after the first full load.
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
        if (headerPopup == null) {
            headerPopup = new ConfigListPopup(getContext());
            headerPopup.setItemClickListener(new ConfigListPopup.ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // The row index is the sum of the param counts of the groups before pos, in
                    // the list now in use. With groups of 3 and 5 params and pos 2, it scrolls to
                    // row 8.
                    int position = 0;
                    for (int i=0;i<pos;i++) {
                        position += (hideSame ? displayGroups.get(i) : differentGroups.get(i)).getParams().size();
                    }
                    ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            });
        }
    }

    /**
     * Passed to the header strip and used as the adapter's highlight flag. It is only set true in
     * enter type 0.
     */
    private boolean autoScroll = false;

    /**
     * Replaces the whole header row with one header per car in cars order, then makes the table
     * visible and sends both data sets to the adapter and popup. It is only called after a type-1
     * rebuild.
     */
    private void buildCarHeaders() {
        if (getContext() == null) return;
        List<Pair<String, View>> items = new ArrayList<>();
        for (int i = 0; i < cars.size(); i++) {
            // Each header uses the numeric car id as its view id and closes over it for the delete
            // button, so car ids must parse as integers.
            final int carId = Integer.parseInt(cars.get(i).getCar_id());
            View header = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
            TextView carId2 = (TextView) header.findViewById(R.id.m_ct_carname_textview);
            Button btn = (Button) header.findViewById(R.id.m_ct_delete_car_item_button);
            header.setId(carId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCar(carId);
                }
            });
            String year = "";
            // A year from the market data gets "款" with no space here, while a header added later
            // gets "款 " with a space.
            if (cars.get(i).getMarket_attribute() != null && !TextUtils.isEmpty((year = cars.get(i).getMarket_attribute().getYear()))) {
                year += "款";
            } else {
                year = "";
            }
            // Series mode shows only year and car name. Other modes put the series alias between
            // them.
            if (enterType == 1) {
                carId2.setText(year + cars.get(i).getCar_name());
            } else {
                carId2.setText(String.format("%s%s %s", year, cars.get(i).getSerial().getAliasName(), cars.get(i).getCar_name()));
            }
            items.add(Pair.create(carId + "", header));
        }

        helpButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        alertView.hide();
        // Items are keyed by car id text, which removeItemById later relies on.
        topScrollView.setItems(items, addButton, autoScroll);
        adapter.setHighlightDiff(autoScroll);
        adapter.updateData(displayGroups, differentGroups, displayValues, differentValues);
        headerPopup.setConfigs(displayGroups, differentGroups);
    }

    /**
     * Does nothing with fewer than two cars. Otherwise it flips hideSame and switches the adapter,
     * popup, label and icon together. The label names the mode the next tap will switch to.
     */
    public void toggleDiffMode() {
        if (cars.size() < 2) return;
        if (hideSame) {
            hideSame = false;
            adapter.setShowPrimary(false);
            headerPopup.setShowAll(false);
            showText.setText("显示全部");
            showImage.setBackgroundResource(R.drawable.bj_icon_carinfo_compare_show_different);
        } else {
            hideSame = true;
            adapter.setShowPrimary(true);
            headerPopup.setShowAll(true);
            showText.setText("隐藏相同");
            showImage.setBackgroundResource(R.drawable.bj_icon_carinfo_compare_show_all);
        }
    }

    /**
     * Drops the first car with this id and rebuilds every value list without that car's pairs,
     * keeping each row's first element. It then runs a type-3 rebuild whether or not a car
     * matched.
     */
    private void removeCar(int carId) {
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getCar_id().equals(carId + "")) {
                // 移除车型
                cars.remove(i);
                // 移除对应车型的参数
                Map<ConfigItem, Pair<String, List<Pair<String, String>>>> newParamValues = new HashMap<>();
                // Pair is immutable, so each row gets a new Pair with a filtered copy of its list.
                // The new map then replaces the old contents in place.
                for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> paramValue : paramValues.entrySet()) {
                    List<Pair<String, String>> twin = new ArrayList<>();
                    for (Pair<String, String> value : paramValue.getValue().second) {
                        if (!value.first.equals(carId + "")) {
                            twin.add(Pair.create(value.first, value.second));
                        }
                    }
                    Pair<String, List<Pair<String, String>>> paramVal = Pair.create(paramValue.getValue().first, twin);
                    newParamValues.put(paramValue.getKey(), paramVal);
                }
                paramValues.clear();
                paramValues.putAll(newParamValues);
                break;
            }
        }
        // 3: 移除车型
        rebuildTable(3, carId);
    }

    /**
     * First loading stage: on success, one empty value list is seeded for every parameter, the
     * groups are stored in configGroups, and the full car load starts. A bad response shows the
     * empty alert, and a failure shows the network alert.
     */
    private void fetchConfigGroups(final String initialCarTypeId) {
        if (getContext() == null) return;
        ApiFactory.create(CarService.class).fetchParameterList().enqueue(new Callback<ConfigItemsResponse>() {
            @Override
            public void onResponse(Call<ConfigItemsResponse> call, Response<ConfigItemsResponse> response) {
                if (getActivity() == null) return;
                ConfigItemsResponse body = response.body();
                if (body != null && body.getCode() == 1 && body.getData() != null) {
                    List<ConfigItem> data = body.getData();
                    // 初始化paramValues的键值对
                    for (int i = 0; i < data.size(); i++) {
                        for (ConfigItem item : data.get(i).getParams()) {
                            // The "0" marker is kept for rows that differ. rebuildTable swaps it
                            // for "1" on rows where every car has the same value.
                            Pair<String, List<Pair<String, String>>> value = Pair.create("0", new ArrayList<Pair<String, String>>());
                            paramValues.put(item, value);
                        }
                    }
                    // Keeps the server's group order, which rebuildTable uses to order the display
                    // and difference groups.
                    configGroups.addAll(data);
                    loadParams(initialCarTypeId);
                } else {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("暂无内容", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<ConfigItemsResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * carId is null in series mode. type and position pass unchanged to rebuildTable. If the table
     * already has cars, an empty or failed response leaves it as it is and shows no alert.
     */
    private void fetchCarParams(String carId, final int type, final int position) {
        if (getContext() == null) return;
        // The city code is sent with every style request alongside the series id.
        String city = CityHelper.getCityCode(getContext());
        ApiFactory.create(CarService.class).fetchStyles(carId, seriesId, city).enqueue(new Callback<CarParamsResponse>() {
            @Override
            public void onResponse(Call<CarParamsResponse> call, Response<CarParamsResponse> response) {
                if (getActivity() == null) return;
                CarParamsResponse body = response.body();
                // A list must be present and non-empty. An empty list counts the same as an error.
                if (body != null && body.getCode() == 1 && body.getData() != null && !body.getData().isEmpty()) {
                    fillParamValues(body.getData(), type, position);
                } else if (cars.isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("暂无数据", R.drawable.bj_icon_network_no_result);
                }
            }

            @Override
            public void onFailure(Call<CarParamsResponse> call, Throwable t) {
                if (getActivity() == null) return;
                if (cars.isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                }
            }
        });
    }

    /**
     * Appends the new cars, then adds exactly one (car id, value) pair per new car to every row,
     * in the same order. This keeps every list the same length as cars, which rebuildTable's
     * get(0) relies on. A car with no matching detail gets "".
     */
    private void fillParamValues(List<CarParamsWrapper> data, int type, int position) {
        for (CarParamsWrapper car : data) {
            cars.add(car);
        }
        // Rows are filled by the key's code or id, not its position, so the HashMap order does not
        // matter here.
        for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> entry : paramValues.entrySet()) {
            String id = entry.getKey().getId();
            String code = entry.getKey().getCode();
            List<Pair<String, String>> twin = entry.getValue().second;
            for (CarParamsWrapper car : data) {
                String val = "";
                switch (code) {
                    // Colour rows always hold "", so for them rebuildTable finds no differences
                    // and an empty first value.
                    case "BodyColor":
                        // body color
                        twin.add(Pair.create(car.getCar_id(), ""));
                        break;
                    case "Dealer_Quoted_Price":
                        // 经销商最低报价
                        if (car.getMarket_attribute() != null) {
                            val = car.getMarket_attribute().getDealer_price_min();
                        }
                        twin.add(Pair.create(car.getCar_id(), val));
                        if (car.getParams() != null) {
                            for (CarParamsDetailModel detail : car.getParams()) {
                                // Only the first detail with this param id is used. If it has an
                                // activity URL, the key's activity fields are set from the key's
                                // name, and the detail is stored for this car.
                                if (detail.getParam_id().equals(id)) {
                                    if (!TextUtils.isEmpty(detail.getActivity_url())) {
                                        entry.getKey().setActivity_text(entry.getKey().getName());
                                        entry.getKey().setActivity_url(entry.getKey().getName());
                                        activityParams.put(car.getCar_id(), detail);
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    // The reference price comes from the market data rather than the params list.
                    // Without market data the value is "".
                    case "NowMsrp":
                        // 参考价
                        if (car.getMarket_attribute() != null) {
                            val = car.getMarket_attribute().getOfficial_refer_price();
                        }
                        twin.add(Pair.create(car.getCar_id(), val));
                        break;
                    // Any other code is looked up by param id in the car's params list. A detail
                    // with an activity URL replaces any earlier entry stored for the same car.
                    default:
                        // 其他属性
                        if (car.getParams() != null) {
                            for (CarParamsDetailModel detail : car.getParams()) {
                                if (detail.getParam_id().equals(id)) {
                                    val = detail.getParam_val();
                                    if (!TextUtils.isEmpty(detail.getActivity_url())) {
                                        activityParams.put(car.getCar_id(), detail);
                                    }
                                    break;
                                }
                            }
                        }
                        twin.add(Pair.create(car.getCar_id(), val));
                        break;
                }
            }
        }

        // Passes type and position through, so adding cars gets the single-header path and the
        // first load gets the full rebuild.
        rebuildTable(type, position);
    }

    /**
     * Rebuilds the display and difference lists from paramValues and then updates the UI according
     * to type: 1 rebuilds all headers, 2 appends the last car's header, and 3 removes the header
     * whose id equals position. Types 2 and 3 read position as a car id.
     */
    private void rebuildTable(int type, int position) {
        if (getContext() == null) return;
        if (cars.size() > 0) {
            // 移除全空行
            displayValues.clear();
            differentValues.clear();
            List<ConfigItem> displayParams = new ArrayList<>();
            List<ConfigItem> differentParams = new ArrayList<>();
            for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> val : paramValues.entrySet()) {
                ConfigItem item = val.getKey();
                Pair<String, List<Pair<String, String>>> twin = val.getValue();
                boolean hasDifferent = false;
                // Every value is compared with the first car's value using TextUtils.equals, which
                // also handles null. For values "A", "A", "B" the row differs.
                for (Pair<String, String> data : val.getValue().second) {
                    if (!TextUtils.equals(data.second, val.getValue().second.get(0).second)) {
                        hasDifferent = true;
                    }
                }
                // Only read when no value differs, so an empty first value means every cell in the
                // row is empty.
                boolean allEmpty = TextUtils.isEmpty(val.getValue().second.get(0).second);

                if (hasDifferent) {
                    // 有差异
                    displayValues.put(val.getKey(), val.getValue());
                    differentValues.put(val.getKey(), val.getValue());
                    displayParams.add(item);
                    differentParams.add(item);
                } else {
                    if (allEmpty) {
                        // 无数据
                    } else {
                        //相同
                        Pair<String, List<Pair<String, String>>> value = Pair.create("1", val.getValue().second);
                        // A new Pair with "1" marks the identical row without changing
                        // paramValues, which keeps its original marker.
                        displayValues.put(val.getKey(), value);
                        displayParams.add(item);
                    }
                }
            }
            displayGroups.clear();
            differentGroups.clear();
            // Each group is rebuilt in server order with only its surviving children. The children
            // are found with List.contains, so ConfigItem equality decides which ones survive.
            for (ConfigItem group : configGroups) {
                List<ConfigItem> sequence = group.getParams();
                List<ConfigItem> childGroup = new ArrayList<>();
                List<ConfigItem> differentChildGroup = new ArrayList<>();
                for (ConfigItem child : sequence) {
                    if (displayParams.contains(child)) {
                        // 该子项存在差异或不为空
                        childGroup.add(child);
                    }
                    if (differentParams.contains(child)) {
                        // 差异项
                        differentChildGroup.add(child);
                    }
                }
                if (childGroup.size() != 0) {
                    // Groups are cloned so that configGroups keeps its full param lists for the
                    // next rebuild.
                    ConfigItem copy = group.clone();
                    copy.setParams(childGroup);
                    displayGroups.add(copy);
                }
                if (differentChildGroup.size() != 0) {
                    ConfigItem copy = group.clone();
                    copy.setParams(differentChildGroup);
                    differentGroups.add(copy);
                }
            }
            //单个车型显示全部参数，不做隐藏
            if (cars.size() == 1) {
                // With one car nothing can differ, so the difference lists would be empty. They
                // are replaced by the full lists instead.
                differentGroups.clear();
                differentGroups.addAll(displayGroups);
                differentValues.clear();
                differentValues.putAll(displayValues);
            }
        } else {
            // With no cars left, the display groups are cleared, but the difference groups and
            // both value maps keep their previous contents.
            displayGroups.clear();
        }

        switch (type) {
            case 1:
                // 重建全部表头
                buildCarHeaders();
                break;
            case 2:
                // 取最后加入的车型
                int p = cars.size() - 1;
                // addCar's request returns one car, and fillParamValues appended it last, so the
                // last element is the new one.
                final int carId = Integer.parseInt(cars.get(p).getCar_id());
                View header = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
                TextView carId2 = (TextView) header.findViewById(R.id.m_ct_carname_textview);
                Button btn = (Button) header.findViewById(R.id.m_ct_delete_car_item_button);
                header.setId(carId);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCar(carId);
                    }
                });
                if (enterType == 1) {
                    // "款 " follows the year only when the car's market data gives one.
                    MarketAttribute market = cars.get(p).getMarket_attribute();
                    // A car with market year 2020 is shown as "2020款 " followed by its name.
                    // Without a year, only the name is shown.
                    carId2.setText((market != null && !TextUtils.isEmpty(market.getYear()) ? market.getYear() + "款 " : "") + cars.get(p).getCar_name());
                } else {
                    // Outside series mode, an added header shows the series alias and name but no
                    // year.
                    carId2.setText(String.format("%s %s", cars.get(p).getSerial().getAliasName(), cars.get(p).getCar_name()));
                }

                // position holds the added car's id, so the header is keyed by the id that removal
                // passes to removeItemById.
                topScrollView.addItem(header, addButton, autoScroll, position + "");
                headerPopup.setConfigs(displayGroups, differentGroups);
                adapter.addParam(position);

                // The first car after the table was emptied makes the list, help button and popup
                // available again.
                if (cars.size() == 1) {
                    listView.setVisibility(View.VISIBLE);
                    helpButton.setVisibility(View.VISIBLE);
                    popupEnabled = true;
                }
                break;
            case 3:
                // 移除车型
                topScrollView.removeItemById(position);
                // The popup is updated, and the adapter is told to drop the column for this car
                // id.
                headerPopup.setConfigs(displayGroups, differentGroups);
                adapter.removeParam(position);

                // Once the last car is removed, the list is hidden but keeps its space, and the
                // help popup is disabled.
                if (cars.size() == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    helpButton.setVisibility(View.GONE);
                    popupEnabled = false;
                }
                break;
        }
    }

    /**
     * Rejects an id already in cars, or a new car once ten are present, with a toast. Otherwise it
     * fetches just this car as a type-2 add, with the car id also passed as position.
     */
    private void addCar(int carId) {
        if (getContext() == null) return;
        // Ids are compared as text, so the int is turned back into its decimal string.
        for (CarInfo car : cars) {
            if (TextUtils.equals(carId + "", car.getCar_id())) {
                ToastUtils.show(getContext(), "该车型已在对比列表中");
                return;
            }
        }
        if (cars.size() >= 10) {
            ToastUtils.show(getContext(), "最多只能对比10个车型");
            return;
        }
        // 2: 新增车型
        fetchCarParams(carId + "", 2, carId);
    }
}
