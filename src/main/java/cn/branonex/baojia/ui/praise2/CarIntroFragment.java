/*
 * Builds the overview page for one car series and fills it from two independent network requests.
 * The header shows the cover, prices, tags, expert comment, owner ratings and PK results. Below it
 * are year-model tabs whose cars are grouped by engine or motor power, and a footer lists up to
 * three competing series. onCreate reads the arguments and sends a visit log entry, while
 * onCreateView builds the views once and starts both loads. The series-detail response passes
 * through prepareYearData, which fills yearGroups, then through bindSeriesDetail, which fills the
 * header, builds the tabs and clicks the first one to feed mainAdapter. Advertisement-related
 * AdvertisementRequest events go out on the default EventBus when the cover is clicked, when the
 * adapter reports a view attached, and when the first car id is found.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.QingMangApi;
import cn.branonex.baojia.event.AdvertisementRequest;
import cn.branonex.baojia.model.CarCompareReport;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.model.DealerPriceResponse;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.ApiResponse;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.ReferLogEntry;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.CarRankActivity;
import cn.branonex.baojia.ui.adapter.CarTypeListAdapter;
import cn.branonex.baojia.ui.adapter.LoadMoreAdapter;
import cn.branonex.baojia.ui.row.CarCompeteRow;
import cn.branonex.baojia.ui.widget.RadarView;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.HotTagView;
import cn.branonex.baojia.widget.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车型详情
 */

public class CarIntroFragment extends Fragment implements View.OnClickListener {

    /**
     * carApi serves the competitor list and the visit log; seriesApi serves the series detail.
     * Both are created with the fragment instance, so they are ready before onCreate starts the
     * first request.
     */
    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);
    QingMangApi seriesApi = ApiFactory.create(QingMangApi.class);
    private CarTypeListAdapter mainAdapter;
    // 本地车系id
    private String seriesId;
    // 车系名称
    private String seriesName;
    // 查价跳转
    private String priceUrl;
    // referInfo
    private RankInfo referInfo;

    private PageAlertView alertView;
    private View footView;
    private ImageView coverImage;
    private TextView imageCountView;
    private TextView referencePriceView;
    private TextView guidePriceView;
    private TextView carNameView;
    private TextView originView;
    private LinearLayout commentLayout;
    private TextView commentView;
    private RadarView radarView;
    private RatingBar starBar;
    private TextView scoreView;
    private TextView carInfoView;
    private TextView rankView;

    private HotTagView hotTagView;
    private String imageSize;


    private View loadingView;
    private RecyclerView mainList;
    private TextView moreButton;
    private Button praiseRankButton;


    private LinearLayout categoryLayout;
    private Button askPriceButton;
    private LinearLayout praiseLayout;
    private LinearLayout positionLayout;
    private TextView footTitleView;
    private LinearLayout footListLayout;
    private View footMoreButton;
    private FlowLayout tagLayout;

    /**
     * Kept across onCreateView calls so the layout is inflated, and the data loaded, only once per
     * fragment instance even when the view is requested again.
     */
    private View rootView;

    // 年款
    private List<String> years;
    /**
     * Maps a year label, including the "全部" label that covers every year, to its ordered sections.
     * Each section pairs a display name with the cars that share one power key, cheapest first. A
     * year whose cars produce no section gets no entry.
     */
    private HashMap<String, List<Pair<String, List<CarInfo>>>> yearGroups = new HashMap<>();

    // 询底价view
    private View askPriceView;
    private TextView askPriceTitle;
    private TextView askPriceSubtitle;

    private String position;
    private String refer;

    private String sourceFlag;

    // PK
    private RecyclerView pkResultList;
    private LoadMoreAdapter pkAdapter;
    private CarCompeteRow pkInfoDelegate;
    private LinearLayout pkLayout;

    private ReferLogEntry seriesRequest;

    // 价格区间等级
    private int priceLevel = -1;

    // header view
    private View coverLayout;
    private TextView ccView;
    private LinearLayout buttonLayout;

    RequestManager glideManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound to this fragment so image loads follow its lifecycle; created in onAttach, before
        // any response can reach showCompeteCars.
        glideManager = Glide.with(this);
    }

    // 当前选中的年款
    private int selectedIndex = 0;
    // 城市id
    private String cityId = "";

    @Override
    public void onClick(View view) {
        // Single click handler for the cover, the footer more-button and the bottom ask-price bar,
        // told apart by view identity.
        if (view == coverLayout) {
            // 点击上报
            AdvertisementRequest request = new AdvertisementRequest();
            // Type 14200 with extra "3" reports a cover click to whatever EventBus subscriber
            // handles AdvertisementRequest.
            request.setType(14200);
            request.setExtra("3");
            EventBus.getDefault().post(request);
            EventTracker.onEvent(getContext(), "604_chexi", "封面图片");
        } else if (view == footMoreButton) {


        } else if (view == askPriceView) {
            // Opens whatever route priceUrl holds through UrlRouter, then logs the tap.
            UrlRouter.openRoute(view.getContext(), priceUrl, "");
            EventTracker.onEvent(getContext(), "604_chexi", "询问底价-底部可配入口");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present; with no bundle every string field stays null and
        // cityId stays "".
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
            seriesName = getArguments().getString("extra_string_series_name");
            position = getArguments().getString("pos");
            refer = getArguments().getString("refer");
            sourceFlag = getArguments().getString("SOURCE_FLAG");
            // referInfo is cast only when the bundle holds one; otherwise it stays null and
            // requestSeriesById leaves it out of the log entry.
            if (getArguments().getSerializable("referInfo") != null) {
                referInfo = (RankInfo) getArguments().getSerializable("referInfo");
            }
            // The city id comes from the shared AppConfig.user; cityId keeps its "" default when
            // no user config is set.
            CityInfo2 config = AppConfig.user;
            if (config != null) {
                cityId = config.getCityId();
            }
        }
        // The visit log is sent on every onCreate, independent of whether the view is ever built.
        requestSeriesById();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads; later calls return the same rootView, keeping
        // the bound data and selected tab.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_introduce, null);
            EventTracker.onEvent(getContext(), "604_chexi", "综述");

            initViews();
            loadData();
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

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Empty tags are skipped. Each non-empty tag inflates one row and appends it to tagLayout;
     * bindSeriesDetail clears the layout before calling this in a loop.
     */
    private void addTag(String tag) {
        if (ClutilsCheck.isEmpty(tag)) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.bj_row_tag_position, null);
        TextView tv = (TextView) view.findViewById(R.id.tvContent);
        tv.setText(tag);
        tagLayout.addView(view);
    }


    private void loadCompeteCars() {
        // Success needs a body, code 1 and non-null data; any other body, and any network failure,
        // passes null so showCompeteCars hides the footer.
        carApi.getCompetList(seriesId)
                .enqueue(new Callback<DealerPriceResponse>() {
                    @Override
                    public void onResponse(Call<DealerPriceResponse> call, Response<DealerPriceResponse> response) {

                        // Once the fragment has left its activity the result is dropped, so no
                        // view is touched after detach.
                        if (getActivity() == null) {
                            return;
                        }

                        final DealerPriceResponse result = response.body();
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            showCompeteCars(result.getData());
                        } else {
                            showCompeteCars((List<DealerPriceResponse.DealerPriceItem>) null);
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerPriceResponse> call, Throwable t) {

                        if (getActivity() == null) {
                            return;
                        }

                        showCompeteCars((List<DealerPriceResponse.DealerPriceItem>) null);
                    }
                });
    }


    /**
     * The two requests run in parallel and may finish in either order; each fills its own views,
     * so neither waits for the other.
     */
    private void loadData() {
        if (getContext() == null) {
            return;
        }
        loadSeriesInfo();
        loadCompeteCars();
    }


    /**
     * The footer must exist before initViews hands it to the adapter and before showCompeteCars
     * sets its visibility.
     */
    private void initFootView() {
        if (getContext() == null) {
            return;
        }
        footView = View.inflate(getContext(), R.layout.bj_carinfo_introduce_list_foot, null);
        footTitleView = (TextView) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_name);
        footListLayout = (LinearLayout) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_list);
        footMoreButton = footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_morebtn);
    }

    private View headView;

    private void initHeadView() {
        if (getContext() == null) {
            return;
        }
        // Inflated with attachToRoot false and given RecyclerView layout params, because the
        // header becomes an item of mainAdapter rather than a child added directly.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.bj_carinfo_introduce_list_head, mainList, false);
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        coverLayout = headView.findViewById(R.id.bj_carinfo_introduction_img_layout);

        hotTagView = headView.findViewById(R.id.hot_View);
        coverImage = (ImageView) headView.findViewById(R.id.bj_carinfo_introduction_img);
        imageCountView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_img_count);
        referencePriceView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_reference_price);
        guidePriceView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_guide_price);
        carNameView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_car_name);
        originView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_orgin);
        ccView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_cc);
        buttonLayout = (LinearLayout) headView.findViewById(R.id.bj_carinfo_introduction_button_layout);
        categoryLayout = (LinearLayout) headView.findViewById(R.id.bj_carinfo_introduction_cate);

        coverLayout.setOnClickListener(this);

        tagLayout = headView.findViewById(R.id.flContent);

        commentView = headView.findViewById(R.id.tvComment);
        radarView = headView.findViewById(R.id.radarView);
        starBar = headView.findViewById(R.id.rbStar);
        scoreView = headView.findViewById(R.id.tvScore);
        carInfoView = headView.findViewById(R.id.tvCarInfo);
        rankView = headView.findViewById(R.id.tvRank);
        praiseRankButton = headView.findViewById(R.id.btPraiseRank);
        moreButton = headView.findViewById(R.id.tvMore);
        // The tag records the PK list state: true means collapsed to three rows, false means
        // expanded. The more-button handler in bindSeriesDetail flips it.
        moreButton.setTag(true);

        positionLayout = headView.findViewById(R.id.llPosition);
        commentLayout = headView.findViewById(R.id.llComment);
        askPriceButton = headView.findViewById(R.id.btAskPrice);
        praiseLayout = headView.findViewById(R.id.llPraise);
        pkLayout = headView.findViewById(R.id.llPk);
        pkResultList = headView.findViewById(R.id.llPkResult);


        // PK rows of type PkCompareItem are drawn by CarCompeteRow; bindSeriesDetail later gives
        // that delegate the shared pk.info and sets the row items.
        pkResultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        pkAdapter = new LoadMoreAdapter();
        pkResultList.setAdapter(pkAdapter);
        pkInfoDelegate = new CarCompeteRow();
        pkAdapter.register(CarCompareReport.PkSection.PkCompareItem.class, pkInfoDelegate);


        praiseRankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "101_chexi", "口碑排行");
                CarRankActivity.startCarRank(v.getContext(), seriesId);
            }
        });

        askPriceButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "101_chexi", "查询底价");

                // 针对排量
                if (!ClutilsCheck.isNotEmpty(years) || !ClutilsCheck.isNotEmpty(yearGroups.get(years.get(0)))
                        || !ClutilsCheck.isNotEmpty(yearGroups.get(years.get(0)).get(0))) {
                    return;
                }
                // After bindSeriesDetail removed "全部", years.get(0) is the newest year. Its first
                // section has the smallest power key, and within a section cars are sorted by
                // ascending official price, so this picks the cheapest car of the lowest-power
                // group of the newest year.
                List<CarInfo> carInfos = yearGroups.get(years.get(0)).get(0).second;
                if (ClutilsCheck.isNotEmpty(carInfos)) {
                    AskFloorPriceActivity.startForCar(getActivity(), carInfos.get(0).getCar_id(), 1000, 1, refer, 0, sourceFlag);
                }
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        // Header and footer are built first because showHeader and showFooter take the finished
        // views.
        initHeadView();
        initFootView();

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // Stays visible until the series-detail callback hides it, on success or failure.
        loadingView.setVisibility(View.VISIBLE);

        mainList = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_main);
        mainList.setLayoutManager(new LinearLayoutManager(getContext()));
        mainAdapter = new CarTypeListAdapter(getContext(), sourceFlag);

        mainAdapter.showHeader(headView);
        mainAdapter.showFooter(footView);

        // 曝光回调
        mainAdapter.setConfigAdapter(new CarTypeListAdapter.ViewAttachCallback() {
            @Override
            public void onViewAttached(View view) {
                postCoverRect(view);
            }
        });
        mainList.setAdapter(mainAdapter);

        // 询底价
        askPriceView = rootView.findViewById(R.id.bj_carinfo_ask_price);
        askPriceTitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_title);
        askPriceSubtitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_subtitle);

        askPriceView.setOnClickListener(this);
    }


    /**
     * One light-gray drawable shared as placeholder by every competitor picture.
     */
    private ColorDrawable placeholder = new ColorDrawable(0xffe9e9e9);

    private void loadSeriesInfo() {
        // On success the whole page is built from this one response; mainList is shown only then.
        seriesApi.getSeriesDetail(seriesId)
                .enqueue(new Callback<ApiResponse<CarCompareReport>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CarCompareReport>> call, Response<ApiResponse<CarCompareReport>> response) {
                        final ApiResponse<CarCompareReport> result = response.body();
                        // Loading is hidden on every outcome. Success needs a body, non-null data
                        // and code 1; otherwise, or on network failure, alertView shows a message
                        // instead of the list.
                        loadingView.setVisibility(View.GONE);
                        if (result != null && result.getData() != null && result.getCode() == 1) {

                            CarCompareReport info = result.getData();
                            prepareYearData(info);
                            mainList.setVisibility(View.VISIBLE);
                        } else {
                            alertView.show("没有相关车系信息", R.drawable.bj_alert_history);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CarCompareReport>> call, Throwable t) {
                        loadingView.setVisibility(View.GONE);
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }

    private void requestSeriesById() {
        if (getContext() == null) {
            return;
        }
        // The entry carries series id, refer, pos, current time and the submit value "getSerByID",
        // plus referInfo when one was passed in.
        seriesRequest = new ReferLogEntry();
        if (referInfo != null) {
            seriesRequest.setReferInfo(referInfo);
        }
        seriesRequest.setSerialId(seriesId);
        seriesRequest.setRefer(refer);
        seriesRequest.setPos(position);
        seriesRequest.setTimestamp(System.currentTimeMillis());
        seriesRequest.setSubmit("getSerByID");

        // The entry goes out as Gson JSON; both callbacks are empty, so the page neither waits for
        // nor reacts to the result.
        carApi.pushEvent(new Gson().toJson(seriesRequest))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 图片大小
     */
    public String getImageSize() {
        // Lazily defaults to "8"; bindSeriesDetail substitutes this value for the "{0}" in the
        // cover URL.
        if (imageSize == null) {
            imageSize = "8";
        }
        return imageSize;
    }

    public static CarIntroFragment newInstance(String seriesId, String seriesName,
                                               String position, String refer, RankInfo referInfo, String sourceFlag) {
        // The bundle keys here must match the ones onCreate reads; referInfo may be null and is
        // stored as is.
        CarIntroFragment carInfoIntroFragment = new CarIntroFragment();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", seriesId);
        args.putString("extra_string_series_name", seriesName);
        args.putString("pos", position);
        args.putString("refer", refer);
        args.putString("SOURCE_FLAG", sourceFlag);
        args.putSerializable("referInfo", referInfo);
        carInfoIntroFragment.setArguments(args);
        return carInfoIntroFragment;
    }

    private void showCompeteCars(List<DealerPriceResponse.DealerPriceItem> dealerPriceItems) {
        if (getContext() == null) {
            return;
        }
        // A null or empty list hides the whole footer and adds no rows.
        if (dealerPriceItems == null || dealerPriceItems.size() == 0) {
            footView.setVisibility(View.GONE);
            return;
        }
        footView.setVisibility(View.VISIBLE);

        footTitleView.setText(String.format("%s的竞争车系", seriesName));
        footMoreButton.setOnClickListener(this);

        int itemIndex = 0;
        int maxCar = 3;
        // Adds at most three rows: the loop stops at the list end or when itemIndex reaches
        // maxCar.
        while (itemIndex < dealerPriceItems.size() && itemIndex != maxCar) {

            final int position = itemIndex;
            final DealerPriceResponse.DealerPriceItem item = dealerPriceItems.get(itemIndex);
            View itemView = View.inflate(getContext(), R.layout.bj_row_carinfo_compete_car, null);

            ImageView picView = (ImageView) itemView.findViewById(R.id.bj_compete_car_item_pic);
            TextView nameView = (TextView) itemView.findViewById(R.id.bj_compete_car_item_content);
            TextView priceView = itemView.findViewById(R.id.bj_compete_car_item_price);

            nameView.setText(item.getName());
            priceView.setText(item.getDealerPrice());

            // Three pictures share the screen width less 20dp, at 3:2. For example a 1080px screen
            // at density 3 gives (1080 - 60) / 3 = 340px wide and 340 * 2 / 3 = 226px high.
            int maxWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(20)) / 3;
            int maxHeight = maxWidth * 2 / 3;

            LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) picView.getLayoutParams();
            vlp.width = maxWidth;
            vlp.height = maxHeight;
            picView.setLayoutParams(vlp);

            String itemUrl = item.getPicture();
            // A "{0}" in the picture URL is replaced with "3" before loading.
            if (itemUrl.contains("{0}")) {
                itemUrl = itemUrl.replace("{0}", "3");
            }

            String url = itemUrl;

            RequestBuilder<Drawable> builder = glideManager.load(url);
            builder.placeholder(placeholder);
            builder.into(picView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The opened series receives the current series id as its refer info, its list
                    // index as a string position, and "CompSer" as the refer.
                    RankInfo referInfo = new RankInfo();
                    referInfo.setSer_id(seriesId);

                    CarInfoMainActivity.start(view.getContext(), item.getName(), item.getSerialID(), String.valueOf(position), "CompSer", referInfo);
                    EventTracker.onEvent(view.getContext(), "101_chexi", "点击竞争车系");
                }
            });


            // Each row gets the picture width plus 5dp margins on both sides.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lparams.leftMargin = DensityUtils.dp2px(5);
            lparams.rightMargin = DensityUtils.dp2px(5);
            footListLayout.addView(itemView, lparams);
            itemIndex++;
        }
    }

    public void bindSeriesDetail(final CarCompareReport data, List<String> years) {
        if (getContext() == null) {
            return;
        }
        // Fills every header block from one report; each block is hidden or set to a fallback when
        // its data is absent.
        carNameView.setText(data.model);
        if (data.pk != null && ClutilsCheck.isNotEmpty(data.pk.compare_list)) {
            // PK 大于3 默认只显示三个
            if (data.pk.compare_list.size() > 3) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding appends results from index 3 to the end; with five results that
                    // adds rows 3 and 4.
                    if (moreButton.getTag() == null) return;
                    if (moreButton.getTag().equals(true)) {
                        EventTracker.onEvent(getActivity(), "101_chexi", "点击查看更多成绩");
                        moreButton.setText("折叠更多成绩");
                        moreButton.setTag(false);
                        moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getActivity().getResources().getDrawable(R.drawable.bj_find_car_collapse_arrow), null);

                        ItemList itemsList = new ItemList();
                        itemsList.addAll(data.pk.compare_list.subList(3, data.pk.compare_list.size()));
                        pkAdapter.addItems(itemsList);
                    } else {
                        moreButton.setText("查看更多成绩");
                        moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getActivity().getResources().getDrawable(R.drawable.bj_find_car_expand_arrow), null);
                        moreButton.setTag(true);

                        // 折叠后隐藏的条目数
                        int extraCount = pkAdapter.getItemCount() - 3;
                        mainList.smoothScrollBy(0, -DensityUtils.dp2px(68) * extraCount);
                        pkAdapter.removeRange(3, pkAdapter.getItemCount());
                    }
                }
            });
            // pk info
            pkInfoDelegate.setPkInfo(data.pk.info);

            // pk result
            ItemList pkItems = new ItemList();
            // Min keeps the sublist in range when there are fewer than three results.
            pkItems.addAll(data.pk.compare_list.subList(0, Math.min(data.pk.compare_list.size(), 3)));
            pkAdapter.setItems(pkItems);
        } else {
            // Without PK results the whole PK block is hidden.
            pkLayout.setVisibility(View.GONE);
        }
        CarCompareReport.ReportHeader header = data.header;
        if (header != null) {
            // Origin reads as "country | type"; price and guide price are shown as the strings the
            // server sent.
            originView.setText(String.format("%s | %s", header.country, header.type));
            // 价格
            referencePriceView.setText(header.price);
            guidePriceView.setText(String.format("指导价 %s", header.guide_price));

            // Tags are cleared before refill so tags are not duplicated when the header is bound
            // again.
            if (ClutilsCheck.isNotEmpty(header.tag)) {
                positionLayout.setVisibility(View.VISIBLE);
                // 标签
                tagLayout.removeAllViews();
                for (String tag : data.header.tag) {
                    addTag(tag);
                }
            } else {
                positionLayout.setVisibility(View.GONE);
            }

            // 图片
            String u = header.image_url;
            ImageSize size = ImageSizeUtils.getImageSize(u);
            int max = DensityUtils.dp2px(150);
            // Width is fixed at 150dp and height keeps the image aspect ratio. For example 150dp =
            // 450px with a 600x400 image gives scale 0.75 and height 300px.
            float scale = max * 1.0F / size.width;
            int h = (int) (size.height * scale);

            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            lp.width = max;
            // A height of 0 falls back to 2/3 of the width.
            lp.height = h == 0 ? max * 2 / 3 : h;
            coverImage.setLayoutParams(lp);

            // The size above is read from the raw URL; only the URL used for loading has "{0}"
            // replaced by getImageSize().
            if (!TextUtils.isEmpty(header.image_url)
                    && header.image_url.contains("{0}")) {
                u = header.image_url.replace("{0}", getImageSize());
            }
            // The cover loads with corner radius 10 and the builder's defaults into coverImage
            // through ImageLoader, not through glideManager.
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.roundCorner(10);
            builder.url(u);
            builder.useDefaults();
            builder.into(coverImage);
            ImageRequest2 request = builder.build();

            ImageLoader.load(getActivity(), request);
            imageCountView.setText(String.format("%s张", header.image_count));
        } else {
            // Without a header the prices show zero placeholders and the cover, origin and tags
            // keep their layout defaults.
            referencePriceView.setText("0");
            guidePriceView.setText("指导价 0万");
        }
        // 专家点评
        if (ClutilsCheck.isNotEmpty(data.profesional_comment)) {
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setText(data.profesional_comment);
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // 车友点评
        if (data.driver_comment != null) {

            // The radar takes the advantage list; rating, score, percent and rank are shown as
            // sent.
            radarView.setDataList(data.driver_comment.advantage);
            // 车友点评
            starBar.setRating(data.driver_comment.score);
            scoreView.setText("" + data.driver_comment.score);
            carInfoView.setText("超过" + data.driver_comment.percent + "%的车型");
            rankView.setText(String.format("第 %s 名", data.driver_comment.rank));
        } else {
            praiseLayout.setVisibility(View.GONE);
        }

        // 按年款分
        categoryLayout.removeAllViews();
        // years is the same list prepareYearData built, so removing its first entry, "全部", changes
        // the field too; yearGroups keeps its "全部" entry, but no tab is made for it. The ask-price
        // button shows only if a real year remains.
        if (ClutilsCheck.isNotEmpty(years)) {
            // 去除“全部”
            years.remove(0);
            // 询底价
            askPriceButton.setVisibility(ClutilsCheck.isNotEmpty(years) ? View.VISIBLE : View.GONE);

            int year = 0;

            // One tab per remaining year, newest first, with "款" appended to the label.
            while (year < years.size()) {

                final int position = year;
                final String tag = years.get(year);

                TextView text = new TextView(getContext());
                text.setTag(tag);
                text.setText(String.format("%s款", tag));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
                text.setTextColor(getContext().getResources().getColor(R.color.bj_gray));
                text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bj_selector_car_click));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler recolors the previously selected tab, found by
                        // selectedIndex, then highlights this one. It returns without change when
                        // that tab or this year's groups are missing.
                        TextView textView = (TextView) categoryLayout.getChildAt(selectedIndex);
                        if (textView == null || yearGroups == null || yearGroups.get(tag) == null)
                            return;
                        textView.setTextColor(getContext().getResources().getColor(R.color.bj_2e2e2e));
                        text.setTextColor(getContext().getResources().getColor(R.color.bj_97df00));
                        selectedIndex = position;

                        // Position 0 of mainList is the header, so scrolling to 1 brings the first
                        // car row into view.
                        mainAdapter.setGroups(yearGroups.get(tag), refer);
                        mainList.smoothScrollToPosition(1);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the first tab gets a 5dp left margin.
                if (year == 0) {
                    lp.leftMargin = DensityUtils.dp2px(5);
                }
                categoryLayout.addView(text, lp);
                year++;
            }

            // Clicking the first tab selects the newest year and loads its groups; selectedIndex
            // is still 0 then, so the same view is recolored and then highlighted.
            View firstYearView = categoryLayout.getChildAt(0);
            if (firstYearView != null) {
                firstYearView.performClick();
            }
        }
    }


    /**
     * A car's section key: (exhaust, max power), or (0, peak power) for a car without an exhaust
     * string, which marks it electric.
     */
    private static Pair<Float, Float> powerKey(CarInfo car) {
        // Keys compare by both boxed floats. A car with exhaust 1.5 and max power 110 keys as
        // (1.5, 110); an electric car with peak power 150 keys as (0, 150), so electric sections
        // sort first.
        return TextUtils.isEmpty(car.getExhaust_str())
                ? new Pair<>(0f, car.getPeak_power())
                : new Pair<>(car.getExhaust(), car.getMax_power());
    }

    /**
     * 处理年款数据 年款 - 不同排量或者马力的汽车
     */
    private void prepareYearData(CarCompareReport data) {
        // With no year_version nothing is grouped, years keeps its previous value, and
        // bindSeriesDetail still runs to fill the header.
        if (ClutilsCheck.isNotEmpty(data.year_version)) {
            years = new ArrayList<>();

            for (CarInfo info : data.year_version) {

                // Years are collected distinct, in first-seen order, from cars that have market
                // attributes; they are sorted afterwards.
                if (info.getMarket_attribute() != null
                        && !years.contains(info.getMarket_attribute().getYear())) {
                    years.add(info.getMarket_attribute().getYear());
                }

                // Set once from the first car whose dealer minimum price, or else official refer
                // price, parses. For example "12.6万" becomes "12.6", rounds to 13 and maps to
                // level 5. A parse failure leaves -1, so the next car is tried.
                if (priceLevel == -1 && info.getMarket_attribute() != null) {
                    String price = !TextUtils.isEmpty(info.getMarket_attribute().getDealer_price_min())
                            ? info.getMarket_attribute().getDealer_price_min() : info.getMarket_attribute().getOfficial_refer_price();
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            price = price.replace("万", "");
                            priceLevel = toPriceLevel(Math.round(Float.parseFloat(price)));
                        } catch (Exception ignore) {
                        }
                    }
                }

                // The first non-empty car id is kept and posted once as a type 14300 request.
                if (TextUtils.isEmpty(firstCarId)) {
                    firstCarId = info.getCar_id();
                    AdvertisementRequest request = new AdvertisementRequest();
                    request.setType(14300);
                    request.setCarId(firstCarId);
                    EventBus.getDefault().post(request);
                }
            }

            List<Pair<Float, Float>> powers = new ArrayList<>();

            // Year strings compare as numbers, largest first, so "12" sorts before "9". Pairs with
            // an empty side compare as equal.
            Collections.sort(years, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    if (!TextUtils.isEmpty(lhs)
                            && !TextUtils.isEmpty(rhs)) {
                        if (Float.parseFloat(lhs) > Float.parseFloat(rhs)) {
                            return -1;
                        } else if (Float.parseFloat(lhs) < Float.parseFloat(rhs)) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });

            // 加入全部
            years.add(0, "全部");

            // "全部" now sits at index 0, before the sorted years. The distinct power keys are
            // gathered next.
            for (CarInfo info : data.year_version) {
                Pair<Float, Float> pair = powerKey(info);
                if (!powers.contains(pair)) {
                    powers.add(pair);
                }
            }
            // Keys sort by exhaust, then by power, both ascending, so sections run from smallest
            // engine upward and electric first.
            Collections.sort(powers, new Comparator<Pair<Float, Float>>() {
                @Override
                public int compare(Pair<Float, Float> lhs, Pair<Float, Float> rhs) {
                    if (lhs.first > rhs.first) {
                        return 1;
                    } else if (lhs.first < rhs.first) {
                        return -1;
                    } else {
                        if (lhs.second > rhs.second) {
                            return 1;
                        } else if (lhs.second < rhs.second) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });

            // Each year label is checked against each power key in order, scanning every car, so
            // section order in yearGroups follows the sorted keys.
            for (String year : years) {
                List<Pair<String, List<CarInfo>>> sections = new ArrayList<>();

                for (Pair<Float, Float> pair : powers) {

                    List<CarInfo> groups = new ArrayList<>();
                    String name = "";

                    for (CarInfo info : data.year_version) {
                        // Every car gets the series name, id and logo here, so rows built from
                        // yearGroups carry them; repeating this on each pass writes the same
                        // values.
                        info.setSeriesName(seriesName);
                        info.setSeriesId(data.serial_id);
                        if (data.header != null && ClutilsCheck.isNotEmpty(data.header.image_url)) {
                            info.setSeriesLogo(data.header.image_url);
                        }
                        if (TextUtils.equals(year, "全部")) {

                            // A car joins the section whose pair equals its own key, so an
                            // electric car joins by its peak power.
                            if (powerKey(info).equals(pair)) {
                                // The section name comes from the last matching car:
                                // "exhaust/power pressure" for engines, "电动车/peak power" for
                                // electric cars.
                                name = pair.first.floatValue() != 0 ? String.format("%s/%s %s", info.getExhaust_str(), info.getMax_power_str(), info.getAdd_press_type()) : String.format("电动车/%s", info.getPeak_power_str());
                                groups.add(info);
                            }

                        } else {

                            if (info.getMarket_attribute() != null
                                    && TextUtils.equals(info.getMarket_attribute().getYear(), year)
                                    && powerKey(info).equals(pair)) {

                                name = pair.first.floatValue() != 0 ? String.format("%s/%s %s", info.getExhaust_str(), info.getMax_power_str(), info.getAdd_press_type()) : String.format("电动车/%s", info.getPeak_power_str());
                                groups.add(info);
                            }

                        }
                    }

                    // Keys with no car in this year make no section.
                    if (groups.size() == 0) {
                        continue;
                    }
                    // 进行排序
                    Collections.sort(groups, new Comparator<CarInfo>() {
                        @Override
                        public int compare(CarInfo lhs, CarInfo rhs) {

                            float l = 0f;
                            float r = 0f;

                            try {
                                // The price with "万" removed parses as a float, for example
                                // "15.98万" becomes 15.98. A missing or unparsable price counts as
                                // 0, so such cars sort first.
                                l = Float.parseFloat(lhs.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            } catch (Exception ignore) {
                            }
                            try {
                                r = Float.parseFloat(rhs.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            } catch (Exception ignore) {
                            }

                            if (l > r) {
                                return 1;
                            } else if (l < r) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    sections.add(new Pair<>(name, groups));
                }
                // A year is stored only when it has at least one section, which the tab click and
                // ask-price checks rely on.
                if (sections.size() > 0) {
                    yearGroups.put(year, sections);
                }
            }
        }
        // Runs after grouping so the tab click and ask-price button find yearGroups filled.
        bindSeriesDetail(data, years);
    }

    /**
     * 上报视图在屏幕上的位置和大小
     */
    private void postCoverRect(View view) {
        // Posts a type 14100 request with the view's screen position and its current size in
        // pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        AdvertisementRequest request = new AdvertisementRequest();
        request.setType(14100);
        request.setLocation(location);
        request.setWidth(view.getWidth());
        request.setHeight(view.getHeight());
        EventBus.getDefault().post(request);

    }

    /**
     * 首个车款
     */
    private String firstCarId;


    /**
     * 按价格（万）划分价格等级，无法归类时返回 -1
     */
    private int toPriceLevel(int price) {
        // Bands by price in units of 万: (0,3] is 1, (3,5] is 2, (5,8] is 3, up to (50,100] as 9
        // and anything above 100 as 10. Zero or negative gives -1.
        int priceLevel = -1;
        if (price <= 3 && price > 0) {
            priceLevel = 1;
        } else if (price <= 5 && price > 3) {
            priceLevel = 2;
        } else if (price <= 8 && price > 5) {
            priceLevel = 3;
        } else if (price <= 10 && price > 8) {
            priceLevel = 4;
        } else if (price <= 15 && price > 10) {
            priceLevel = 5;
        } else if (price <= 20 && price > 15) {
            priceLevel = 6;
        } else if (price <= 30 && price > 20) {
            priceLevel = 7;
        } else if (price <= 50 && price > 30) {
            priceLevel = 8;
        } else if (price <= 100 && price > 50) {
            priceLevel = 9;
        } else if (price > 100) {
            priceLevel = 10;
        }
        return priceLevel;
    }
}
