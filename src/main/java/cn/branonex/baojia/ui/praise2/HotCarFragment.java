/*
 * Shows a sales ranking of car series for a chosen body category and ranking month, with the
 * categories as tags and the months in an end-side drawer. setupViews builds the category tags,
 * then loadRankTimes fetches the available months, fills the drawer and calls loadCarList for the
 * first one. loadCarList does nothing until that month list has arrived. Choosing a category or a
 * month resets the results and reloads, and a response is used only while its call is still the
 * one stored in carListCall.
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
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialSummary;
import cn.branonex.baojia.model.StringListResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.PickCarAdapter;
import cn.branonex.baojia.utils.FilterViewFactory;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class HotCarFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private DrawerLayout drawerLayout;
    private PageAlertView alertView;
    private ListView listView;
    private TextView closeButton;//抽屉关闭按钮
    private ViewGroup conditionContainer;//二层筛选container view


    private PickCarAdapter adapter;
    private Context context;
    private TextView rankTimeText;
    /**
     * Month strings from the server in year-hyphen-month form, as split in loadCarList; null until
     * loadRankTimes succeeds.
     */
    private List<String> rankTimes;//前端缓存排行时间

    /**
     * Index-paired with conditionIds: selectedCondition picks both the label that is shown and
     * tracked and the id sent to getSalesList.
     */
    private String[] conditionLabels = {"紧凑型车", "微型车", "小型车", "中型车", "中大型车", "SUV", "MPV"};
    private int[]  conditionIds   = {12,9,8, 3, 5,2,1};
    private View loadingView;
    private int selectedCondition = 0;
    /**
     * Formatted label of the chosen month, passed to the details screen inside RankInfo.
     */
    private String currentRankTime;
    private int selectedRankIndex = 0;

    private List<SerialSummary> carList = new ArrayList<>();
    /**
     * Starts at 1 and advances after each non-empty response; it is not sent with the request and
     * only tells whether a result is the first one.
     */
    private int pageIndex = 1;

    BaojiaApi api = ApiFactory.create(BaojiaApi.class);
    private Call<ModelListResponse> carListCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view once and reuses it; later calls detach it from its previous parent
        // before returning it.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_fragment_hot_car, null);
            context = inflater.getContext();
            setupViews();
        } else {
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
     * Adds one drawer row per month, each followed by a divider. The label replaces the hyphen
     * with the year character and appends the month character. Tapping a row makes its index
     * current, closes the drawer and reloads.
     */
    private void addRankTimeItems(List<String> rankTimes) {
        if (rankTimes == null) {
            return;
        }
        for (int i = 0; i < rankTimes.size(); i++) {
            String item = rankTimes.get(i).replace("-", "年") + "月";
            final int index = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRankIndex = index;
                    rankTimeText.setText(String.format("当前排行时间:%s", item));
                    currentRankTime = item;
                    drawerLayout.closeDrawer(Gravity.END);
                    resetResults();
                    loadCarList();

                }
            };
            TextView textView = FilterViewFactory.createPlainTextView(context, item, onClickListener);
            conditionContainer.addView(textView);
            conditionContainer.addView(FilterViewFactory.createDividerView(context));


        }

    }

    private void resetResults() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        pageIndex = 1;
        alertView.hide();
        carList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void setupViews() {
        findViews();
        setupConditions();
        loadRankTimes();
    }

    private void setupConditions() {
        rankTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the current month in the drawer before opening it.
                FilterViewFactory.setSelectedIndex(conditionContainer, selectedRankIndex);
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        // The category tags go into a separate container from the drawer's month list, which is
        // held in the field.
        final ViewGroup conditionContainer = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        for (int i = 0; i < conditionIds.length; i++) {
            final int index = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "582_rx", conditionLabels[index]);
                    selectedCondition = index;
                    FilterViewFactory.setSelectedIndex(conditionContainer, index);
                    resetResults();
                    loadCarList();
                }
            };
            TextView textView = FilterViewFactory.createTagView(context, conditionLabels[i], onClickListener);
            conditionContainer.addView(textView);
            conditionContainer.addView(FilterViewFactory.createDividerView(context));
            // The initial selectedCondition, 0, starts highlighted.
            if (i == selectedCondition) {
                textView.setSelected(true);
            }
        }
    }

    private void findViews() {
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        conditionContainer = (LinearLayout) rootView.findViewById(R.id.baojia_more_condition);
        rankTimeText = (TextView) rootView.findViewById(R.id.baojia_p_condition_tv);
        closeButton = (TextView) rootView.findViewById(R.id.condition_more_close);

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        adapter = new PickCarAdapter(getActivity(), true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankInfo rankInfo = new RankInfo();
                if (currentRankTime != null) {
                    rankInfo.setRank_time(currentRankTime);
                }
                rankInfo.setSubsec_name(conditionLabels[selectedCondition]);
                // Subtracts the list headers to index the adapter; the raw position is passed on
                // as the rank.
                SerialSummary carInfo = adapter.getItem(position - listView.getHeaderViewsCount());
                CarInfoMainActivity.start(context, carInfo.getAliasName(), carInfo.getSerialID(), String.valueOf(position), "SecHot", rankInfo);
            }
        });
        loadingView = rootView.findViewById(R.id.bj_loading_view);

    }


    /**
     * Returns without a request when no months are loaded, so a category tap before loadRankTimes
     * succeeds only clears the results.
     */
    private void loadCarList() {
        if (rankTimes == null || rankTimes.size() == 0) {
            return;
        }
        // Uses the raw month string rather than the formatted label and sends the parts before and
        // after the hyphen as two parameters.
        String currentRankTime = rankTimes.get(selectedRankIndex);
        String[] params = currentRankTime.split("-");
        carListCall = api.getSalesList(conditionIds[selectedCondition], params[0], params[1]);
        carListCall
                .enqueue(new Callback<ModelListResponse>() {
                    @Override
                    public void onResponse(Call<ModelListResponse> call, Response<ModelListResponse> response) {
                        // carListCall is replaced on each load without cancelling the old call, so
                        // this identity check drops responses from older requests.
                        if (getActivity() == null || call != carListCall) return;
                        loadingView.setVisibility(View.GONE);
                        // An absent body shows the network alert only when no results are shown
                        // yet.
                        if (response.body() == null) {
                            if (carList.size() == 0) {
                                alertView.show("网络异常", R.drawable.bj_icon_network_error);
                            }
                            return;
                        }
                        List<SerialSummary> list = response.body().data;
                        // An empty first result shows the no-results alert and leaves the list
                        // invisible, as resetResults set it.
                        if (pageIndex == 1 && (list == null || list.size() == 0)) {
                            alertView.show("没有相关车", R.drawable.bj_alert_history);

                            return;
                        }

                        if (list != null && list.size() != 0) {
                            // Results are appended, and the adapter gets the whole accumulated
                            // list.
                            carList.addAll(list);
                            adapter.clear();

                            adapter.setCars(carList);

                            ++pageIndex;
                        }

                        listView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<ModelListResponse> call, Throwable t) {
                        if (getActivity() == null || call != carListCall) return;
                        loadingView.setVisibility(View.GONE);
                        if (carList == null || carList.size() == 0) {
                            alertView.show("网络异常", R.drawable.bj_icon_network_error);

                        } else if (carList.size() % 20 == 0) {
                            alertView.hide();
                        }
                    }
                });
    }


    private void loadRankTimes() {
        // pageIndex is still 1 on the first call, so the loading view shows; it stays until
        // loadCarList's response or a failure here hides it.
        if (pageIndex == 1) loadingView.setVisibility(View.VISIBLE);
        api.getSalesDateList().enqueue(new Callback<StringListResponse>() {
            @Override
            public void onResponse(Call<StringListResponse> call, Response<StringListResponse> response) {
                if (getActivity() == null) return;
                StringListResponse cityListResponse = response.body();
                List<String> list = cityListResponse == null ? null : cityListResponse.data;
                // With no months, the loading view is hidden and no car list is ever requested.
                if (list == null || list.size() <= 0) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                HotCarFragment.this.rankTimes = cityListResponse.data;
                addRankTimeItems(rankTimes);
                // Labels the month at selectedRankIndex, 0 on the first load, in the same form as
                // the drawer rows, then loads its cars.
                String item = cityListResponse.data.get(selectedRankIndex).replace("-", "年") + "月";
                rankTimeText.setText(String.format("当前排行时间:%s", item));
                currentRankTime = item;
                loadCarList();
            }

            @Override
            public void onFailure(Call<StringListResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
