/*
 * Shows a paged list of cars with price drops, filtered by a sort order, a city and a series
 * chosen from a three-item menu bar, plus a tips switcher fed by a second request. onCreateView
 * builds the view once through setupContent, which takes the starting city from AppConfig.user and
 * the series from the arguments or LoanInfoStore, then starts the first list load and the tab
 * load. Each filter change runs resetList and then loadDepreciateList, and the load-more footer
 * calls loadDepreciateList again. pageIndex, depreciateList and listCall are shared by these
 * calls, so pages accumulate until a filter change resets them.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextSwitcher;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.AskResponse;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.CarDepreciateResponse;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;
import cn.branonex.baojia.ui.adapter.DepreciateAdapter;
import cn.branonex.baojia.utils.CityHelper;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.TabPreloadTask;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.SelectMenuView;
import cn.branonex.baojia.widget.popup.CarTypePopup;
import cn.branonex.baojia.widget.popup.CityPickerPopup;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.config.ConfigManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DepreciateFragment2 extends Fragment {

    private View rootView;
    private TextSwitcher tipsSwitcher;
    private ListView carListView;
    private LoadMoreFooter loadMoreView;
    private PageAlertView alertView;
    private View loadingView;
    private SelectMenuView menuView;

    private DepreciateAdapter adapter;
    private List<CarDepreciateModel> depreciateList = new ArrayList<>();
    /**
     * Stays true until the first page arrives, so only page-1 loads after a filter change scroll
     * the list back to the top.
     */
    private boolean firstLoad = true;
    private CityHelper cityHelper;

    /**
     * Index-paired with sortNames: the sort chooser reports one index that picks both the value
     * sent as sortType and the menu label.
     */
    private int[] sortValues = {1, 2, 3, 4};
    private String[] sortNames = {"降幅最大", "最新发布", "最贵", "最便宜"};
    private int sortType = sortValues[0];
    private String cityId;
    private String cityName;
    private String seriesId;
    private String carTypeName;
    /**
     * One-based page to request next; it advances only after a non-empty page arrives and returns
     * to 1 in resetList.
     */
    private int pageIndex = 1;
    /**
     * The in-flight list request, kept so that a newer load can cancel it.
     */
    private Call<CarDepreciateResponse> listCall;
    private CityPickerPopup cityPopup;
    private CarTypePopup brandPopup;
    private List<AskResponse.AskItem> tabList = new ArrayList<>();
    /**
     * Holds the "is_new_order_visible" config string; only "1" lets loadTabs show the tips
     * switcher and start the preload task.
     */
    private String newOrderVisible = "";
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * Stores the series id and name under the argument keys that onCreate reads back.
     */
    public static Fragment newInstance(String seriesId, String seriesName) {
        Fragment fragment = new DepreciateFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_car_type_name", seriesName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityHelper = CityHelper.getInstance(getActivity());
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            carTypeName = getArguments().getString("extra_string_car_type_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so setup and the first loads run only once. Later
        // calls detach it from its old parent, since a view can have only one parent, and refresh
        // the series and city labels from the current fields.
        if (rootView == null) {

            newOrderVisible = ConfigManager.getInstance().getString("is_new_order_visible");
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.bj_fragment_depreciate, null);

            setupContent(inflater);

        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
                inflateTitleRight();
                if (!TextUtils.isEmpty(seriesId) && !TextUtils.isEmpty(carTypeName)) {
                    menuView.setItemText(2, carTypeName);
                } else {
                    menuView.setItemText(2, "全部车型");
                }

                if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                    menuView.setItemText(1, cityName);
                } else {
                    menuView.setItemText(1, "选择城市");
                }
            }
        }


        return rootView;
    }

    /**
     * Returns to page 1 with an empty, hidden list; every caller follows with loadDepreciateList,
     * whose response shows the list again. The scroll to the top runs before clearing because it
     * needs the old rows.
     */
    private void resetList() {
        if (adapter.getCount() > 0) {
            carListView.setSelection(0);
        }
        pageIndex = 1;
        alertView.hide();
        depreciateList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        carListView.setVisibility(View.GONE);
    }


    private void bindListeners() {
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions count list headers, so the header count is subtracted to index the
                // adapter's items; the raw position is still passed on.
                CarDepreciateModel model = adapter.getItems().get(position - carListView.getHeaderViewsCount());
                DepreciateDetailsActivity.start(getContext(), model.getSerialID(), model.getCarID(), model.getNewsID(), cityId, cityName, position);
            }
        });

        // The footer asks for the next page; the last successful response has already advanced
        // pageIndex.
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDepreciateList();

            }
        });
    }

    private void inflateTitleRight() {
        LayoutInflater.from(getContext()).inflate(R.layout.bj_include_depreciate_title_right, null);

    }

    private void findViews() {
        tipsSwitcher = (TextSwitcher) rootView.findViewById(R.id.tab_main_tips);
        carListView = (ListView) rootView.findViewById(R.id.car_listView);
        loadMoreView = new LoadMoreFooter(getContext(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreView.setListView(carListView);
        // Added as a non-selectable row so the footer scrolls with the list and reports load-more
        // taps.
        carListView.addFooterView(loadMoreView, null, false);
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);

    }


    private void loadDepreciateList() {
        // Only a first page shows the full-screen loading view; later pages rely on the footer.
        if (pageIndex == 1) loadingView.setVisibility(View.VISIBLE);
        // Cancelling the previous request makes its callbacks return early on isCanceled, so a
        // page fetched under the old filters cannot be appended after resetList.
        if (listCall != null) listCall.cancel();
        // Requests 20 rows per page; the same 20 decides below whether more pages exist.
        listCall = api.getPriceDeclineList(seriesId, cityId, sortType, pageIndex, 20);
        listCall.enqueue(new Callback<CarDepreciateResponse>() {

            @Override
            public void onResponse(Call<CarDepreciateResponse> call, Response<CarDepreciateResponse> response) {
                if (getActivity() == null || call.isCanceled()) return;
                loadingView.setVisibility(View.GONE);
                // An empty or absent first page shows the no-results alert and stops paging,
                // leaving the list hidden as resetList left it.
                if (pageIndex == 1 && (response.body() == null || response.body().getData() == null || response.body().getData().size() == 0)) {
                    alertView.show("没有降价车", R.drawable.bj_alert_history);
                    loadMoreView.disableLoadMore();
                    return;
                }

                List<CarDepreciateModel> list = response.body() == null ? null : response.body().getData();
                if (list != null && list.size() != 0) {
                    // Pages are appended to depreciateList and the adapter is refilled with the
                    // whole list each time, so it shows every page loaded so far.
                    depreciateList.addAll(list);
                    adapter.clear();
                    adapter.setItems(depreciateList);
                    adapter.notifyDataSetChanged();

                    // After a filter change pageIndex is 1 and firstLoad is false, so the list
                    // jumps to its first row; the very first page only clears firstLoad.
                    if (pageIndex == 1 && !firstLoad) {
                        if (adapter.getCount() > 0) {
                            carListView.setSelection(0);
                        }
                    } else {
                        firstLoad = false;
                    }
                    // A short page marks the end: with 13 rows, loading stops; with exactly 20,
                    // the footer offers another page.
                    if (list.size() < 20) {
                        loadMoreView.disableLoadMore();
                    } else {
                        loadMoreView.showViewMore(false);
                    }
                    // Advanced only after a non-empty page, so a failed load retries the same
                    // page.
                    ++pageIndex;
                } else {
                    loadMoreView.disableLoadMore();
                }

                carListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<CarDepreciateResponse> call, Throwable t) {
                if (getActivity() == null || call.isCanceled()) return;
                loadingView.setVisibility(View.GONE);
                // With nothing loaded, the page-wide network alert replaces the list.
                if (depreciateList == null || depreciateList.size() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    carListView.setVisibility(View.GONE);
                } else if (depreciateList.size() % 20 == 0) {
                    loadMoreView.showMessage("点击重新加载", true);
                    alertView.hide();
                }
            }
        });
    }


    /**
     * Fetches the tips data; only a response whose code is 1 is used, and failures are ignored.
     */
    public void loadTabs() {
        api.getResultList().enqueue(new Callback<AskResponse>() {
            @Override
            public void onResponse(Call<AskResponse> call, Response<AskResponse> response) {
                if (getActivity() == null) return;


                if (response.body() != null && response.body().getCode() == 1) {

                    AskResponse.AskListData listData = response.body().getData();
                    // An absent data block is treated as an empty holder, so its list is read the
                    // same way as an absent list below.
                    if (listData == null) {
                        listData = new AskResponse.AskListData();
                    }
                    List<AskResponse.AskItem> list = listData.getList();

                    if (list == null) {
                        tipsSwitcher.setVisibility(View.GONE);


                    } else {

                        tabList.clear();
                        tabList.addAll(list);

                        // Only when the config flag is "1" does it show the switcher and hand the
                        // full response to TabPreloadTask on a new thread; otherwise the switcher
                        // keeps its layout visibility.
                        if ("1".equals(newOrderVisible)) {
                            tipsSwitcher.setVisibility(View.VISIBLE);
                            if (getContext() != null) {
                                new Thread(new TabPreloadTask(getContext(), DepreciateFragment2.this, tipsSwitcher, response.body())).start();
                            }
                        }


                    }
                }

            }

            @Override
            public void onFailure(Call<AskResponse> call, Throwable t) {

            }
        });

    }

    private void setupContent(LayoutInflater inflater) {
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // cityHelper drives the sort chooser for menu item 0 and is initialised before the menu
        // can open it.
        cityHelper.init();
        menuView = (SelectMenuView) rootView.findViewById(R.id.select_menu_view);
        // Menu indices 0, 1 and 2 are sort, city and series; the listener below and every
        // setItemText call rely on this order.
        menuView.setMenuItems(new String[]{"降幅最大", "城市", "全部车型"});
        menuView.setOnMenuSelectListener(new SelectMenuView.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(final View anchor, final int position, boolean selected) {
                if (position == 0) {
                    cityHelper.show(anchor, new CityHelper.CityHelperListener() {
                        @Override
                        public void onSelected(int index) {
                            sortType = sortValues[index];
                            menuView.setItemText(position, sortNames[index]);
                            resetList();
                            loadDepreciateList();
                        }
                    });
                } else if (position == 1) {
                    // Created on first open and then reused, so its listener is registered only
                    // once.
                    if (cityPopup == null) {
                        cityPopup = new CityPickerPopup(getActivity());
                        cityPopup.setOnCitySelectListener(new CityPickerPopup.OnCitySelectListener() {
                            @Override
                            public void onCitySelected(String id, String name) {
                                // Both callbacks go through one path, so a picked city and a
                                // located city are handled alike.
                                onLocationSelected(id, name);
                            }

                            @Override
                            public void onLocationSelected(String cityId, String cityName) {
                                // An empty id or name is ignored. The name and label always
                                // update, but the list reloads only when the id differs from the
                                // current one.
                                if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                                    menuView.setItemText(position, cityName);
                                    DepreciateFragment2.this.cityName = cityName;
                                    if (!cityId.equals(DepreciateFragment2.this.cityId)) {
                                        DepreciateFragment2.this.cityId = cityId;
                                        resetList();
                                        loadDepreciateList();
                                    }
                                }
                            }

                            @Override
                            public void onDismissed() {
                                anchor.setSelected(false);
                            }
                        });
                    }
                    cityPopup.showAsDropDown(anchor, 0, 1);
                } else if (position == 2) {
                    if (brandPopup == null) {
                        brandPopup = new CarTypePopup(getActivity());
                        brandPopup.setOnCarTypeSelectedListener(new CarTypePopup.OnCarTypeSelectedListener() {
                            @Override
                            public void onCarTypeSelected(String brandId, String brandName) {
                                // Stored so that a later setupContent without series arguments
                                // starts from this choice.
                                LoanInfoStore.putString(getContext(), "car_brand_id", brandId);
                                LoanInfoStore.putString(getContext(), "car_brand_name", brandName);
                                carTypeName = brandName;
                                if (!TextUtils.isEmpty(brandName)) {
                                    menuView.setItemText(position, brandName);
                                } else {
                                    menuView.setItemText(position, "全部车型");
                                }

                                // Reloads only when the chosen id differs from seriesId, with null
                                // compared too: null against "7" reloads, "7" against "7" only
                                // updates the label, and null against null does neither.
                                if ((brandId == null && seriesId != null) || (brandId != null && !brandId.equals(seriesId))) {
                                    seriesId = brandId;
                                    resetList();
                                    loadDepreciateList();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                anchor.setSelected(false);
                            }
                        });
                    }
                    brandPopup.showAsDropDown(anchor, 0, 1);

                }
            }
        });

        // findViews must run before bindListeners and the adapter setup, which use the list and
        // footer it creates.
        inflateTitleRight();
        findViews();
        bindListeners();
        // The starting city comes from AppConfig.user when it is set; otherwise both fields stay
        // null and the menu shows the city placeholder.
        CityInfo2 tipInfo = AppConfig.user;
        if (tipInfo != null) {
            cityId = tipInfo.getCityId();
            cityName = AppConfig.user.getCityName();
        }

        // If either the series id or the name is empty, both are replaced by the stored choice,
        // defaulting to a null id and an empty name, which the menu shows as all series.
        if (TextUtils.isEmpty(seriesId) || TextUtils.isEmpty(carTypeName)) {
            seriesId = LoanInfoStore.getString(getContext(), "car_brand_id", null);
            carTypeName = LoanInfoStore.getString(getContext(), "car_brand_name", "");
        }

        if (!TextUtils.isEmpty(seriesId) && !TextUtils.isEmpty(carTypeName)) {
            menuView.setItemText(2, carTypeName);
        } else {
            menuView.setItemText(2, "全部车型");
        }

        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            menuView.setItemText(1, cityName);
        } else {
            menuView.setItemText(1, "选择城市");
        }

        // The adapter receives the starting city, while each list request reads cityId afresh.
        adapter = new DepreciateAdapter(getContext(), cityId, cityName);
        carListView.setAdapter(adapter);
        // The adapter must exist before this first load, because the response fills it.
        loadDepreciateList();
        loadTabs();

    }

}
