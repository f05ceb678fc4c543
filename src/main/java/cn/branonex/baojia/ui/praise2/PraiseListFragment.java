/*
 * Lists the third-party owner reviews for one car series page by page, under a header with a
 * title, overall score, review count and a per-aspect bar chart. The first page loads lazily:
 * setUserVisibleHint marks the first time the fragment is shown, and whichever of that and
 * onCreateView comes second calls loadPage. loadPage reads and advances pageCursor, where an empty
 * cursor means the first page, which also binds the header; the footer's load-more callback calls
 * loadPage again. The toolbar shows the series name and a compare entry whose badge holds the
 * CarCompareDao count.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.review.CarPraiseThirdParty;
import cn.branonex.baojia.model.review.CarPraiseDetail;
import cn.branonex.baojia.model.review.PraiseListResult;
import cn.branonex.baojia.ui.praise.CarPraiseThirdPartyAdapter;
import cn.branonex.baojia.utils.BaojiaRequestHelper;
import cn.branonex.baojia.widget.BarChartView;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.menu.BadgeMenuHelper;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PraiseListFragment extends Fragment {
    private View rootView;
    private MenuItem compareMenuItem;
    private PageAlertView alertView;
    private View loadingView;
    private RecyclerView recyclerView;
    private CarPraiseThirdPartyAdapter adapter;
    private LoadMoreFooter loadMoreView;
    private View headView;
    private View partyTitleLayout;//第三方口碑title部分


    private TextView pointView;
    private TextView pointNameView;

    private TextView titleNameView;

    private List<CarPraiseThirdParty> items = new ArrayList<>();
    /**
     * 0 until the fragment is first shown, then 1, so only that first showing starts a load.
     */
    private int loadState = 0;
    /**
     * Cleared once the fragment has been shown; onCreateView loads only when this is false, which
     * covers views built after the visibility hint.
     */
    private boolean pendingFirstLoad = true;

    private CarCompareDao loginManager;//对比入口

    private String seriesId;
    private String seriesName;

    /**
     * Cursor of the next page; null or empty means the first page, which shows full-page alerts
     * and binds the header. Each success replaces it with the server's page value, so an empty
     * value there makes the next load count as a first page again.
     */
    private String pageCursor;

    BaojiaApi praiseService = ApiFactory.create(BaojiaApi.class);

    public static PraiseListFragment newInstance(String seriesId) {
        PraiseListFragment praiseListFragment = new PraiseListFragment();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", seriesId);
        praiseListFragment.setArguments(args);
        return praiseListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            // newInstance does not put this key, so seriesName stays null until the series request
            // below answers.
            seriesName = getArguments().getString("extra_string_series_name");
        }
        if (getContext() == null) {
            return;
        }

        loginManager = new CarCompareDao(getContext());

        // On success the series alias becomes the title and initToolbar runs again; the
        // compareMenuItem check there keeps this second call from adding another menu item.
        BaojiaRequestHelper.requestData(seriesId,
                new Callback<CarDataResponse>() {
                    @Override
                    public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                        if (response != null && response.body() != null && response.body().getData() != null) {
                            seriesName = response.body().getData().getAliasName();
                            initToolbar();
                        }
                    }

                    @Override
                    public void onFailure(Call<CarDataResponse> call, Throwable throwable) {
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so views are built once. The first page loads here
        // only if the fragment was already shown; otherwise setUserVisibleHint starts it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_three_party_list, null);
            initToolbar();
            initRecycler();
            if (!pendingFirstLoad) {
                loadPage();
            }
        }

        return rootView;
    }

    private void loadPage() {
        if (getContext() == null) {
            return;
        }
        // Always asks for 20 items; the same size decides below whether more pages exist.
        praiseService.getPraiseList(seriesId, pageCursor, 20).enqueue(new Callback<PraiseListResult>() {
            @Override
            public void onResponse(Call<PraiseListResult> call, Response<PraiseListResult> response) {
                if (getContext() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);

                PraiseListResult result = response.body();
                // Failure codes and empty lists both end paging. The empty alert appears only when
                // the cursor is still empty, so a later empty page leaves the shown list in place.
                if (result == null || result.getCode() != 1 || result.data == null || result.data.list == null || result.data.list.size() <= 0) {
                    loadMoreView.disableLoadMore();
                    if (TextUtils.isEmpty(pageCursor)) {
                        alertView.show("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                    }
                    return;
                }
                alertView.hide();
                // On the first page the header is bound from the page's summary fields, and items
                // is cleared before appending.
                if (TextUtils.isEmpty(pageCursor)) {
                    bindHeader(result.data.comment_title, result.data.comment_score, result.data.comment_count, result.data.score_detail);
                    items.clear();
                }
                pageCursor = result.data.page;
                items.addAll(result.data.list);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                // A short page ends paging and a full one offers more: 20 items keep the footer
                // active, while 7 disable it.
                if (result.data.list.size() < 20) {
                    loadMoreView.disableLoadMore();
                } else {
                    loadMoreView.showViewMore(false);
                }

            }

            @Override
            public void onFailure(Call<PraiseListResult> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);

                // A first-page failure covers the screen with the network alert; a later failure
                // keeps the list and turns the footer into a retry message.
                if (TextUtils.isEmpty(pageCursor)) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    loadMoreView.showMessage("点击重新加载", true);
                    alertView.hide();
                }
            }
        });
    }

    private void initHeadViews() {
        if (getContext() == null) {
            return;
        }
        headView = View.inflate(getContext(), R.layout.bj_car_praise_list_head, null);
        pointView = headView.findViewById(R.id.bj_car_praise_main_list_head_party_point);
        pointNameView = headView.findViewById(R.id.bj_car_praise_main_list_head_party_praise_count);
        titleNameView = headView.findViewById(R.id.bj_car_praise_main_list_head_party_title_name);

        partyTitleLayout = headView.findViewById(R.id.bj_car_praise_main_list_head_party_title_layout);
    }

    private void initToolbar() {
        if (getContext() == null) {
            return;
        }

        ClToolbar toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(seriesName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // initToolbar can run twice, here and after the series request, so the menu item and its
        // listener are added only once; the title and badge are refreshed on every call.
        if (compareMenuItem == null) {
            compareMenuItem = BadgeMenuHelper.addBadgeMenuItem(toolbar.getMenu(),
                    getContext(),
                    0,
                    1,
                    1,
                    "对比");

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Only the item with id 1 opens the compare home through the courier router,
                    // as the browser module's main path with the URL in news_url. Returning false
                    // leaves the event unconsumed.
                    if (menuItem.getItemId() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("news_url", "newenergycar://car_compare/home");
                        CourierRequest.Builder builder = new CourierRequest.Builder();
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
        BadgeMenuHelper.setBadgeCount(compareMenuItem, loginManager.count());

    }

    private void initRecycler() {
        if (getContext() == null) {
            return;
        }
        // The header must exist before the adapter is built, because addHeader takes headView.
        initHeadViews();

        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_three_party_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CarPraiseThirdPartyAdapter(getContext(), items);
        adapter.addHeader(headView);

        // The footer's load-more calls loadPage with the current pageCursor, so it fetches the
        // page after the last one shown.
        loadMoreView = new LoadMoreFooter(getContext(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreView.setListView(recyclerView);
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        adapter.addFooter(loadMoreView);

        recyclerView.setAdapter(adapter);
    }

    private void bindHeader(String partyTitle, String score, String detail, List<CarPraiseDetail> scoreItems) {
        if (getContext() == null) {
            return;
        }

        // An empty title hides the whole title row rather than showing blank text.
        if (TextUtils.isEmpty(partyTitle)) {
            partyTitleLayout.setVisibility(View.GONE);
        } else {
            partyTitleLayout.setVisibility(View.VISIBLE);
            titleNameView.setText(partyTitle);
        }
        // pointView receives the score and pointNameView (the praise-count view) the review count.
        pointView.setText(String.format("%s分", score));
        pointNameView.setText(String.format("%s条车主口碑", detail));

        LinearLayout chartLayout = headView.findViewById(R.id.bj_car_praise_main_list_head_chart_layout);
        int[] colors = {0, 1, 2, 3, 4, 5};
        String[] titles = new String[scoreItems.size()];
        float[] values = new float[scoreItems.size()];
        for (int i = 0; i < scoreItems.size(); i++) {
            titles[i] = scoreItems.get(i).name;
            values[i] = scoreItems.get(i).score;
        }
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = (int) (width * 0.5);

        BarChartView barChartView = new BarChartView(getActivity(), titles, colors, values, 0xffffffff, width, height);
        // Clearing chartLayout first keeps a rebind from stacking a second chart.
        chartLayout.removeAllViews();
        chartLayout.addView(barChartView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
        //刚获取详情，该更新了
        adapter.notifyItemChanged(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first showing starts loading. A non-null alertView shows that initRecycler has
        // run; otherwise onCreateView makes the call.
        if (isVisibleToUser && loadState == 0) {
            pendingFirstLoad = false;
            loadState = 1;
            if (alertView != null) {
                loadPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The badge count is read again on every resume, so it matches the compare store each time
        // the fragment returns.
        BadgeMenuHelper.setBadgeCount(compareMenuItem, loginManager.count());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
