/*
 * Shows the configuration page for one car trim: a header with cover image, prices and action
 * buttons, followed by a sticky-header list of parameter groups. Loading runs as a chain:
 * onCreateView checks the car id, loadParamGroups fetches the group layout, loadCarParams fetches
 * this car's values, and bindConfigData filters the groups down to those with values before
 * refreshUi fills the header, list and jump popup. The fields paramGroups, paramValues,
 * bodyColors, carSeries and marketAttribute are shared state written by the load steps and read by
 * the UI and click handlers. A comparison list kept by CarCompareDao drives the toolbar badge and
 * the add-to-compare button, which are refreshed on resume and after the fly-to-badge animation.
 */
package cn.branonex.baojia.ui.praise2;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.CarService;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.ReferLogEntry;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.CarParamsResponse;
import cn.branonex.baojia.model.config.CarParamsWrapper;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.model.config.ConfigItemsResponse;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.adapter.CarConfigAdapter;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.utils.prefs.CityHelper;
import cn.branonex.baojia.widget.menu.BadgeActionProvider;
import cn.branonex.baojia.widget.menu.BadgeMenuHelper;
import cn.branonex.baojia.widget.popup.ConfigListPopup;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created through newInstance so the car id, position and referrer arrive as arguments; it listens
 * for clicks on the header image, ask-price text, buy-car text and help-choose button.
 */
public class CarConfigDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown in the header image while Glide loads the cover photo.
     */
    ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);
    RequestManager glideManager;

    /**
     * Used only to send the car-view log event in requestCarDetail; the load steps create their
     * own CarService instances instead.
     */
    BaojiaApi carDetailService = ApiFactory.create(BaojiaApi.class);
    private ReferLogEntry carDetailRequest;
    private RankInfo referInfo;
    private String referrer;
    private String position;
    private String carName;

    private PageAlertView alertView;
    private View loadingView;
    private View rootView;
    private ImageView helpChooseButton;
    private View compareAnimBadge;
    private ClToolbar toolbar;
    private MenuItem compareMenuItem;

    private View headView;
    private View headImageLayout;
    private ImageView headImage;
    private TextView imageCountText;
    private TextView referencePriceText;
    private TextView guidePriceText;
    private TextView askPriceText;
    private TextView buyCarText;
    private TextView compareText;

    private ConfigListPopup menuPopup;
    private CarConfigAdapter configAdapter;
    private RecyclerView recyclerView;

    private CarCompareDao compareManager;

    /**
     * Colors parsed from the BodyColor parameter, handed to the adapter together with the groups
     * and values.
     */
    private List<Integer> bodyColors = new ArrayList<>();
    /**
     * Starts as the full group list from the server and is then refilled by bindConfigData with
     * only the groups and items that have values; the jump popup's position sum reads this same
     * list.
     */
    private List<ConfigItem> paramGroups = new ArrayList<>();
    /**
     * Maps a parameter id to its value text for this car, taken from the first entry of the params
     * response; the load callbacks check whether it is empty to decide if an alert may replace the
     * page.
     */
    private Map<String, String> paramValues = new HashMap<>();
    private SerialInfo carSeries;
    private MarketAttribute marketAttribute;
    private String carTypeId;

    /**
     * Cached in initViews so refreshUi can size the header image to the full screen width.
     */
    private int screenWidth;

    /**
     * Builds a log entry with the car id, the referrer, optional refer info and position, and the
     * current time, tags it with the submit name getCarByID, and sends it as JSON. Both callbacks
     * are empty, so the outcome of the send does not affect the page.
     */
    private void requestCarDetail() {

        if (getContext() == null) {
            return;
        }

        carDetailRequest = new ReferLogEntry();
        if (referInfo != null) {
            carDetailRequest.setReferInfo(referInfo);
        }

        if (!TextUtils.isEmpty(position)) {
            carDetailRequest.setPos(position);
        }

        carDetailRequest.setCarId(carTypeId);
        carDetailRequest.setRefer(referrer);
        carDetailRequest.setTimestamp(System.currentTimeMillis());
        carDetailRequest.setSubmit("getCarByID");
        carDetailService.pushEvent(new Gson().toJson(carDetailRequest)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Creating the Glide manager here ties image requests to this fragment's lifecycle;
        // refreshUi relies on it to load the cover.
        glideManager = Glide.with(this);
    }

    /**
     * Each branch except the help-choose button also records an analytics event under the same
     * category. Clicks on compareText do not reach this method, because updateCompareState
     * replaces that listener.
     */
    @Override
    public void onClick(View v) {
        if (v == headImageLayout) {
            // Reads carSeries, which is set only after loadCarParams has succeeded; the car type
            // id is passed for two of the parameters.
            BaojiaContainerActivity.launchSeriesDetailPage(
                    v.getContext(),
                    carSeries.getSerialID(),
                    carSeries.getAliasName(), carTypeId,
                    carTypeId, referrer);

            EventTracker.onEvent(v.getContext(), "604_chekuan", "封面图片");
        } else if (v == askPriceText) {
            AskFloorPriceActivity.startForCar(getContext(), carTypeId,
                    1000,
                    1, referrer, 0, null);

            EventTracker.onEvent(v.getContext(), "604_chekuan", "询问底价");
        } else if (v == buyCarText) {
            CarExpenseCalculatorActivity.start(getContext(), carTypeId, null, true);

            EventTracker.onEvent(v.getContext(), "604_chekuan", "购车计算");
        } else if (v == helpChooseButton) {

            // Opens the group jump list built in initViews and filled by refreshUi.
            menuPopup.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            // The comparison store is needed by updateCompareState, which runs on every resume.
            compareManager = new CarCompareDao(getContext());
        }

        if (getArguments() != null) {
            carTypeId = getArguments().getString("extra_string_car_type_id");
            position = getArguments().getString("pos");
            referrer = getArguments().getString("refer");
        }

        // Runs after the arguments are read, so the logged entry carries the car id, position and
        // referrer.
        requestCarDetail();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so views are set up and loading is
        // started only on the first call; later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_config_detail, null);
            initViews();

            checkCarIdAndLoad();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCompareState();
    }

    /**
     * Only the first wrapper's params are read into paramValues. Each group keeps just the items
     * whose value is non-empty, and a BodyColor item stays only while bodyColors holds at least
     * one color; groups left with no items are dropped. For example, a group with item A valued
     * "2.0T" and item B with no value is kept with only A. A null or empty list changes nothing.
     */
    private void bindConfigData(List<CarParamsWrapper> paramsWrapperList) {
        if (paramsWrapperList != null && !paramsWrapperList.isEmpty()) {
            List<CarParamsDetailModel> paramsDetailModels = paramsWrapperList.get(0).getParams();
            for (CarParamsDetailModel detailModel : paramsDetailModels) {
                paramValues.put(detailModel.getParam_id(), detailModel.getParam_val());
            }

            List<ConfigItem> dataList = new ArrayList<>();
            for (ConfigItem item : paramGroups) {
                List<ConfigItem> params = item.getParams();
                List<ConfigItem> subList = new ArrayList<>();
                for (ConfigItem subItem : params) {
                    if (!TextUtils.isEmpty(paramValues.get(subItem.getId()))) {

                        //需要处理下颜色显示
                        if (subItem.getCode().equals("BodyColor")) {
                            bodyColors.addAll(parseColors(paramValues.get(subItem.getId())));
                            if (bodyColors.size() != 0) {
                                subList.add(subItem);
                            }
                        } else {
                            subList.add(subItem);
                        }
                    }
                }

                if (subList.size() != 0) {
                    // This rewrites the item list of the group object itself, so the adapter and
                    // popup see only the kept items.
                    item.setParams(subList);
                    dataList.add(item);
                }
            }

            paramGroups.clear();
            paramGroups.addAll(dataList);

            // Reached only when a non-empty list arrived, which also means loadCarParams has just
            // set carSeries, which refreshUi reads.
            refreshUi();
        }
    }

    /**
     * Sets the toolbar badge to the number of stored comparison cars and switches compareText
     * between a disabled already-added state and an enabled add state. It runs on resume, at the
     * end of refreshUi and at the end of the compare animation, so the badge and button follow
     * each save.
     */
    private void updateCompareState() {

        if (getContext() == null) {
            return;
        }

        BadgeMenuHelper.setBadgeCount(compareMenuItem, compareManager.count());

        if (compareManager.exists(carTypeId)) {
            compareText.setText("已加入对比");
            compareText.setEnabled(false);
        } else {
            compareText.setEnabled(true);
            compareText.setText("加入对比");
            // This listener replaces the fragment listener set in initHeadView. It saves the car
            // with its name and its series name and logo, then starts the animation from the
            // button's screen position; the animation's end listener then refreshes the badge and
            // text.
            compareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.setCar_id(carTypeId);
                    carInfo.setCar_name(carName);
                    carInfo.setSeriesName(carSeries.getAliasName());
                    carInfo.setSeriesLogo(carSeries.getPicture());
                    compareManager.saveCompareCar(carInfo);

                    int[] position = new int[2];
                    view.getLocationOnScreen(position);
                    playCompareAnimation(position, view.getWidth(), view.getHeight());

                    EventTracker.onEvent(view.getContext(), "604_chekuan", "加入对比");
                }
            });
        }
    }

    /**
     * This is the second load step, run only after the groups arrive. The warnings here show only
     * while no param values are held.
     */
    private void loadCarParams() {

        if (getContext() == null) {
            return;
        }


        String cityCode = CityHelper.getCityCode(getContext());
        ApiFactory.create(CarService.class).fetchStyles(carTypeId, "", cityCode)
                .enqueue(new Callback<CarParamsResponse>() {
                    @Override
                    public void onResponse(Call<CarParamsResponse> call,
                                  Response<CarParamsResponse> response) {

                        // Callbacks can arrive after the fragment has left its activity; returning
                        // early avoids touching views then.
                        if (getActivity() == null) {
                            return;
                        }

                        CarParamsResponse paramsResponse = response.body();
                        // A missing body, a code other than 1, or null or empty data all count as
                        // no result.
                        if (paramsResponse == null || paramsResponse.getCode() != 1
                                || paramsResponse.getData() == null
                                || paramsResponse.getData().isEmpty()) {
                            if (paramValues.isEmpty()) {
                                loadingView.setVisibility(View.GONE);
                                alertView.show("暂无数据", R.drawable.bj_alert_history);
                            }
                        } else {
                            // Name, series and market attributes come from the first entry;
                            // initToolbar needs carSeries for its title, so it runs before
                            // bindConfigData.
                            carName = paramsResponse.getData().get(0).getCar_name();
                            carSeries = paramsResponse.getData().get(0).getSerial();
                            marketAttribute = paramsResponse.getData().get(0).getMarket_attribute();

                            initToolbar();
                            bindConfigData(paramsResponse.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<CarParamsResponse> call, Throwable t) {

                        if (getActivity() == null) {
                            return;
                        }

                        if (paramValues.isEmpty()) {
                            loadingView.setVisibility(View.GONE);
                            alertView.show("网络异常", R.drawable.bj_icon_network_error);
                        }
                    }
                });
    }

    /**
     * First load step: fetches the parameter groups and their items, which define the rows, and
     * chains to loadCarParams only on a usable response. Every failure here hides the loading view
     * and shows an alert, since nothing has been shown yet.
     */
    private void loadParamGroups() {

        if (getContext() == null) {
            return;
        }

        ApiFactory.create(CarService.class).fetchParameterList()
                .enqueue(new Callback<ConfigItemsResponse>() {
                    @Override
                    public void onResponse(Call<ConfigItemsResponse> call,
                                  Response<ConfigItemsResponse> response) {

                        if (getActivity() == null) {
                            return;
                        }

                        ConfigItemsResponse itemsResponse = response.body();
                        if (itemsResponse == null || itemsResponse.getCode() != 1
                                || itemsResponse.getData() == null) {
                            loadingView.setVisibility(View.GONE);
                            alertView.show("暂无内容", R.drawable.bj_alert_history);
                        } else {
                            // Appended to paramGroups, which bindConfigData later filters against
                            // this car's values.
                            paramGroups.addAll(itemsResponse.getData());
                            loadCarParams();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConfigItemsResponse> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }

                        loadingView.setVisibility(View.GONE);
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }

    private void checkCarIdAndLoad() {
        // With no car id there is nothing to request, so the no-car-info alert shows and no
        // network call is made.
        if (TextUtils.isEmpty(carTypeId)) {
            loadingView.setVisibility(View.GONE);
            alertView.show("暂无车款信息", R.drawable.bj_alert_history);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadParamGroups();
        }
    }

    /**
     * Inflates the header with its cover image, price texts and action buttons; initViews passes
     * this view to the adapter as its header, so it must run first there.
     */
    private void initHeadView() {

        if (getContext() == null) {
            return;
        }

        headView = View.inflate(getContext(), R.layout.bj_car_config_detail_head, null);
        headImageLayout = headView.findViewById(R.id.bj_car_config_detail_head_img_layout);
        headImage = headView.findViewById(R.id.bj_car_config_detail_head_img);
        imageCountText = headView.findViewById(R.id.bj_car_config_detail_head_img_count);
        referencePriceText = headView
                .findViewById(R.id.bj_car_config_detail_head_reference_price);
        guidePriceText = headView.findViewById(R.id.bj_car_config_detail_head_guide_price);
        askPriceText = headView.findViewById(R.id.bj_car_config_detail_head_ask_price);
        buyCarText = headView.findViewById(R.id.bj_car_config_detail_head_buy_car);
        compareText = headView.findViewById(R.id.bj_car_config_detail_head_compare);

        headImageLayout.setOnClickListener(this);
        askPriceText.setOnClickListener(this);
        buyCarText.setOnClickListener(this);
        compareText.setOnClickListener(this);
    }

    /**
     * Called from loadCarParams after carSeries is set, because the title is the series alias
     * name. Adds the compare menu item whose badge updateCompareState sets and
     * playCompareAnimation flies toward.
     */
    private void initToolbar() {

        if (getContext() == null) {
            return;
        }

        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(carSeries.getAliasName());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        compareMenuItem = BadgeMenuHelper.addBadgeMenuItem(toolbar.getMenu(),
                getContext(),
                Menu.NONE,
                1,
                1,
                "对比");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only item id 1 is handled; it opens the comparison home in the browser module
                // through the courier router. Returning false leaves the event unconsumed.
                if (menuItem.getItemId() == 1) {
                    Bundle extras = new Bundle();
                    extras.putString("news_url", "newenergycar://car_compare/home");
                    CourierRequest.Builder builder = new CourierRequest.Builder();
                    builder.withPath("main");
                    builder.withModule("browser");
                    builder.withExtras(extras);
                    CourierRequest request = builder.build();
                    CourierManager.getInstance().navigate(getActivity(), request);
                }
                return false;
            }
        });
    }

    /**
     * Sets up the header, alert, loading view, list and jump popup; it runs once per inflated
     * root, from onCreateView.
     */
    private void initViews() {

        if (getContext() == null) {
            return;
        }

        initHeadView();
        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        compareAnimBadge = rootView.findViewById(R.id.bj_car_compare_anim_badge);
        helpChooseButton = (ImageView) rootView.findViewById(R.id.bj_carinfo_help_choose_btn);
        recyclerView = rootView.findViewById(R.id.bj_carinfo_compare_main_listview);

        configAdapter = new CarConfigAdapter(getContext());
        final StickyRecyclerHeadersDecoration stickyHeadersItemDecoration = new StickyRecyclerHeadersDecoration(
                configAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(configAdapter);
        recyclerView.addItemDecoration(stickyHeadersItemDecoration);
        // The sticky decoration caches header views, so they are invalidated on each full data
        // change to avoid showing stale group titles.
        configAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeadersItemDecoration.invalidateHeaders();
            }
        });

        configAdapter.showHeader(headView);
        helpChooseButton.setOnClickListener(this);

        // The popup is built once here; its entries are supplied later by refreshUi.
        if (menuPopup == null) {
            menuPopup = new ConfigListPopup(getContext());
            menuPopup.setItemClickListener(new ConfigListPopup.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    //所选分组之前所有分组的条目数之和，加上顶部的头部行，即为跳转位置
                    int selectedPos = 1;
                    // For groups of 3, 5 and 2 items, choosing index 2 gives 1 + 3 + 5 = 9.
                    for (int i = 0; i < position; i++) {
                        selectedPos += paramGroups.get(i).getParams().size();
                    }
                    // Stopping a running fling first keeps it from carrying the list past the
                    // target.
                    recyclerView.stopScroll();
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(selectedPos, 0);
                }
            });
        }
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Scales the header image to screen width while keeping the cover's aspect ratio, loads the
     * cover, fills the price texts, then passes groups, values and colors to the adapter and popup
     * and swaps the loading view for the list.
     */
    private void refreshUi() {
        ImageSize imageSize = ImageSizeUtils.getImageSize(carSeries.getCoverPhoto());
        float ratio = screenWidth * 1.0f / imageSize.width;
        ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
        // Example: a 1080 px screen and an 800 by 600 cover give a ratio of 1.35 and a height of
        // 810; a computed height of 0 falls back to 16:9, which is 607 px at that width.
        int height = (int) (imageSize.height * ratio);
        layoutParams.width = screenWidth;
        layoutParams.height = height == 0 ? (int) (screenWidth * 9 / 16f) : height;
        headImage.setLayoutParams(layoutParams);

        RequestBuilder<Drawable> requestBuilder = glideManager.load(carSeries.getCoverPhoto());
        requestBuilder.placeholder(placeholderDrawable);
        requestBuilder.into(headImage);
        imageCountText.setText(String.format("%s张图片", carSeries.getPic_group_count()));

        // Without market attributes both prices show zero; an empty subsidy price shows the
        // no-data text instead of a number.
        if (marketAttribute != null) {
            referencePriceText.setText(
                    TextUtils.isEmpty(marketAttribute.subsidy_price) ? "暂无"
                            : marketAttribute.subsidy_price + "万");
            guidePriceText
                    .setText(String.format("指导价 %s", marketAttribute.getOfficial_refer_price()));
        } else {
            referencePriceText.setText("0");
            guidePriceText.setText("指导价 0万");
        }

        updateCompareState();

        configAdapter.setData(paramGroups, paramValues, bodyColors);
        menuPopup.setConfigs(paramGroups, null);
        menuPopup.setShowAll(true);
        recyclerView.setVisibility(View.VISIBLE);
        helpChooseButton.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.GONE);
        alertView.hide();
    }

    /**
     * The argument keys used here must match those read in onCreate.
     */
    public static CarConfigDetailFragment newInstance(String carId, String pos,
                                                      String referrer) {

        CarConfigDetailFragment fragment = new CarConfigDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_car_type_id", carId);
        bundle.putString("pos", pos);
        bundle.putString("refer", referrer);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Moves compareAnimBadge from near the pressed button to the badge view's window position over
     * 500 ms, showing it at the start and hiding it at the end. If the badge view can't be found,
     * nothing animates and the end-of-animation refresh does not run.
     */
    private void playCompareAnimation(int[] location, int width, int height) {

        View view = BadgeActionProvider.getBadgeView(compareMenuItem);
        if (view != null) {
            int[] destLocation = new int[2];
            view.getLocationInWindow(destLocation);

            // Start x is the button's left edge plus half its width; start y is its top edge minus
            // half its height.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(compareAnimBadge, "translationX",
                    location[0] + width / 2,
                    destLocation[0]);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(compareAnimBadge, "translationY",
                    location[1] - height / 2,
                    destLocation[1]);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    compareAnimBadge.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    compareAnimBadge.setVisibility(View.INVISIBLE);
                    updateCompareState();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Expects a JSON array of objects whose Value field is a color string that Color.parseColor
     * accepts. Any error stops the loop and returns the colors parsed so far, so
     * [{"Value":"#FF0000"},{"Value":"x"}] yields one color, and unparseable JSON yields an empty
     * list.
     */
    private List<Integer> parseColors(String jsonString) {
        List<Integer> colors = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                colors.add(Color.parseColor(object.optString("Value")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return colors;
    }
}
