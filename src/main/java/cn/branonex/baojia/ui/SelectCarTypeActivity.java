/*
 * Lists the models of one car series, split into year tabs and, within each year, into sections by
 * engine displacement and power, and returns the tapped model to the caller. onCreate reads the
 * series and flags from the intent, builds the views, then requests the series detail. bindSeries
 * derives the year list and the power keys, fills yearGroups, and then buildCategoryTabs creates
 * one tab per year and clicks the first one. A tab click swaps the adapter to that year's
 * sections. A tapped item is packed into a CarSummary and sent through the courier client or
 * EventBus, depending on the entry source, before the activity finishes.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter2;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.CourierData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCarTypeActivity extends BaseActivity2 {
    /**
     * Opens the picker with entry source "inside", so a selection is posted on EventBus rather
     * than through the courier client.
     */
    public static void startInside(Context context, SerialInfo series, String showAll) {
        Intent intent = new Intent(context, SelectCarTypeActivity.class);
        intent.putExtra(EXTRA_ENTER_FROM, "inside");
        intent.putExtra(EXTRA_STRING_SERIES, series);
        intent.putExtra(EXTRA_SHOW_ALL, showAll);
        context.startActivity(intent);
    }

    /**
     * The from value picks the result path: only "outside" routes the selection through
     * UrlRouter.courierClient, and any other value, including null, posts it on EventBus.
     */
    public static void startFrom(Context context, String from, SerialInfo series, String showAll) {
        Intent intent = new Intent(context, SelectCarTypeActivity.class);
        intent.putExtra(EXTRA_ENTER_FROM, from);
        intent.putExtra(EXTRA_STRING_SERIES, series);
        intent.putExtra(EXTRA_SHOW_ALL, showAll);
        context.startActivity(intent);
    }

    private static final String EXTRA_ENTER_FROM = "extra_enter_from";
    private static final String EXTRA_STRING_SERIES = "extra_string_series";
    private static final String EXTRA_SHOW_ALL = "extra_show_all";
    private PageAlertView alertView;
    private View loadingView;
    private RecyclerView carInfoList;
    private CarTypeAdapter2 adapter;
    private LinearLayout categoryLayout;
    private SerialInfo series;

    private String enterFrom;
    /**
     * Maps a year string to its ordered list of (header, cars) sections; bindSeries fills it and
     * tab clicks read it. Every year in the year list gets an entry, because each year comes from
     * a car that then matches its own section.
     */
    private HashMap<String, List<Pair<String, List<CarInfo>>>> yearGroups = new HashMap<>();
    /**
     * Child index of the tab that is highlighted now; the next tab click greys this child before
     * it highlights itself.
     */
    private int selectedIndex = 0;
    /**
     * Set only when the server returned an empty car list; onDestroy uses it to tell that case
     * apart from a failed request.
     */
    private boolean hasNoData = false;
    /**
     * Sent as the third argument of the series request. onCreate overwrites it with the intent
     * extra, which is null when the caller supplied none.
     */
    private String showAll = "0";
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    private void initViews() {
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        carInfoList = (RecyclerView) findViewById(R.id.bj_carinfo_main);
        adapter = new CarTypeAdapter2(this);
        carInfoList.setLayoutManager(new LinearLayoutManager(this));
        carInfoList.setAdapter(adapter);

        // Builds a CarSummary from the tapped model plus the series, brand and market fields; any
        // field whose source object is null is left unset.
        adapter.setItemClickListener(item -> {
            CarSummary carInfo = new CarSummary();
            carInfo.carId = item.getCar_id();
            carInfo.carName = item.getCar_name();

            if (series != null) {
                carInfo.logo = series.getPicture();
                carInfo.seriesId = series.getSerialID();
                carInfo.seriesName = series.getAliasName();

                if (series.getBrand() != null) {
                    carInfo.brandId = series.getBrand().getMasterID();
                    carInfo.brandName = series.getBrandName();
                    carInfo.brandLogo = series.getBrandLogo();
                }

                if (series.getMarket_attribute() != null) {
                    carInfo.country = series.getMarket_attribute().country_name;
                    carInfo.carLevelName = series.getMarket_attribute().getCar_level_name();
                }
            }

            if (item.getMarket_attribute() != null) {
                carInfo.year = item.getMarket_attribute().getYear();
                carInfo.referPrice = item.getMarket_attribute().getOfficial_refer_price();
            }

            // On the outside path with a null courier client, nothing is sent, but the activity
            // still finishes.
            if (TextUtils.equals(enterFrom, "outside")) {
                if (UrlRouter.courierClient != null) {
                    CourierData courierData = carInfo.toCourierItem();
                    UrlRouter.courierClient.postSelectCarData(courierData);
                }

            } else {
                EventBus.getDefault().post(carInfo);
            }
            finish();
        });
        categoryLayout = (LinearLayout) findViewById(R.id.bj_carinfo_select_cate);
    }

    private void updateTitle() {
        setTitle(series.getAliasName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_select_car_type);
        // The series extra must be present, because updateTitle and loadSeriesData dereference it
        // without a null check.
        series = (SerialInfo) getIntent().getSerializableExtra(EXTRA_STRING_SERIES);
        showAll = getIntent().getStringExtra(EXTRA_SHOW_ALL);
        enterFrom = getIntent().getStringExtra(EXTRA_ENTER_FROM);
        // Shows the alias passed by the caller right away; bindSeries calls this again once the
        // server returns the current alias.
        updateTitle();
        initViews();
        loadSeriesData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a CarSummary with position -1 only when the server answered with an empty list. A
        // failed request or a finished selection leaves hasNoData false, so nothing is posted.
        if (yearGroups.size() == 0 && hasNoData) {
            CarSummary err = new CarSummary();
            err.position = -1;
            EventBus.getDefault().post(err);
        }
    }

    /**
     * Rebuilds the tab strip from the year list in the order given. Each tab shows its year with
     * the suffix 款 and, on click, loads that year's sections from yearGroups into the adapter.
     */
    private void buildCategoryTabs(List<String> years) {
        categoryLayout.removeAllViews();
        int index = 0;
        for (final String year : years) {
            final TextView tab = new TextView(this);
            tab.setTag(year);
            tab.setText(String.format("%s款", year));
            tab.setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bj_selector_car_click));
            tab.setTextColor(getResources().getColor(R.color.bj_gray));
            final int tabIndex = index;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previously selected child is greyed before the new tab turns blue. On
                    // the first, programmatic click both are child 0, so that tab ends up blue.
                    final TextView view = (TextView) categoryLayout.getChildAt(selectedIndex);
                    if (view == null) {
                        return;
                    }
                    view.setTextColor(getResources().getColor(R.color.bj_gray));
                    tab.setTextColor(getResources().getColor(R.color.bj_blue));

                    selectedIndex = tabIndex;
                    List<Pair<String, List<CarInfo>>> groups = yearGroups.get(year);
                    adapter.setGroups(groups);

                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets an extra left margin of 5dp.
            if (index == 0) {
                lp.leftMargin = DensityUtils.dp2px(5f);
            }
            categoryLayout.addView(tab, lp);
            index++;
        }
        // 没有任何年份时不选中
        if (categoryLayout.getChildCount() > 0) {
            // Clicking the first tab here highlights it and fills the list with the newest year's
            // sections, because bindSeries sorts the years newest first.
            categoryLayout.getChildAt(0).performClick();
        }
    }

    private void loadSeriesData() {
        // Shows the spinner; every callback path that gets past the finishing check hides it
        // again.
        loadingView.setVisibility(View.VISIBLE);

        api.getSerialInfoAndList(series.getSerialID(),"",showAll).enqueue(new Callback<CarDataResponse>() {
            @Override
            public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                // Skips all view work when isFinishingOrDestroyed reports true, since the response
                // can arrive after the activity has gone away.
                if (isFinishingOrDestroyed()) return;

                // A missing body, a code other than 1, or missing data all show the same
                // network-error message as a transport failure, but with a different icon.
                if (response == null
                        || response.body() == null
                        || response.body().getCode() != 1
                        || response.body().getData() == null) {
                    alertView.show("网络异常", R.drawable.bj_alert_history);
                } else {

                    // A null or empty car list counts as a valid answer with no cars, and that is
                    // the case that arms the notice in onDestroy.
                    if (response.body().getData().getList() == null || response.body().getData().getList().size() <= 0) {
                        alertView.show("没有相关车系信息", R.drawable.bj_alert_history);
                        hasNoData = true;
                    } else {
                        alertView.hide();
                        bindSeries(response.body().getData());
                        carInfoList.setVisibility(View.VISIBLE);
                    }

                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarDataResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) return;
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * A car's section key: (exhaust, max power), or (0, peak power) for a car without an exhaust
     * string, which marks it electric.
     */
    private static Pair<Float, Float> powerKey(CarInfo car) {
        return TextUtils.isEmpty(car.getExhaust_str())
                ? new Pair<>(0f, car.getPeak_power())
                : new Pair<>(car.getExhaust(), car.getMax_power());
    }

    private void bindSeries(SerialInfo data) {
        if (data == null) {
            return;
        }
        // Copies the fresh alias and market attribute into the series object from the intent, so
        // later item clicks and the title use the server's values.
        series.setAliasName(data.getAliasName());
        series.setMarket_attribute(data.getMarket_attribute());
        updateTitle();

        List<CarInfo> infoList = data.getList();

        /**
         * 通过年份分组
         */
        List<String> years = new ArrayList<String>();
        /**
         * 排量-功率组合
         */
        List<Pair<Float, Float>> groups = new ArrayList<Pair<Float, Float>>();
        // Collects each distinct year once, in the order first seen, and skips cars without a
        // market attribute.
        for (CarInfo car : infoList) {
            if (car.getMarket_attribute() == null
                    || years.contains(car.getMarket_attribute().getYear())) {
                continue;
            }
            years.add(car.getMarket_attribute().getYear());
        }

        // Sorts the years newest first by numeric value; for example, "2019", "2022", "2021"
        // become 2022, 2021, 2019. Each year string must parse as a float.
        Collections.sort(years, (o1, o2) -> {
            if (Float.parseFloat(o1) > Float.parseFloat(o2)) {
                return -1;
            } else if (Float.parseFloat(o1) < Float.parseFloat(o2)) {
                return 1;
            } else {
                return 0;
            }
        });

        // Collects each distinct powerKey. androidx Pair compares both halves with equals, so
        // boxed Float values match by value.
        for (CarInfo car : infoList) {
            Pair<Float, Float> pair = powerKey(car);
            if (!groups.contains(pair)) {
                groups.add(pair);
            }
        }

        // 根据排量-功率排序
        Collections.sort(groups, (o1, o2) -> {
            // Orders the keys by ascending displacement, then by ascending power, so electric keys
            // with 0 displacement come first. For example, (2.0,150), (1.5,110), (0,100),
            // (1.5,100) become (0,100), (1.5,100), (1.5,110), (2.0,150).
            if (o1.first > o2.first) {
                return 1;
            } else if (o1.first < o2.first) {
                return -1;
            } else {
                if (o1.second > o2.second) {
                    return 1;
                } else if (o1.second < o2.second) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // 按年份和排量-功率分组，组内按价格排序
        for (String year : years) {
            // For each year, walks every power key in sorted order and scans the full car list, so
            // section order follows key order and each car with a market attribute lands in
            // exactly one section of its year.
            List<Pair<String, List<CarInfo>>> carGroup = new ArrayList<Pair<String, List<CarInfo>>>();
            for (Pair<Float, Float> index : groups) {
                List<CarInfo> group = new ArrayList<CarInfo>();
                String header = "";
                for (CarInfo car : infoList) {
                    // Stamps the series alias on every car before the filter, so cars that this
                    // pass skips still carry it.
                    car.setSeriesName(series.getAliasName());

                    if (car.getMarket_attribute() == null
                            || !TextUtils.equals(car.getMarket_attribute().getYear(), year)
                            || !powerKey(car).equals(index)) {
                        continue;
                    }
                    // Each matching car overwrites the header, so a section shows the text built
                    // from its last matching car in list order. A key with zero displacement gets
                    // the 电动车 label with peak power.
                    if (index.first != 0) {
                        header = String.format("%s/%s %s", car.getExhaust_str(),
                                car.getMax_power_str(), car.getAdd_press_type());
                    } else {
                        header = String.format("电动车/%s", car.getPeak_power_str());
                    }
                    group.add(car);
                }
                // When a year has no car for this key, no empty section is added.
                if (group.size() == 0) {
                    continue;
                }
                final Comparator<CarInfo> priceComparator = new Comparator<CarInfo>() {
                    @Override
                    public int compare(CarInfo lhs, CarInfo rhs) {
                        // Prices such as "12.5万" compare as 12.5. A side whose price cannot be
                        // parsed counts as 0.
                        float left = 0;
                        float right = 0;
                        try {
                            left = Float.parseFloat(lhs.getMarket_attribute()
                                    .getOfficial_refer_price().replace("万", ""));
                        } catch (Exception e) {
                            left = 0;
                        }
                        try {
                            right = Float.parseFloat(rhs.getMarket_attribute()
                                    .getOfficial_refer_price().replace("万", ""));
                        } catch (Exception e) {
                        }
                        if (left > right) {
                            return 1;
                        } else if (left < right) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                };
                // Sorts each section by ascending reference price, so cars whose price fails to
                // parse sort together with any cars priced at 0.
                Collections.sort(group, priceComparator);
                carGroup.add(new Pair(header, group));
            }
            if (carGroup.size() > 0) {
                yearGroups.put(year, carGroup);
            }
        }
        // Tabs are built only after yearGroups is complete, because building them clicks the first
        // tab, which reads from the map.
        buildCategoryTabs(years);
    }

}
