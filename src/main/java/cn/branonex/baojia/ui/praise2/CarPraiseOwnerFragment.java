/*
 * Shows a paged list of owner reviews for one car series, with a header row of rating categories
 * that filter the list. The arguments supply the series id and the starting rate, and onCreate
 * fetches the series name for the toolbar title. onCreateView builds the views once. The first
 * data load waits until setUserVisibleHint reports the page visible, or runs in onCreateView if
 * visibility came first. loadPraiseList and the category and event handlers share rate and
 * pageCursor: a null or empty cursor means the first page, which replaces the list, and each
 * successful reply stores the next cursor.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.filter.SelectionState;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.review.CarPraiseCategory;
import cn.branonex.baojia.model.review.CarPraiseOwner;
import cn.branonex.baojia.model.review.PraiseBySerialResult;
import cn.branonex.baojia.model.review.PraiseListResponse;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.ui.praise.CarPraiseOwnerAdapter;
import cn.branonex.baojia.utils.BaojiaRequestHelper;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.menu.BadgeMenuHelper;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarPraiseOwnerFragment extends Fragment implements View.OnClickListener {

    /**
     * seriesName is filled in asynchronously by onCreate's series request. rate is the filter sent
     * with every list request and matched against category rates; it defaults to "0" when the
     * argument is absent.
     */
    private String seriesId, seriesName, rate;
    /**
     * rootView is kept for the fragment's lifetime, so a recreated view returns the same hierarchy
     * without inflating again. headerView and noDataTip belong to the header row placed inside the
     * review list.
     */
    private View rootView, headerView, noDataTip, loadingView;
    private PageAlertView alertView;
    private RecyclerView praiseListView, categoryListView;
    private CarPraiseOwnerAdapter praiseAdapter;
    private CarPraiseCategoryAdapter categoryAdapter;
    private TextView explainTextView, postButton;

    private LoadMoreFooter loadMoreHelper;

    /**
     * These lists are the same instances handed to the two adapters, so changing them and then
     * notifying the adapter refreshes what is shown.
     */
    private List<CarPraiseOwner> praiseItems = new ArrayList<>();
    private List<CarPraiseCategory> categoryItems = new ArrayList<>();
    private MenuItem compareMenuItem;
    private CarCompareDao dataHelper;
    /**
     * Stays 0 until the page is first visible, then becomes 1 and is never reset, so the lazy load
     * in setUserVisibleHint happens only once.
     */
    private int visibleState = 0;
    /**
     * Null or empty requests the first page; otherwise holds the page value returned by the
     * previous successful reply.
     */
    private String pageCursor;
    /**
     * Cleared when the page becomes visible; onCreateView uses it to run a load that visibility
     * requested before the views existed.
     */
    private boolean firstLoad = true;

    BaojiaApi apiService = ApiFactory.create(BaojiaApi.class);

    public CarPraiseOwnerFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Opens the series filter page with request code 1001 and logs the tap.
        if (v == postButton) {
            BaojiaContainerActivity.launchFilterBySeriesPage(v.getContext(), seriesId, 1001);
            EventTracker.onEvent(v.getContext(), "612_koubeilist", "发布口碑");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events can arrive before onCreateView has
        // built any views.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            rate = getArguments().getString("extra_string_rate", "0");
        }

        // onResume and initToolbar call dataHelper.count(), so they depend on this assignment
        // having run.
        if (getContext() != null) {
            dataHelper = new CarCompareDao(getContext());
            BaojiaRequestHelper.requestData(seriesId, new Callback<CarDataResponse>() {
                @Override
                public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        seriesName = response.body().getData().getAliasName();
                        // Runs initToolbar again so the title shows the fetched name; the
                        // compareMenuItem check inside keeps the menu item from being added twice.
                        initToolbar();
                    }
                }

                @Override
                public void onFailure(Call<CarDataResponse> call, Throwable t) {

                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later onCreateView calls the cached view is returned as is, with no second setup or
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_owner_list, null);

            // seriesName may still be null here if the series request has not answered; the
            // callback in onCreate sets the title again later.
            initToolbar();
            initViews();

            // firstLoad is already false when the page became visible before this view existed,
            // because alertView was still null and the load was skipped then.
            if (!firstLoad) {
                loadSummary();
                loadPraiseList();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ExpandTextViewUtils.release();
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
    public void onEventCarSelected(SelectionState selectionState) {
        // Only selection events reset the filter. Rate returns to "0" and the cursor is cleared,
        // so the next load starts from the first page.
        if (selectionState.selected) {
            rate = "0";
            pageCursor = null;
            // Before onCreateView there are no views; the view's own first load uses the reset rate.
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadPraiseList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the compare badge with the current stored count each time the page resumes.
        BadgeMenuHelper.setBadgeCount(compareMenuItem, dataHelper.count());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the list lazily the first time the page becomes visible
        if (isVisibleToUser) {
            if (visibleState == 0) {
                firstLoad = false;
                visibleState = 1;
                // alertView is set only by initViews, so before the views exist the load is
                // deferred to onCreateView through firstLoad.
                if (alertView != null) {
                    loadSummary();
                    loadPraiseList();
                }
            }
        }
    }

    private void loadSummary() {
        // Fills the category header. A failed call or a code other than 1 hides the whole header
        // row.
        apiService.getRateConf("0", seriesId)
                .enqueue(new Callback<PraiseListResponse>() {
                    @Override
                    public void onResponse(Call<PraiseListResponse> call, Response<PraiseListResponse> response) {
                        // A null activity means the fragment is no longer attached, so the reply
                        // is ignored.
                        if (getActivity() == null) {
                            return;
                        }

                        PraiseListResponse rsp = response.body();
                        if (rsp == null || rsp.getCode() != 1) {
                            headerView.setVisibility(View.GONE);
                        } else {
                            showCategories(rsp.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<PraiseListResponse> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        headerView.setVisibility(View.GONE);
                    }
                });
    }

    private void loadPraiseList() {
        if (getContext() == null) {
            return;
        }
        // Snapshots the cursor and rate this request uses. For example, if the user switches rate
        // from "0" to "1" while a request is pending, the old reply sees requestRate "0" against
        // rate "1" and is dropped, so its items never mix into the new list.
        final String requestCursor = pageCursor;
        final String requestRate = rate;
        // Requests pages of 20 items; the size check below relies on the same number.
        apiService.getPraiseListBySerial(seriesId, pageCursor, 20, rate)
                .enqueue(new Callback<PraiseBySerialResult>() {
                    @Override
                    public void onResponse(Call<PraiseBySerialResult> call, Response<PraiseBySerialResult> response) {
                        if (getContext() == null) {
                            return;
                        }
                        if (!TextUtils.equals(requestRate, rate) || !TextUtils.equals(requestCursor, pageCursor)) {
                            return;
                        }

                        loadingView.setVisibility(View.GONE);
                        PraiseBySerialResult rsp = response.body();

                        if (rsp != null && rsp.getCode() == 1 && rsp.data != null
                                && rsp.data.cl_praise != null && rsp.data.cl_praise.size() > 0) {

                            alertView.hide();
                            noDataTip.setVisibility(View.GONE);
                            // An empty cursor means the reply is the first page for the current
                            // rate, so earlier items are replaced rather than appended to.
                            if (TextUtils.isEmpty(pageCursor)) {
                                praiseItems.clear();
                            }

                            // The next cursor is stored before any further load, so the following
                            // load-more request continues from this page.
                            pageCursor = rsp.data.page;
                            praiseItems.addAll(rsp.data.cl_praise);
                            praiseAdapter.notifyDataSetChanged();
                            postButton.setVisibility(View.VISIBLE);

                            // A short page means there is nothing more to load
                            if (rsp.data.cl_praise.size() < 20) {
                                // A page of 12 items is fewer than 20, so loading more stops. A
                                // full page of 20 keeps the footer open even if it was the last
                                // page; the next request then returns no items and takes the
                                // branch below, which disables the footer.
                                loadMoreHelper.disableLoadMore();
                            } else {
                                loadMoreHelper.showViewMore(false);
                            }
                        } else {
                            // An empty or failed reply ends paging. On the first page it shows the
                            // no-data tip and empties the list; on later pages the items already
                            // loaded stay.
                            loadMoreHelper.disableLoadMore();
                            noDataTip.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(pageCursor)) {
                                noDataTip.setVisibility(View.VISIBLE);
                                praiseItems.clear();
                                praiseAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PraiseBySerialResult> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Uses the same stale-request check as onResponse, so a failure of a
                        // superseded request changes nothing.
                        if (!TextUtils.equals(requestRate, rate) || !TextUtils.equals(requestCursor, pageCursor)) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);

                        // A first-page failure shows either the full-page alert or a toast, chosen
                        // by praiseAdapter.canAddFooter().
                        if (TextUtils.isEmpty(pageCursor)) {
                            if (praiseAdapter.canAddFooter()) {
                                String msg = "网络异常";
                                alertView.show(msg, R.drawable.bj_icon_network_error);
                            } else {
                                ToastUtils.show(getContext(), "网络异常");
                            }
                        } else {
                            // A later-page failure leaves pageCursor unchanged, so tapping the
                            // footer to retry requests the same page again.
                            String msg = "点击重新加载";
                            loadMoreHelper.showMessage(msg, true);
                            alertView.hide();
                        }
                    }
                });
    }

    private void initHeader() {
        if (getContext() == null) {
            return;
        }
        // Inflated without a parent and added to the list adapter as its header row in initViews.
        headerView = View.inflate(getContext(), R.layout.bj_row_car_praise_owner_list_head, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        explainTextView = (TextView) headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_explain);
        noDataTip =  headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_nodata_tip);
        categoryListView = (RecyclerView) headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_category_layout);
        categoryAdapter = new CarPraiseCategoryAdapter(getContext(), 2, categoryItems);
        // Highlights the category that matches the rate the fragment started with.
        categoryAdapter.setSelectedRate(rate);
        categoryAdapter.setOnCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, CarPraiseCategory item) {
                // Tapping the category that is already selected does nothing, which avoids
                // reloading the same list.
                if (TextUtils.equals(rate, item.rate)) {
                    return;
                }
                rate = item.rate;
                pageCursor = null;
                // Clearing the cursor before loading makes the reply replace the list with the
                // first page for the new rate.
                loadingView.setVisibility(View.VISIBLE);
                loadPraiseList();
            }
        });
        categoryListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryListView.setAdapter(categoryAdapter);
    }

    private void initToolbar() {
        if (getContext() == null) {
            return;
        }
        ClToolbar mToolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        mToolbar.setTitle(seriesName);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The menu item and its listener are set up only once; later calls update just the title
        // and badge.
        if (compareMenuItem == null) {
            compareMenuItem = BadgeMenuHelper.addBadgeMenuItem(mToolbar.getMenu(), getContext(), 0, 1, 1, "对比");
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Id 1 matches the id given to addBadgeMenuItem above.
                    if (item.getItemId() == 1) {
                        Bundle bundle = new Bundle();
                        // Routes to the browser module with the compare page URL.
                        bundle.putString("news_url", "newenergycar://car_compare/home");
                        CourierRequest.Builder builder =  new CourierRequest.Builder();
                        builder.withPath("main");
                        builder.withModule("browser");
                        builder.withExtras(bundle);
                        CourierRequest request = builder.build();
                        CourierManager.getInstance().navigate(getActivity(), request);
                    }

                    return false;
                }
            });
        }

        BadgeMenuHelper.setBadgeCount(compareMenuItem, dataHelper.count());
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        initHeader();
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // Stays visible until the first list reply arrives or fails.
        loadingView.setVisibility(View.VISIBLE);

        postButton = rootView.findViewById(R.id.bj_praise_post_btn);
        postButton.setOnClickListener(this);
        praiseListView = rootView.findViewById(R.id.bj_car_praise_owner_list);
        praiseListView.setLayoutManager(new LinearLayoutManager(getContext()));
        praiseAdapter = new CarPraiseOwnerAdapter(getContext(), praiseItems);

        // The header occupies adapter position 0, which showCategories refreshes with
        // notifyItemChanged(0).
        praiseAdapter.addHeader(headerView);

        loadMoreHelper = new LoadMoreFooter(getContext(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreHelper.setListView(praiseListView);
        loadMoreHelper.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPraiseList();
            }
        });
        // The load-more footer calls loadPraiseList, which reads the current pageCursor to fetch
        // the next page.
        praiseAdapter.addFooter(loadMoreHelper);
        praiseListView.setAdapter(praiseAdapter);
    }

    private void showCategories(final List<CarPraiseCategory> items) {
        if (getContext() == null) {
            return;
        }

        // With no categories only the grid is hidden; the header row itself and its no-data tip
        // stay.
        if (items == null || items.isEmpty()) {
            categoryListView.setVisibility(View.GONE);
        } else {
            categoryItems.clear();
            categoryItems.addAll(items);

            categoryAdapter.notifyDataSetChanged();

            // The explain text comes from the item named "全部". If several items match, the last
            // one wins; if none match, the text is left unchanged.
            for (CarPraiseCategory item : items) {
                if (item != null && TextUtils.equals(item.name, "全部")) {
                    // With good_num 12 and bad_num 3 the two %d slots become 12 and 3.
                    String explain = String.format("共有%d项好评和%d项差评", item.good_num, item.bad_num);
                    explainTextView.setText(explain);
                }
            }
            praiseAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Stores the arguments under the same keys that onCreate reads back.
     */
    public static CarPraiseOwnerFragment newInstance(String seriesId, String rate) {
        CarPraiseOwnerFragment fragment = new CarPraiseOwnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_rate", rate);
        fragment.setArguments(bundle);
        return fragment;
    }
}
