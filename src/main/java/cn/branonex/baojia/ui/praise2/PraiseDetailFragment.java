/*
 * Shows one car owner's review: four header views (owner and rating chart, car facts, advantages,
 * disadvantages) above a RecyclerView of text sections, plus a catalog popup that scrolls to a
 * chosen row. onCreateView builds the toolbar, headers, list and popup once and then starts
 * loadDetail. filterComments splits the response into text items and scored items, and bindDetail
 * then fills the headers, draws a bar chart from the scored items and gives the popup its titles.
 * scrollToItem and the scroll listener share scrollTarget and scrollPending to finish scrolls
 * whose target starts below the screen.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.review.CarPraiseDetail;
import cn.branonex.baojia.model.review.CarPraiseThirdParty;
import cn.branonex.baojia.model.review.PraiseDetailResult;
import cn.branonex.baojia.ui.praise.CarPraiseDetailAdapter;
import cn.branonex.baojia.widget.BarChartView;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.popup.ConfigTitlePopup;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PraiseDetailFragment extends Fragment implements View.OnClickListener {
    private ClToolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView catalogButton;
    private ConfigTitlePopup catalogPopup;
    private PageAlertView alertView;
    private View loadingView;
    private RoundedImageView avatarView;
    private RatingBar ratingBar;
    private RichTextView nickView;
    private TextView postTimeView;
    private TextView carNameView;
    private TextView carPriceView;
    private TextView carFromView;
    private TextView buyTimeView;
    private TextView distanceView;
    private TextView fuelView;
    private TextView scoreView;
    private RichTextView advantageView;
    private RichTextView disadvantageView;


    private View headView1;//头图，评分
    private View headView2;//车型，时间，路程，油耗
    private View headView3;//优点
    private View headView4;//缺点


    private CarPraiseDetailAdapter adapter;
    /**
     * Sections with non-empty detail text; this same list object is handed to the adapter, so it
     * is refilled in place rather than replaced.
     */
    private List<CarPraiseDetail> items = new ArrayList<>();
    /**
     * Sections whose score is not -1; these become the bars of the chart.
     */
    private List<CarPraiseDetail> scoreItems = new ArrayList<>();

    private String praiseId;

    private View rootView;

    BaojiaApi praiseService = ApiFactory.create(BaojiaApi.class);

    /**
     * Read from the extra_type argument; 0 hides the toolbar in initViews. newInstance does not
     * put that key, so getInt returns its default 0 for fragments built there.
     */
    private int type;

    public static PraiseDetailFragment newInstance(String id) {
        PraiseDetailFragment detailFragment = new PraiseDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_string_car_praise_id", id);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("extra_type");
            praiseId = getArguments().getString("extra_string_car_praise_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so views are built and the detail fetched only
        // on the first call. initToolbar must run before initViews, which reads toolbar, and
        // loadDetail comes last because its callback uses the views built here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_three_party_detail, null);
            initToolbar();
            initViews();
            loadDetail();
        }

        return rootView;
    }

    private void loadDetail() {
        if (getContext() == null) {
            return;
        }
        praiseService.getPraiseDetail(praiseId).enqueue(new Callback<PraiseDetailResult>() {
            @Override
            public void onResponse(Call<PraiseDetailResult> call, Response<PraiseDetailResult> response) {
                // The reply can arrive after the fragment has lost its context; in that case the
                // views are left alone.
                if (getContext() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                PraiseDetailResult result = response.body();
                // A null body, a code other than 1 or missing data shows the empty-review alert,
                // and the list stays hidden.
                if (result == null || result.getCode() != 1 || result.data == null) {
                    alertView.show("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                    return;
                }
                alertView.hide();

                // filterComments must run first because bindDetail builds the chart from
                // scoreItems.
                filterComments(result.data.score_detail);
                bindDetail(result.data);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                // The catalog button appears only when at least one text section exists.
                if (items.size() > 0) {
                    catalogButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PraiseDetailResult> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    private void initHeadViews() {
        if (getContext() == null) {
            return;
        }
        // Inflated without a parent; the adapter hosts them as headers in the order 1 to 4 passed
        // to addHeaderViews.
        headView1 = View.inflate(getContext(), R.layout.bj_car_praise_detail_head1, null);
        headView2 = View.inflate(getContext(), R.layout.bj_car_praise_detail_head2, null);
        headView3 = View.inflate(getContext(), R.layout.bj_car_praise_detail_head3, null);
        headView4 = View.inflate(getContext(), R.layout.bj_car_praise_detail_head4, null);

        avatarView = headView1.findViewById(R.id.bj_car_praise_detail_owner_avatar);
        ratingBar = headView1.findViewById(R.id.bj_car_praise_detail_owner_rating);
        nickView = headView1.findViewById(R.id.bj_car_praise_detail_owner_nick);
        scoreView = headView1.findViewById(R.id.bj_car_praise_detail_owner_score);
        postTimeView = headView1.findViewById(R.id.bj_car_praise_detail_owner_post_time);


        carNameView = headView2.findViewById(R.id.bj_car_praise_detail_owner_car_name);
        carPriceView = headView2.findViewById(R.id.bj_car_praise_detail_owner_car_price);
        carFromView = headView2.findViewById(R.id.bj_car_praise_detail_owner_car_from);
        buyTimeView = headView2.findViewById(R.id.bj_car_praise_detail_owner_buy_time);
        distanceView = headView2.findViewById(R.id.bj_car_praise_detail_owner_travlled_distance);
        fuelView = headView2.findViewById(R.id.bj_car_praise_detail_owner_fuel_consumption);

        advantageView = headView3.findViewById(R.id.bj_car_praise_detail_owner_advantage);
        disadvantageView = headView4.findViewById(R.id.bj_car_praise_detail_owner_disadvantage);


    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("口碑详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        initHeadViews();

        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.bj_car_praise_detail_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CarPraiseDetailAdapter(getContext(), items);
        adapter.addHeaderViews(headView1, headView2, headView3, headView4);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This is the second step of a scroll to a row that began below the screen. Once
                // the first smooth scroll stops, the target's child index is its position minus
                // the first visible position, and scrolling by that child's top brings it to the
                // top edge. Clearing scrollPending first keeps the extra scroll's own idle event
                // from repeating this. If the row is still not among the children, nothing more
                // happens.
                if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPending = false;
                    int index = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                    if (index < 0 || index >= recyclerView.getChildCount()) {
                        return;
                    }
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(index).getTop());
                }
            }
        });

        catalogButton = rootView.findViewById(R.id.bj_car_praise_detail_cata_btn);
        catalogButton.setOnClickListener(this);
        if (catalogPopup == null) {
            catalogPopup = new ConfigTitlePopup(getContext());
            catalogPopup.setContentMargin(90);
            catalogPopup.setItemClickListener(new ConfigTitlePopup.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The popup position is used directly as the adapter position; the title order
                    // set in bindDetail lines the two up.
                    scrollToItem(position);
                }
            });
        }

        if (this.type == 0) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == catalogButton) {
            catalogPopup.showAtLocation(view, Gravity.CENTER, 0, 1);
        }
    }

    /**
     * Adapter position last requested by scrollToItem; the scroll listener reads it only while
     * scrollPending is set.
     */
    private int scrollTarget = 0;
    private boolean scrollPending = false;

    /**
     * Brings the row at position to the top of the list. A row at or above the first visible one
     * is reached by smoothScrollToPosition. A visible row is aligned by scrolling by its top
     * offset. A row below the screen only scrolls until it shows, so scrollPending hands the final
     * alignment to the idle listener. Example: with first visible 3 and last 8, target 12 takes
     * the third branch; if 9 is first visible when the scroll stops, child 3 is aligned.
     */
    private void scrollToItem(int position) {
        scrollTarget = position;
        int top = layoutManager.findFirstVisibleItemPosition();
        int bottom = layoutManager.findLastVisibleItemPosition();

        if (position <= top) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= bottom) {
            int index = position - top;
            View view = recyclerView.getChildAt(index);
            recyclerView.smoothScrollBy(0, view.getTop());
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollPending = true;
        }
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

    /**
     * Splits the review's sections into two lists that can overlap: a section with both text and a
     * score lands in both. Both lists are cleared first so a repeated load does not append twice.
     */
    private void filterComments(List<CarPraiseDetail> details) {
        items.clear();
        scoreItems.clear();
        for (CarPraiseDetail detail : details) {
            if (!TextUtils.isEmpty(detail.detail)) {
                items.add(detail);
            }
            if (detail.score != -1) {
                scoreItems.add(detail);
            }
        }
    }

    private void bindDetail(CarPraiseThirdParty itemData) {
        if (getContext() == null) {
            return;
        }
        float score;
        // A score that is null or not a number falls back to 3 stars for the rating bar, while
        // scoreView still shows the raw string.
        try {
            score = Float.parseFloat(itemData.score);
        } catch (Exception ignored) {
            score = 3f;
        }
        ratingBar.setRating(score);
        nickView.setText(itemData.nick_name);
        postTimeView.setText(itemData.create_time);

        scoreView.setText(String.format("%s分", itemData.score));

        carNameView.setText(itemData.car_full_name);
        carPriceView.setText(String.format("裸车价：%s", itemData.car_purchase_price));
        buyTimeView.setText(String.format("购车时间：%s", itemData.car_purchase_date));
        fuelView.setText(String.format("油   耗：%s", itemData.car_oil_consume));
        distanceView.setText(String.format("行驶里程：%s", itemData.car_drive_distance));
        carFromView.setText(String.format("购车地点：%s", itemData.car_purchase_city));

        advantageView.setText(itemData.advantage);
        disadvantageView.setText(itemData.disadvantage);

        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(itemData.avatar);
        builder.into(avatarView);

        ImageLoader.load(getContext(), builder.build());

        LinearLayout chartLayout = headView1.findViewById(R.id.bj_car_praise_detail_chart_layout);
        int[] colors;
        int a = 0;
        int r = 1;
        int g = 2;
        int o = 3;
        int y = 4;
        int blue = 5;
        colors = new int[]{a, r, g, o, y, blue};
        // Bars follow scoreItems order, with each section's name as the label and its score as the
        // value.
        String[] titles = new String[scoreItems.size()];
        float[] values = new float[scoreItems.size()];
        for (int i = 0; i < scoreItems.size(); i++) {
            titles[i] = scoreItems.get(i).name;
            values[i] = scoreItems.get(i).score;
        }
        int width = ScreenUtils.getScreenWidth(getContext());
        // The chart height is half the screen width, for example 540 pixels on a 1080-pixel-wide
        // screen.
        int height = (int) (width * 0.5);

        BarChartView barChartView = new BarChartView(getActivity(), titles, colors, values, 0xffffffff, width, height);
        chartLayout.addView(barChartView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
        //刚获取详情，该更新了
        adapter.notifyItemChanged(0);
        List<String> titleArray = new ArrayList<>();
        for (CarPraiseDetail item : items) {
            titleArray.add(item.name);
        }
        // The four fixed titles are inserted ahead of the section names. Popup positions 0 to 3
        // then name the four headers in the order passed to addHeaderViews, and later positions
        // name the text items in list order.
        titleArray.add(0, "评分");
        titleArray.add(1, "车型");
        titleArray.add(2, "优点");
        titleArray.add(3, "缺点");
        catalogPopup.setTitles(titleArray);
    }
}
