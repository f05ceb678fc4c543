/*
 * Lists car series that match a price and a level value taken from the arguments, loading pages of
 * 20 from the car pick API with fixed "g" and "s" values. The first page waits until
 * setUserVisibleHint first reports the fragment visible. If that happened before the view existed,
 * onCreateView starts the load instead. Each page is appended to the adapter and page advances
 * after a non-empty page. The load-more footer asks for the next page, and tapping a row opens the
 * detail screen with the serial id in the rank info.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialListResponse2;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarPickAdapter;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCarFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private PageAlertView alertView;
    private View loadingView;
    private ListView listView;
    private CarPickAdapter adapter;
    private LoadMoreFooter loadMoreFooter;
    private int page = 1;
    BaojiaApi carApi = com.dratetia.support.cldata.ApiFactory.create(BaojiaApi.class);
    private String price;
    private int extraLevel;
    private String serialId;

    public RecommendCarFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            price = getArguments().getString("extra_price");
            // Defaults to -1 when the argument is absent. That value is still sent as the "l"
            // parameter.
            extraLevel = getArguments().getInt("extra_l", -1);
            serialId = getArguments().getString("serialId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once. Later calls return the same view without loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_activity_recommend_for_you, null);
            initViews();
            setListeners();
            // setUserVisibleHint clears pendingLoad. If the fragment became visible before its
            // view existed, the load skipped there runs here.
            if (!pendingLoad) {
                loadData();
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stays 0 until the fragment is first shown, then becomes 1, so the lazy load in
     * setUserVisibleHint runs only once.
     */
    private int loadState = 0;
    /**
     * True until the first visibility. While true, onCreateView leaves the first load to
     * setUserVisibleHint.
     */
    private boolean pendingLoad = true;
    // Loads the first page lazily, the first time the fragment becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadState == 0){
            pendingLoad = false;
            loadState = 1;
            // initViews sets alertView, so a non-null value means the views exist and loading can
            // start now; otherwise onCreateView starts it.
            if (alertView != null) {
                loadData();
            }
        }
    }

    /**
     * Create a new instance of fragment
     */
    public static RecommendCarFragment newInstance(String price, int extraLevel, String serialId) {
        RecommendCarFragment fragment = new RecommendCarFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate.
        bundle.putString("extra_price", price);
        bundle.putInt("extra_l", extraLevel);
        bundle.putString("serialId", serialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListeners() {
        loadMoreFooter.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankInfo rankInfo = new RankInfo();
                rankInfo.setSer_id(serialId);
                // The header count is subtracted because ListView positions include header rows;
                // the raw position is still what gets passed on.
                SerialListResponse2.SerialItem pickCarModel = adapter.getItem(position - listView.getHeaderViewsCount());
                CarInfoMainActivity.start(getContext(), pickCarModel.getName(), pickCarModel.getSerialID(), String.valueOf(position), "CompSer", rankInfo);
            }
        });

    }

    private void initViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        listView = (ListView) rootView.findViewById(R.id.car_listView);

        loadMoreFooter = new LoadMoreFooter(getContext(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreFooter.setListView(listView);
        loadMoreFooter.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        listView.addFooterView(loadMoreFooter, null, false);

        adapter = new CarPickAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Requests the current page of 20. If the body is missing, its code is not 1, or it has no
     * list, the network-error alert is shown and page does not advance.
     */
    public void loadData() {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Map<String, Integer> carTypeQueryParamsMap = new HashMap<>();
        carTypeQueryParamsMap.put("l", extraLevel);
        carTypeQueryParamsMap.put("g", 0);
        carTypeQueryParamsMap.put("s", 4);

        carApi.getCarPickList(price, carTypeQueryParamsMap, page, 20).enqueue(new Callback<SerialListResponse2>() {
            @Override
            public void onResponse(Call<SerialListResponse2> call, Response<SerialListResponse2> response) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                SerialListResponse2 serialListResponse = response.body();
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
                    // Page 1 starts from an empty adapter, and later pages are appended through
                    // addItems.
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (serialItemList == null || serialItemList.size() == 0) {
                        loadMoreFooter.disableLoadMore();
                    } else {
                        adapter.addItems(serialItemList);
                        // A full page of 20 leaves the footer ready for more, and fewer items
                        // means the end was reached. For example, 20 and then 5 items give 25
                        // rows, with page ending at 3.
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
                if (getActivity() == null) return;

                loadingView.setVisibility(View.GONE);

                // The adapter's row count stands for the total loaded. If nothing is loaded, the
                // network-error alert is shown. A multiple of 20, such as 40, means the last page
                // was full, so the footer offers a retry.
                if (adapter.getCount() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    if (adapter.getCount() % 20 == 0) {
                        loadMoreFooter.showMessage("点击重新加载", true);
                        alertView.hide();
                    }
                }
            }
        });
    }
}
