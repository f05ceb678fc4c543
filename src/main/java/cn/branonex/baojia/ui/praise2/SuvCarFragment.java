/*
 * Lists SUV series filtered by a size chosen from a tag row and a price range chosen in a drawer
 * at the end side, loading pages of 20 from the car pick API. Two indexes pick matching entries
 * from the parallel label and value arrays. Changing either filter clears the list through
 * resetList and reloads from page 1. Loaded series collect in cars, and the adapter is refilled
 * from that list after each page. carsCall keeps only the latest request's callbacks in effect,
 * and the first page is requested as soon as the view is first built.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialListResponse2;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarPickAdapter;
import cn.branonex.baojia.utils.FilterViewFactory;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuvCarFragment extends Fragment implements View.OnClickListener {

    public static Fragment newInstance() {
        Fragment fragment = new SuvCarFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Context context;
    private View rootView;
    private PageAlertView alertView;
    private ListView listView;
    private CarPickAdapter adapter;
    private LoadMoreFooter loadMoreFooter;
    private View loadingView;

    /**
     * Drawer labels. priceRanges holds the value sent for the same index; for example, index 3
     * sends "8-12" and index 0 sends "0-9999".
     */
    private String[] priceLabels = {"不限", "5万以下", "5-8万", "8-12万", "12-18万", "18-25万", "25-40万", "40-80万", "80万以上"};
    private String[] priceRanges = {"0-9999", "0-5", "5-8", "8-12", "12-18", "18-25", "25-40", "40-80", "80-9999"};
    private TextView priceButton;
    private TextView closeButton;
    private ViewGroup moreConditionContainer;
    private DrawerLayout drawerLayout;
    /**
     * Index into priceLabels and priceRanges, starting at the first entry.
     */
    private int priceIndex = 0;

    private String[] typeNames = {"全部SUV", "小型SUV", "紧凑型SUV", "中型SUV", "中大型SUV", "大型SUV"};
    /**
     * Parallel to typeNames; the value is sent as the "l" query parameter. For example, typeIndex
     * 2 sends 14.
     */
    private int[] typeIds = {8, 13, 14, 15, 16, 17};
    private int typeIndex = 0;

    /**
     * All series loaded for the current filters, emptied by resetList before each filter change.
     */
    private List<SerialListResponse2.SerialItem> cars = new ArrayList<>();

    /**
     * Next page to request, counted from 1. Only page 1 shows the full-screen loading view and the
     * empty-result alert.
     */
    private int page = 1;

    /**
     * The most recent page request. Responses from any earlier request are ignored.
     */
    private Call<SerialListResponse2> carsCall;

    BaojiaApi carApi = com.dratetia.support.cldata.ApiFactory.create(BaojiaApi.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_fragment_cartype_pager_suv,
                    null);
            context = inflater.getContext();
            initViews();
        } else {
            // A kept view can still be attached to its old container, and Android will not add a
            // view that already has a parent, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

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
     * Returns the list to an empty first page, so results for new filters are not appended to the
     * old ones.
     */
    private void resetList() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        page = 1;
        alertView.hide();
        cars.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        bindViews();
        bindConditions();
        loadCars();
    }

    private void bindConditions() {
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price tags are not marked selected when they are built, so the current
                // choice is highlighted each time the drawer opens.
                FilterViewFactory.setSelectedIndex(moreConditionContainer, priceIndex);
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        final ViewGroup container = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        // Adds one tag and one divider for each SUV size; the tag at typeIndex starts selected.
        for (int i = 0; i < typeIds.length; i++) {
            final int pos = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "582_suv", typeNames[pos]);
                    typeIndex = pos;
                    FilterViewFactory.setSelectedIndex(container, pos);
                    resetList();
                    loadCars();
                }
            };
            TextView temp = FilterViewFactory.createTagView(context, typeNames[i], onClickListener);
            container.addView(temp);
            container.addView(FilterViewFactory.createDividerView(context));
            if (i == typeIndex) {
                temp.setSelected(true);
            }
        }


        // A price tag updates the index and the button text, then closes the drawer and reloads at
        // once. The highlight is left to the handler that opens the drawer.
        for (int i = 0; i < priceLabels.length; i++) {
            final String label = priceLabels[i];
            final int pos = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceIndex = pos;
                    priceButton.setText(String.format("价格区间:%s", label));
                    drawerLayout.closeDrawer(Gravity.END);
                    resetList();
                    loadCars();
                }
            };
            TextView temp = FilterViewFactory.createTagView(context, label, onClickListener);
            moreConditionContainer.addView(temp);
            moreConditionContainer.addView(FilterViewFactory.createDividerView(context));
        }
    }

    private void bindViews() {
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        moreConditionContainer = (LinearLayout) rootView.findViewById(R.id.baojia_more_condition);
        priceButton = (TextView) rootView.findViewById(R.id.baojia_p_condition_tv);
        closeButton = (TextView) rootView.findViewById(R.id.condition_more_close);

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);

        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        loadMoreFooter = new LoadMoreFooter(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreFooter.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCars();
            }
        });
        loadMoreFooter.setListView(listView);
        listView.addFooterView(loadMoreFooter, null, false);

        adapter = new CarPickAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankInfo rankInfo = new RankInfo();
                // The rank info carries the size name and price label in effect when the row was
                // tapped.
                rankInfo.setSubsec_name(typeNames[typeIndex]);
                rankInfo.setPrice(priceLabels[priceIndex]);
                // Subtracting the header count turns the ListView position into an adapter index.
                SerialListResponse2.SerialItem pickCarModel = adapter.getItem(position - listView.getHeaderViewsCount());
                CarInfoMainActivity.start(context, pickCarModel.getName(), pickCarModel.getSerialID(), String.valueOf(position), "SecSUV", rankInfo);
            }
        });

        loadingView = rootView.findViewById(R.id.bj_loading_view);
    }


    /**
     * Requests the current page using typeIds[typeIndex] and priceRanges[priceIndex] with fixed
     * "g" and "s" values. The call is stored so older callbacks can be told apart.
     */
    private void loadCars() {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Map<String, Integer> carTypeQueryParamsMap = new HashMap<>();
        carTypeQueryParamsMap.put("l", typeIds[typeIndex]);
        carTypeQueryParamsMap.put("g", 0);
        carTypeQueryParamsMap.put("s", 4);

        carsCall = carApi.getCarPickList(priceRanges[priceIndex], carTypeQueryParamsMap, page, 20);
        carsCall.enqueue(new Callback<SerialListResponse2>() {
            @Override
            public void onResponse(Call<SerialListResponse2> call, Response<SerialListResponse2> response) {
                // Drops callbacks from requests replaced by a filter change, and any that arrive
                // after the fragment has lost its activity.
                if (getActivity() == null || call != carsCall) return;
                loadingView.setVisibility(View.GONE);
                SerialListResponse2 serialListResponse = response.body();
                // A missing body, a code other than 1 or a missing list is shown as a network
                // error, and page is not advanced.
                if (serialListResponse == null || serialListResponse.getCode() != 1
                        || serialListResponse.getData() == null || serialListResponse.getData().getList() == null) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    return;
                }

                List<SerialListResponse2.SerialItem> serialItemList = serialListResponse.getData().getList();
                if (page == 1 && (serialItemList == null || serialItemList.size() == 0)) {
                    alertView.show("没有相关车", R.drawable.bj_alert_history);
                    loadMoreFooter.disableLoadMore();
                } else {
                    if (serialItemList == null || serialItemList.size() == 0) {
                        loadMoreFooter.disableLoadMore();
                    } else {
                        // The new page is appended to cars and the adapter is refilled with the
                        // whole list. A full page of 20 keeps load-more active, and page advances
                        // after any non-empty page. For example, pages of 20, 20 and 3 give 43
                        // rows, page ends at 4 and the footer is disabled.
                        cars.addAll(serialItemList);
                        adapter.clear();
                        adapter.setItems(cars);
                        if (serialItemList.size() < 20) {
                            loadMoreFooter.disableLoadMore();
                        } else {
                            loadMoreFooter.showViewMore(false);
                        }
                        page++;
                    }
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SerialListResponse2> call, Throwable throwable) {
                if (getActivity() == null || call != carsCall) return;

                loadingView.setVisibility(View.GONE);

                // An empty list shows the network-error alert. Otherwise a retry is offered only
                // when cars holds a multiple of 20, meaning the last page was full; for example,
                // 20 rows offers a retry and 43 rows does not.
                if (cars == null || cars.size() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    if (cars.size() % 20 == 0) {
                        loadMoreFooter.showMessage("点击重新加载", true);
                        alertView.hide();
                    }
                }
            }
        });
    }
}
