/*
 * Shows a paged list of car series filtered by vehicle class, price range and country, loaded from
 * the server 20 items at a time. Initial price and class selections come from the fragment
 * arguments, and onCreate maps them to option indexes. Class tags are built into a horizontal
 * container, while price and country choices open as lists in an end-side drawer. Every filter
 * change goes through resetList, which cancels the in-flight call, returns to page 1 and clears
 * the data, followed by loadCars. carCallback appends each page to carList, advances pageIndex,
 * and switches the load-more footer between "more", "done" and "retry" states. Tapping a row opens
 * CarInfoMainActivity with the active filter labels.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialListResponse2;
import cn.branonex.baojia.model.SerialListResponse2.SerialItem;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarPickAdapter;
import cn.branonex.baojia.utils.FilterViewFactory;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickCarResultFragment extends Fragment implements View.OnClickListener {

    {
        new Handler();
    }
    private Context context;
    private LinearLayout moreConditionLayout;
    private DrawerLayout drawerLayout;
    private TextView priceText, countryText, moreTitleText, moreCloseText;
    /**
     * Stays true until the first non-empty page arrives. It prevents that first page from forcing
     * a scroll to the top.
     */
    private boolean firstLoad = true;
    private PageAlertView alertView;
    private View loadingView;
    private View rootView;

    private LoadMoreFooter loadMoreView;
    private ListView listView;
    /**
     * 1-based number of the next page to request. It is incremented only after a non-empty page is
     * received.
     */
    private int pageIndex = 1;

    /**
     * Display labels, index-aligned with priceValues; both arrays have 11 entries. For example,
     * index 4 shows "15-20万" and sends "15-20".
     */
    private String[] priceOptions = new String[]{"全部", "5万以下", "5-8万", "8-15万", "15-20万", "20-30万", "30-50万", "50-100万", "100-200万", "100万以上", "200万以上",};
    private String[] priceValues = new String[]{"0-10000", "0-5", "5-8", "8-15", "15-20", "20-30", "30-50", "50-100", "100-200", "100-10000", "200-10000"};
    private int priceIndex = 0;

    /**
     * Labels, index-aligned with typeValues; both arrays have 10 entries.
     */
    private String[] typeOptions = new String[]{"全部", "小型车", "紧凑型车", "中型车", "中大型车", "豪华车", "MPV", "跑车", "面包车", "新能源车",};
    /**
     * The value -1 marks the last option. Instead of sending it as a class value, loadCars
     * switches to the getEnergyList endpoint.
     */
    private int[] typeValues = new int[]{0, 2, 3, 5, 4, 6, 7, 9, 11, -1};
    private int typeIndex = 0;

    /**
     * Only the index is sent to the server, as parameter "g", not the label.
     */
    private String[] countryOptions = new String[]{"不限", "合资", "进口", "自主", "德系", "日系", "韩系","美系", "欧系",};
    private int countryIndex = 0;

    private List<SerialItem> carList = new ArrayList<SerialItem>();
    private CarPickAdapter carAdapter;

    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);
    /**
     * The most recent request, kept so that resetList can cancel it when a filter changes.
     */
    private Call<SerialListResponse2> currentCall;
    /**
     * Shared by every page request, so its results are always read against the current pageIndex
     * and carList.
     */
    private Callback<SerialListResponse2> carCallback = new Callback<SerialListResponse2>() {
        @Override
        public void onResponse(Call<SerialListResponse2> call, Response<SerialListResponse2> response) {
            // A response that arrives after the fragment has left its activity is dropped without
            // touching any view.
            if (getActivity() == null) {
                return;
            }

            loadingView.setVisibility(View.GONE);

            SerialListResponse2 model = response.body();
            if (model != null && model.getCode() == 1 && model.getData() != null && model.getData().getList() != null) {
                List<SerialItem> moreData = model.getData().getList();

                // An empty first page means the filter has no results. The alert is shown and the
                // method returns before the list is made visible.
                if (pageIndex == 1 && (moreData == null || moreData.size() == 0)) {
                    alertView.show("没有相关车", R.drawable.bj_alert_history);
                    loadMoreView.disableLoadMore();
                    return;
                } else if (moreData == null || moreData.size() == 0) {
                    loadMoreView.disableLoadMore();
                } else {
                    // carList accumulates all pages. The adapter is refilled with the whole list
                    // rather than only the new page.
                    carList.addAll(moreData);
                    carAdapter.clear();
                    carAdapter.setItems(carList);
                    carAdapter.notifyDataSetChanged();

                    // After a filter change, the first page scrolls the list back to the top. The
                    // very first load is skipped.
                    if (pageIndex == 1 && !firstLoad && carAdapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    firstLoad = false;

                    // A page shorter than the page size of 20 is treated as the last one. For
                    // example, 20 items keep "view more" active, while 7 items disable loading
                    // more.
                    if (moreData.size() < 20) {
                        loadMoreView.disableLoadMore();
                    } else {
                        loadMoreView.showViewMore(false);
                    }
                    // The increment happens only on a non-empty page, so a retry after an empty or
                    // failed page asks for the same page again.
                    pageIndex++;
                }
                listView.setVisibility(View.VISIBLE);
            } else {
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        }

        @Override
        public void onFailure(Call<SerialListResponse2> call, Throwable t) {
            // Cancelled calls are ignored, so a request cancelled by resetList cannot show an
            // error over the new results.
            if (getActivity() == null || call.isCanceled()) {
                return;
            }

            loadingView.setVisibility(View.GONE);
            // Failing with nothing loaded shows a full-page network error.
            if (carList == null || carList.size() == 0) {
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            } else if (carList.size() % 20 == 0) {
                loadMoreView.showMessage("点击重新加载", true);
                alertView.hide();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both indexes stay 0, which selects "全部".
        Bundle args = getArguments();
        if (args != null) {
            // The price is matched by its value string. An empty string, or a value not found in
            // priceValues, leaves the selection on index 0.
            String selectedPrice = args.getString("pIndex");
            int selectedType = args.getInt("lIndex");
            for (int i = 0; i < priceValues.length; i++) {
                if (TextUtils.isEmpty(selectedPrice)) {
                    priceIndex = 0;
                    break;
                }
                if (TextUtils.equals(priceValues[i], selectedPrice)) {
                    priceIndex = i;
                    break;
                }
            }
            for (int i = 0; i < typeValues.length; i++) {
                // -1 jumps straight to the last class option. Any other value is searched for in
                // typeValues and falls back to index 0 if it is absent. For example, 5 maps to
                // index 3, "中型车".
                if (selectedType == -1) {
                    typeIndex = typeValues.length - 1;
                    break;
                }
                if (typeValues[i] == selectedType) {
                    typeIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_activity_pick_car_result, null);
            // context must be assigned before initViews, because the tag and divider views are
            // created from it.
            context = inflater.getContext();

            initViews();
        } else {
            // The cached view must be detached from its old parent before it is returned, or
            // adding it again throws an IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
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

    /**
     * Returns the screen to its initial, pre-load state. The list is hidden until carCallback
     * makes it visible again.
     */
    private void resetList() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (carAdapter.getCount() > 0) {
            listView.setSelection(0);
        }
        // Cancelling the pending call stops a page for the old filter from being appended after
        // the reset.
        if (currentCall != null) {
            currentCall.cancel();
        }
        // Every filter handler calls this before loadCars, so each new filter starts at page 1
        // with an empty carList.
        pageIndex = 1;
        alertView.hide();
        carList.clear();
        carAdapter.clear();
        carAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // Order matters. initConditions looks up the text views and loadingView that
        // bindFilterViews and loadCars use.
        initConditions();
        bindFilterViews();
        loadCars();
    }

    private void bindFilterViews() {
        priceText.setText(String.format("价格区间:%s 〉", priceOptions[priceIndex]));
        countryText.setText(String.format("国别:%s 〉", countryOptions[countryIndex]));

        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceFilter();
            }
        });

        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryFilter();
            }
        });

        moreCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
    }

    private void initConditions() {
        // Receives one tag view and one divider view per class option.
        final ViewGroup container = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        for (int i = 0; i < typeValues.length; i++) {
            final int index = i;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the event "582_tjxc" with the label of the chosen class.
                    EventTracker.onEvent(view.getContext(), "582_tjxc", typeOptions[index]);
                    // The reset runs before typeIndex changes and before loadCars. loadCars then
                    // reads the new class and starts at page 1.
                    resetList();
                    typeIndex = index;
                    FilterViewFactory.setSelectedIndex(container, index);
                    loadCars();
                }
            };
            TextView view = FilterViewFactory.createTagView(context, typeOptions[i], clickListener);
            container.addView(view);
            container.addView(FilterViewFactory.createDividerView(context));

            // Only the tag matching the class chosen in onCreate starts out selected.
            if (i == typeIndex) {
                view.setSelected(true);
            }
        }

        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        moreConditionLayout = (LinearLayout) rootView.findViewById(R.id.baojia_more_condition);
        priceText = (TextView) rootView.findViewById(R.id.baojia_p_condition_tv);
        countryText = (TextView) rootView.findViewById(R.id.baojia_g_condition_tv);
        moreTitleText = (TextView) rootView.findViewById(R.id.condition_more_title);
        moreCloseText = (TextView) rootView.findViewById(R.id.condition_more_close);

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);

        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        // The footer drives paging. Its load-more callback requests the next page using the
        // current pageIndex.
        loadMoreView = new LoadMoreFooter(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCars();
            }
        });
        loadMoreView.setListView(listView);
        // The footer is added as non-selectable, so taps on it do not reach onItemClick.
        listView.addFooterView(loadMoreView, null, false);

        carAdapter = new CarPickAdapter(getActivity());
        listView.setAdapter(carAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RankInfo rankInfo = new RankInfo();

                rankInfo.setPrice(priceOptions[priceIndex]);//价格
                rankInfo.setCountry(countryOptions[countryIndex]);
                rankInfo.setSubsec_name(typeOptions[typeIndex]);//等级
                // The header count is subtracted to turn the list position into an adapter index.
                SerialItem carModel = carAdapter.getItem(position - listView.getHeaderViewsCount());

                // Passes the raw list position as a string, along with the source tag "homeFilter"
                // and the current filter labels.
                CarInfoMainActivity.start(context, carModel.getName(), carModel.getSerialID(), String.valueOf(position), "homeFilter", rankInfo);
            }
        });

        loadingView = rootView.findViewById(R.id.bj_loading_view);
    }

    private void loadCars() {
        // The full-screen loading view appears only for the first page. Later pages rely on the
        // footer instead.
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Call<SerialListResponse2> call;
        Map<String, Integer> apiParam = new HashMap<String, Integer>();
        // "g" carries the country option index. "s" is always 4.
        apiParam.put("g", countryIndex);
        apiParam.put("s", 4);
        // The new-energy option uses a separate endpoint and sends no "l" class value. Every other
        // option adds its typeValues entry as "l". Both calls request pages of 20.
        if (typeValues[typeIndex] == -1) {
            call = carApi.getEnergyList(priceValues[priceIndex], apiParam, pageIndex, 20);
        } else {
            apiParam.put("l", typeValues[typeIndex]);
            call = carApi.getCarPickList(priceValues[priceIndex], apiParam, pageIndex, 20);
        }
        // This reference is overwritten on each request, so only the latest call can be cancelled.
        currentCall = call;
        call.enqueue(carCallback);
    }

    private void showCountryFilter() {
        moreTitleText.setText("国别");
        // The drawer list is rebuilt on each opening, which marks the currently selected country.
        moreConditionLayout.removeAllViews();
        for (int i = 0; i < countryOptions.length; i++) {
            final int index = i;
            final String label = countryOptions[i];
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.onEvent(view.getContext(), "582_tjxc", countryOptions[index]);
                    countryIndex = index;
                    countryText.setText(String.format("国别:%s 〉", label));
                    // The drawer closes and the list is reset before the request for the new
                    // country is made.
                    drawerLayout.closeDrawer(GravityCompat.END);
                    resetList();
                    loadCars();
                }
            };
            TextView view = FilterViewFactory.createPlainTextView(context, label, clickListener);
            moreConditionLayout.addView(view);
            moreConditionLayout.addView(FilterViewFactory.createDividerView(context));

            if (i == countryIndex) {
                view.setSelected(true);
            }
        }

        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void showPriceFilter() {
        moreTitleText.setText("价格区间");
        // Same flow as the country drawer, but with the price labels. The new price range is sent
        // as priceValues[priceIndex] on the next load.
        moreConditionLayout.removeAllViews();
        for (int i = 0; i < priceOptions.length; i++) {
            final int index = i;
            final String label = priceOptions[i];
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.onEvent(view.getContext(), "582_tjxc", priceOptions[index]);
                    priceIndex = index;
                    priceText.setText(String.format("价格区间:%s 〉", label));
                    drawerLayout.closeDrawer(GravityCompat.END);
                    resetList();
                    loadCars();
                }
            };
            TextView view = FilterViewFactory.createPlainTextView(context, label, clickListener);
            moreConditionLayout.addView(view);
            moreConditionLayout.addView(FilterViewFactory.createDividerView(context));

            if (i == priceIndex) {
                view.setSelected(true);
            }
        }

        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * pIndex is a price value string such as "5-8", matched against priceValues. lIndex is a class
     * value from typeValues, with -1 meaning the last class option, not an index.
     */
    public static Fragment newInstance(String pIndex, int lIndex) {
        Fragment fragment = new PickCarResultFragment();
        Bundle b = new Bundle();
        b.putString("pIndex", pIndex);
        b.putInt("lIndex", lIndex);
        fragment.setArguments(b);
        return fragment;
    }

}
