/*
 * Shows a full-screen popup listing the car models of one series, which it fetches once by series
 * id. The models are split into tabs by model year and, within each year, into groups by
 * displacement and power. The constructor's setup inflates the layout, wires the views and starts
 * the request. On a good reply, bindSeries builds a map from year to titled groups, buildYearTabs
 * adds one tab per year, and each tab click hands that year's groups to the adapter. The adapter
 * flattens the groups into title rows and car rows. Picking a car or the all-models button reports
 * to the listener and dismisses the popup.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.CarService;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 车款选择弹框，按年款和排量分组
 */
public class CarColorPopup2 extends PopupWindow implements View.OnClickListener {

    /**
     * Callback for the host; onCarTypeSelected gets an empty id and the label 车款 when the
     * all-models button is used, otherwise the tapped car's id and name.
     */
    public interface OnCarTypeSelectListener {
        void onCarTypeSelected(String carId, String carName);

        void onDismiss();
    }


    /**
     * Holds the four text views of one car row, looked up once when the row is inflated.
     */
    public class CarTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView detail;
        public TextView referencePrice;
        public TextView guidePrice;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.bj_cartype_name);
            detail = (TextView) itemView.findViewById(R.id.bj_cartype_detail);
            referencePrice = (TextView) itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePrice = (TextView) itemView.findViewById(R.id.bj_cartype_guide_price);
        }
    }

    /**
     * Holds the single text view of a group title row.
     */
    public class GroupTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bj_car_group_title);

        }
    }

    /**
     * Flattens groups into adapter positions: each group takes one title position followed by one
     * position per car.
     */
    public class CarTypeAdapter extends RecyclerView.Adapter {

        /**
         * Each pair is a group title and its cars; the list is replaced wholesale by
         * replaceGroups, never edited in place.
         */
        private List<Pair<String, List<CarInfo>>> groups = new ArrayList<>();

        @Override
        public int getItemCount() {
            // One title row per group plus every car, e.g. groups of 2 and 3 cars give 2 + 5 = 7
            // rows.
            int count = groups.size();
            for (Pair<String, List<CarInfo>> pair : groups) {
                count += pair.second.size();
            }
            return count;
        }

        // 每组先是标题，后面跟着该组的车款
        private Object getItem(int pos) {
            // Count tracks the position of the current group's title; a title match returns the
            // group name, otherwise count jumps past the title and all its cars, and a position
            // below that falls inside this group. With groups of 2 and 3 cars, position 2 gives
            // count 3 and index 2 - 3 + 2 = 1, the second car; position 3 equals count 3, the
            // second title; position 4 gives count 7 and index 4 - 7 + 3 = 0. Positions past the
            // end return null.
            int count = 0;
            for (Pair<String, List<CarInfo>> pair : groups) {
                if (pos == count) {
                    return pair.first;
                }
                count += pair.second.size() + 1;
                if (pos < count) {
                    return pair.second.get(pos - count + pair.second.size());
                }
            }
            return null;
        }

        /**
         * Title rows get the checkDetail type and car rows the item type; anything else, such as
         * the null from an out-of-range position, gets 0, which onCreateViewHolder also inflates
         * as a car row.
         */
        @Override
        public final int getItemViewType(int position) {
            return getItem(position) instanceof String ? checkDetail : getItem(position) instanceof CarInfo ? item : 0;
        }

        /**
         * View type ids: 3 for title rows, 2 for car rows; onCreateViewHolder branches only on
         * checkDetail and treats every other type as a car row.
         */
        protected final static int checkDetail = 3;
        protected final static int item = 2;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int type = getItemViewType(position);
            switch (type) {
                case checkDetail: {
                    GroupTitleViewHolder vh = (GroupTitleViewHolder) holder;
                    vh.titleView.setText((String) getItem(position));
                    break;
                }
                case item: {
                    if (holder instanceof CarTypeViewHolder) {
                        CarTypeViewHolder vh = (CarTypeViewHolder) holder;
                        final CarInfo carInfo = (CarInfo) getItem(position);
                        vh.title.setText(String.format("%s款 %s", carInfo.getMarket_attribute().getYear(), carInfo.getCar_name()));
                        vh.detail.setText(String.format("%s马力 %s%s", carInfo.getHorse_power(), carInfo.getGear_num(), carInfo.getTrans_type()));
                        vh.guidePrice.setText(String.format("指导价 %s", carInfo.getMarket_attribute().getOfficial_refer_price()));
                        vh.referencePrice.setText(carInfo.getMarket_attribute().getDealer_price_min());
                        // The click listener is set on every bind, so a recycled row always
                        // reports the car now bound to it, not the one it first showed.
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener != null){
                                    listener.onCarTypeSelected(carInfo.getCar_id(),carInfo.getCar_name());
                                }
                                // Dismissing also fires the popup's dismiss listener, so the host
                                // gets onCarTypeSelected and then onDismiss.
                                CarColorPopup2.this.dismiss();
                            }
                        });
                    }
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                default: {
                    View curView = LayoutInflater.from(context)
                            .inflate(R.layout.bj_include_car_type_info_layout, parent, false);
                    viewHolder = new CarTypeViewHolder(curView);
                    break;
                }
                case checkDetail: {
                    View curView = LayoutInflater.from(context)
                            .inflate(R.layout.bj_carinfo_introduce_list_group_title, parent, false);
                    viewHolder = new GroupTitleViewHolder(curView);
                    break;
                }
            }
            return viewHolder;
        }

        /**
         * Copies the given groups into the adapter's own list and redraws everything; the argument
         * is one year's entry from pairsByYear.
         */
        private void replaceGroups(List<Pair<String, List<CarInfo>>> groups) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    private CarTypeAdapter adapter = new CarTypeAdapter();
    private OnCarTypeSelectListener listener;
    private PageAlertView alertView;
    private View loadingView;

    private String seriesId;
    private String seriesName;
    private RecyclerView recyclerView;

    private LinearLayout yearContainer;
    private TextView allButton;

    /**
     * Maps a year string to that year's groups, filled by bindSeries; a year whose cars form no
     * group gets no entry.
     */
    private HashMap<String, List<Pair<String, List<CarInfo>>>> pairsByYear = new HashMap<>();
    /**
     * Child index in yearContainer of the tab shown in blue; it starts at 0, the tab that
     * buildYearTabs clicks first.
     */
    private int selectedYearIndex = 0;

    private View rootView;
    private Context context;

    public CarColorPopup2(Context context, String seriesId, String seriesName) {
        super(context);
        BaojiaApi cityApi = ApiFactory.create(BaojiaApi.class);
        this.setup(context, seriesId, seriesName);
    }

    @Override
    public void onClick(View v) {
        // Only the all-models button is registered with this listener.
        if (v == allButton) {
            if (listener != null) {
                listener.onCarTypeSelected("", "车款");
            }
            dismiss();
        }
    }

    private void initViews() {

        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        allButton = (TextView) rootView.findViewById(R.id.bj_car_color_list_all_button);

        yearContainer = (LinearLayout) rootView.findViewById(R.id.bj_car_color_list_year_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_color_list_recyclerView);

        rootView.findViewById(R.id.bj_car_color_list_divider).setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        allButton.setText("全部车款");

        allButton.setOnClickListener(this);

    }

    /**
     * The layout must be inflated and initViews run before loadCarTypes, because its callbacks use
     * loadingView and alertView.
     */
    private void setup(Context context, String seriesId, String seriesName) {
        this.context = context;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        setFocusable(true);
        // Fills the screen and dims what is beneath with a translucent black background; being
        // focusable lets the popup take key events.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        rootView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_color_list, null);
        // A tap that reaches the root view itself, rather than a child that handles its own
        // clicks, closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(rootView);

        initViews();

        loadCarTypes();
    }

    private void loadCarTypes() {
        loadingView.setVisibility(View.VISIBLE);
        CarService carService = ApiFactory.create(CarService.class);
        Call<CarDataResponse> call = carService.fetchInfoAndList(seriesId);
        call.enqueue(new Callback<CarDataResponse>() {
            @Override
            public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                // A reply can arrive after the host activity is finishing; views are then left
                // untouched, including the loading view.
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }

                // Only a body with code 1 and a non-empty car list is bound; a null body, another
                // code or an empty list all show the same no-series message.
                if (response != null && response.body() != null && response.body().getCode() == 1) {
                    if (response.body().getData() != null && response.body().getData().getList() != null &&
                            response.body().getData().getList().size() > 0) {
                        bindSeries(response.body().getData());
                        alertView.hide();
                    } else {
                        alertView.show("没有相关车系信息", R.drawable.bj_alert_history);
                    }
                } else {
                    alertView.show("没有相关车系信息", R.drawable.bj_alert_history);
                }

                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarDataResponse> call, Throwable t) {
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    private void bindSeries(SerialInfo serialInfo) {
        if (serialInfo == null) {
            return;
        }
        List<CarInfo> carInfos = serialInfo.getList();
        List<String> years = new ArrayList<>();
        List<Pair<Float, Float>> pairs = new ArrayList<>();

        //  按年款排序
        for (CarInfo cInfo :
                carInfos) {
            // Collects distinct year strings, skipping cars without market attributes, so each
            // year appears once however many cars share it.
            if (cInfo.getMarket_attribute() != null && !years.contains(cInfo.getMarket_attribute().getYear())) {
                years.add(cInfo.getMarket_attribute().getYear());
            }
        }
        // Sorts years newest first by numeric value, so 2019 comes before 2018; every year string
        // must parse as a float.
        Collections.sort(years, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Float.parseFloat(o1) > Float.parseFloat(o2) ? -1 : Float.parseFloat(o1) < Float.parseFloat
                        (o2) ? 1 : 0;
            }
        });

        //  按排气量排序
        for (CarInfo cInfo :
                carInfos) {
            // Cars with displacement text are keyed by displacement and max power; the rest,
            // titled as electric, by 0 and peak power. Pair equality compares both members, so two
            // cars sharing 1.5 and 110 yield one key.
            if (!TextUtils.isEmpty(cInfo.getExhaust_str())) {
                Pair<Float, Float> pair = new Pair<>(cInfo.getExhaust(), cInfo.getMax_power());
                if (!pairs.contains(pair)) {
                    pairs.add(pair);
                }
            } else {
                Pair<Float, Float> pair = new Pair<>(0.f, cInfo.getPeak_power());
                if (!pairs.contains(pair)) {
                    pairs.add(pair);
                }
            }
        }

        // Orders keys by displacement and then by power, both ascending, so the electric keys with
        // displacement 0 come first.
        Collections.sort(pairs, new Comparator<Pair<Float, Float>>() {
            @Override
            public int compare(Pair<Float, Float> o1, Pair<Float, Float> o2) {
                if (o1.first > o2.first) {
                    return 1;
                }
                if (o1.first < o2.first) {
                    return -1;
                }
                if (o1.second > o2.second) {
                    return 1;
                }
                if (o1.second < o2.second) {
                    return -1;
                }

                return 0;
            }
        });

        // For each year and key, gathers that year's cars whose displacement equals the key's
        // first value and whose max or peak power equals its second. The group title comes from
        // the last matching car: displacement text, max power text and intake type, or 电动车 with
        // peak power when displacement is 0.
        for (String year :
                years) {
            List<Pair<String, List<CarInfo>>> carInfoByYear = new ArrayList<>();
            for (Pair<Float, Float> pair :
                    pairs) {
                List<CarInfo> carInfoByPower = new ArrayList<>();
                String exhaust_str = "";
                for (CarInfo cInfo :
                        carInfos) {
                    // Stamps every car with the series alias name on each pass; the value is the
                    // same each time.
                    cInfo.setSeriesName(serialInfo.getAliasName());
                    if (cInfo.getMarket_attribute() == null) {
                        continue;
                    }
                    if (TextUtils.equals(cInfo.getMarket_attribute().getYear(), year) && cInfo.getExhaust() == pair
                            .first && (cInfo.getMax_power() == pair.second || cInfo.getPeak_power() == pair.second)) {
                        exhaust_str = pair.first != 0 ? String.format("%s/%s %s", cInfo.getExhaust_str(), cInfo
                                .getMax_power_str(), cInfo
                                .getAdd_press_type()) : String.format("电动车/%s", cInfo.getPeak_power_str());
                        carInfoByPower.add(cInfo);
                    }
                }


                // A key with no car in this year is dropped instead of making an empty group.
                if (carInfoByPower.size() == 0) {
                    continue;
                }

                // Within a group, cars are ordered by guide price, lowest first, after removing
                // the 万 unit, so 12.98万 reads as 12.98; each price must then parse as a float.
                Collections.sort(carInfoByPower, new Comparator<CarInfo>() {
                    @Override
                    public int compare(CarInfo o1, CarInfo o2) {
                        float price1 = Float.parseFloat(o1.getMarket_attribute().getOfficial_refer_price()
                                .replace("万", ""));
                        float price2 = Float.parseFloat(o2.getMarket_attribute().getOfficial_refer_price()
                                .replace("万", ""));
                        return price1 > price2 ? 1 : price1 < price2 ? -1 : 0;
                    }
                });

                carInfoByYear.add(new Pair<String, List<CarInfo>>(exhaust_str, carInfoByPower));
            }
            if (carInfoByYear.size() > 0) {
                pairsByYear.put(year, carInfoByYear);
            }
        }

        // Tabs follow the sorted years list, so the newest year is the first tab.
        buildYearTabs(years);

        // The main layout becomes visible only after the data is bound.
        rootView.findViewById(R.id.bj_car_color_list_main_layout).setVisibility(View.VISIBLE);
    }

    private void buildYearTabs(List<String> years) {
        // Clearing first keeps each tab's child index equal to its position in years, which the
        // click handler relies on through selectedYearIndex.
        yearContainer.removeAllViews();

        int index = 0;
        for (final String year :
                years) {
            TextView tabView = new TextView(context);
            tabView.setTag(year);
            // Only the first tab shows the bare year; later ones add the 款 suffix, e.g. 2019 and
            // then 2018款.
            tabView.setText(index == 0 ? year : String.format("%s款", year));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10),
                    DensityUtils.dp2px(10), DensityUtils.dp2px(10));

            tabView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bj_selector_car_click));
            tabView.setTextColor(context.getResources().getColor(R.color.bj_gray));

            final int yearIndex = index;

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the previously selected tab to gray before the clicked one turns
                    // blue; on the first click both are tab 0, so it ends blue.
                    TextView tabView = (TextView) yearContainer.getChildAt(selectedYearIndex);
                    if (tabView == null) {
                        return;
                    }
                    tabView.setTextColor(context.getResources().getColor(R.color.bj_gray));

                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.bj_blue));

                    selectedYearIndex = yearIndex;

                    // Shows this year's groups, looked up in pairsByYear by the year the tab was
                    // built for.
                    adapter.replaceGroups(pairsByYear.get(year));

                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Only the first tab gets a 5dp left margin.
            if (index == 0) {
                params.leftMargin = DensityUtils.dp2px(5);
            }
            yearContainer.addView(tabView, params);
            index++;
        }

        // Clicking the first tab selects the newest year and fills the list without a user tap.
        yearContainer.getChildAt(0).performClick();
    }

    public void setOnCarTypeSelectListener(OnCarTypeSelectListener listener) {
        this.listener = listener;
    }

}
