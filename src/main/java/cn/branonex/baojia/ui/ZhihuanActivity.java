/*
 * Drives a trade-in purchase screen: it loads dealer quotes for one car in one city, lists them in
 * an AskPriceAdapter with some dealers ticked in advance, and sends the user's name, phone, old
 * car and ticked dealers as one order. loadCarQuote fills carDetail, channelId, randomDealerCount
 * and refParams, and submitExchange later reads them. Car picks arrive as EventBus events, and
 * pickingOldCar decides whether an event sets the old car or reloads the quote car. City picks
 * come back through onActivityResult. Submitting needs sessionReady, which ensureSession sets from
 * an asynchronous call. finish stores name, phone and city so the next launch can prefill them.
 */
package cn.branonex.baojia.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.CarDealerEntry;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.CarPriceDetailResponse;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.PriceMatchRecord;
import cn.branonex.baojia.model.ReferLogEntry;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.ui.adapter.AskPriceAdapter;
import cn.branonex.baojia.utils.FavoriteUtils;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.AutoScaleRoundedImageView;
import cn.branonex.baojia.widget.LoadingDialog;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;
import com.dratetia.support.config.ConfigManager;
import com.google.gson.Gson;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhihuanActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Set to true only by a session response with code 1, and back to false by a failed session
     * call; while false, submit taps go through ensureSession.
     */
    private boolean sessionReady;
    /**
     * Counts failed or non-success session calls; ensureSession reads it to let a submit through
     * after at least one earlier failure.
     */
    private int failCount;
    private String carId;
    private String cityId;
    private String cityName;
    private RequestManager imageLoader;
    /**
     * Car id of the old car being traded in, set only from an event while pickingOldCar is true;
     * collectInput refuses to submit while it is empty.
     */
    private String valuationCarId;
    private RecyclerView recyclerView;
    // 询价所选中的经销商
    private List<DealerCarInfo> selectedDealers = new ArrayList<DealerCarInfo>();
    private View headView;
    private View loadingView;
    private CollectionDao dealerStore;
    private AutoScaleRoundedImageView carImage;
    private TextView carName;
    private View carListButton;
    private EditText nameInput;
    private EditText phoneInput;
    /**
     * Number of dealers ticked in advance on the first page. onCreate reads it from config, and a
     * dealer count in a quote response overrides it.
     */
    private int randomDealerCount = 0;
    private View cityLayout;
    private View tipView;
    private String referSource;
    private TextView cityText;
    private String avgPrice;
    private TextView descText;
    private int pos;
    private String fromSource;
    private String sourceFlag;
    private View arrowView;
    private TextView submitButton;
    private View oldCarLayout;
    private TextView oldCarText;
    /**
     * Routes the next car-selection event: true means the old-car picker was opened, false means
     * the quote car picker was opened.
     */
    private boolean pickingOldCar = false;
    private View dealerPrompt;
    /**
     * Tracking parameters refilled by fillRefParams after each successful load, then sent as JSON
     * with the order and again through pushEvent.
     */
    private ReferLogEntry refParams = new ReferLogEntry();
    private String userName;
    private String userPhone;
    /**
     * JSON list of the ticked dealers built by collectInput; submitAll resets it to "" when input
     * is rejected.
     */
    private String dealerIds = "";
    private AskPriceAdapter adapter;
    private String channelId;
    private TextView askLowestView;
    /**
     * Starts at 1 and is raised after each successful load; dealers are ticked in advance only
     * while it is 1, and resetPaging puts it back.
     */
    private int page = 1;
    /**
     * Car details from the latest quote response; null until a load succeeds, and submitExchange
     * then sends an empty car name.
     */
    private CarInfo carDetail;

    /**
     * Retrofit-style service whose calls all use enqueue, so each callback below runs later and
     * first checks whether the screen is still alive.
     */
    BaojiaApi apiService = ApiFactory.create(BaojiaApi.class);

    /**
     * Shows the loading view, fetches quotes for the current carId and cityId, and fills the
     * adapter with a main dealer group and an optional nearby group.
     */
    private void loadCarQuote() {
        loadingView.setVisibility(View.VISIBLE);
        apiService.getDealerList(carId, cityId).enqueue(new Callback<CarPriceDetailResponse>() {
            @Override
            public void onResponse(Call<CarPriceDetailResponse> call, Response<CarPriceDetailResponse> response) {
                // The reply can land after the screen is closing, so all view work is skipped
                // then.
                if(isFinishingOrDestroyed()) return;
                loadingView.setVisibility(View.GONE);
                // A missing body or main list does not hide the submit buttons:
                // updateEmptyState(false) still lets the scroll state decide.
                if(response == null || response.body() == null || response.body().data == null || response.body().data.list == null) {
                    updateEmptyState(false);
                    return;
                }
                CarPriceDetailResponse data = response.body();
                carDetail = data.data.details;
                bindCarInfo(carDetail);
                onCarLoaded(carDetail);
                // Entries that fail conversion in toDealers are left out, so this list can be
                // shorter than the raw list.
                List<DealerCarInfo> dealers = toDealers(data.data.list);
                if (data.data.checkInfo != null) {
                    channelId = data.data.checkInfo.channel_id;
                }
                if (data.data.config != null && data.data.config.dealer != null) {
                    randomDealerCount = data.data.config.dealer.android;
                }
                // 遍历经销商并保存
                List<CarDealerEntry> caches = new ArrayList<>();
                // Stays true only when both raw response lists are null or empty, checked further
                // down.
                boolean noDealers = true;
                if (dealers != null && dealers.size() > 0) {
                    for (int i = 0; i < dealers.size(); i++) {
                        // Each dealer is stored in the local dealer store, and a lighter
                        // CarDealerEntry with price text and map coordinates is built for the
                        // group header list.
                        dealerStore.saveDealer(dealers.get(i));
                        CarDealerEntry dealerEntity = new CarDealerEntry();
                        dealerEntity.setDealerId(String.valueOf(dealers.get(i).getDealerID()));
                        dealerEntity.setCarVendorPrice(String.valueOf(dealers.get(i)
                                .getCarVendorPrice()));
                        dealerEntity.setDealerBizModeName(dealers.get(i).getDealerBizModeName());
                        dealerEntity.setLat(dealers.get(i).getBaiduMapLat());
                        dealerEntity.setLng(dealers.get(i).getBaiduMapLng());
                        caches.add(dealerEntity);
                    }
                    // Both lists use the same ordering rule: dealers whose mode name contains "4s"
                    // come first, then lower prices.
                    sortByPrice(caches);
                    sortQuotes(dealers);
                    if (page == 1) {
                        // Only the first randomDealerCount dealers of the sorted list are ticked;
                        // with a count of 3 and five dealers, indexes 0 to 2 are ticked.
                        for (int i = 0; i < dealers.size(); i++) {
                            if (i < randomDealerCount) {
                                dealers.get(i).setChecked(true);
                            }
                        }
                    }
                    Pair<String, List<CarDealerEntry>> pair = new Pair<String, List<CarDealerEntry>>(
                            "所有报价经销商", caches);
                    adapter.addGroup(pair);
                    adapter.addDealers(dealers, randomDealerCount);
                }
                if (data.data.nearbys != null && data.data.nearbys.size() > 0) {
                    List<CarDealerEntry> cachesNearby = new ArrayList<>();
                    List<DealerCarInfo> dealersNearby = toDealers(data.data.nearbys);
                    for (int i = 0; i < dealersNearby.size(); i++) {
                        dealerStore.saveDealer(dealersNearby.get(i));
                        CarDealerEntry dealerEntity = new CarDealerEntry();
                        dealerEntity.setDealerId(String.valueOf(dealersNearby.get(i).getDealerID()));
                        dealerEntity.setCarVendorPrice(String.valueOf(dealersNearby.get(i)
                                .getCarVendorPrice()));
                        dealerEntity.setDealerBizModeName(dealersNearby.get(i).getDealerBizModeName());
                        dealerEntity.setLat(dealersNearby.get(i).getBaiduMapLat());
                        dealerEntity.setLng(dealersNearby.get(i).getBaiduMapLng());
                        cachesNearby.add(dealerEntity);
                    }
                    sortByPrice(cachesNearby);
                    sortQuotes(dealersNearby);
                    if (page == 1) {
                        for (int i = 0; i < dealersNearby.size(); i++) {
                            // Nearby dealers fill the ticks the main list left over: with a count
                            // of 3 and 2 main dealers, only nearby index 0 is ticked; with 5 main
                            // dealers the limit is -2 and none are ticked.
                            if (i < randomDealerCount - dealers.size()) {
                                dealersNearby.get(i).setChecked(true);
                            }
                        }
                    }
                    // The nearby group's title depends on whether a main group was added above.
                    String groupName = "附近1";
                    if (caches.size() != 0) {
                        groupName = "附近2";
                    }
                    Pair<String, List<CarDealerEntry>> pairNearby = new Pair<>(groupName,
                            cachesNearby);
                    adapter.addGroup(pairNearby);
                    adapter.addDealers(dealersNearby, randomDealerCount);
                }
                // Uses the raw response lists, not the converted ones, to decide whether to show
                // the no-dealer prompt.
                if (data.data.list != null && !data.data.list.isEmpty()) {
                    noDealers = false;
                } else if (data.data.nearbys != null && !data.data.nearbys.isEmpty()) {
                    noDealers = false;
                }
                if (noDealers) {
                    dealerPrompt.setVisibility(View.VISIBLE);
                } else {
                    dealerPrompt.setVisibility(View.GONE);
                }
                // The config's show400 value is handed to the adapter as its sort mode.
                if(data.data.config != null) {
                    adapter.setSortMode(data.data.config.show400);
                }
                adapter.notifyDataSetChanged();
                // Runs after the adapter change, so updateScrollButtons sees the new layout when
                // dealers exist.
                updateEmptyState(noDealers);
                page = page + 1;
                // Refreshing the tracking data here stamps it with the time of the most recent
                // successful load.
                fillRefParams();
            }

            @Override
            public void onFailure(Call<CarPriceDetailResponse> call, Throwable t) {
                if(isFinishingOrDestroyed()) return;
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows exactly one of the two submit controls: the header's own button while the header view
     * is the first attached child of the list, otherwise the separate "提交置换" view.
     */
    private void updateScrollButtons() {
        View first = recyclerView.getChildAt(0);
        if (first != null && first == headView) {
            submitButton.setVisibility(View.VISIBLE);
            askLowestView.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            askLowestView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the order from the collected input and loaded car, sends it, and opens the result
     * page only when the reply code is 1.
     */
    private void submitExchange() {
        showLoading();
        // Car name is the series alias, then the model year with "款", then the car name; with
        // alias "A", year "2021" and name "B" it becomes "A2021款B".
        StringBuilder title = new StringBuilder();
        if (carDetail != null) {
            SerialInfo serial = carDetail.getSerial();
            MarketAttribute carAttr = carDetail.getMarket_attribute();
            if (serial != null) {
                title.append(serial.getAliasName());
            }
            if (carAttr != null) {
                title.append(carAttr.getYear()).append("款");
            }
            title.append(carDetail.getCar_name());
        }
        RequestParams params = new RequestParams();
        // A launch without SOURCE_FLAG sends flag "6".
        if (TextUtils.isEmpty(sourceFlag)) {
            params.put("flag", "6");
        } else {
            params.put("flag", sourceFlag);
        }
        params.put("carid", carId);
        params.put("carname", title.toString());
        params.put("locationid", cityId);
        params.put("location", cityName);
        params.put("name", userName);
        params.put("mobile", userPhone);
        params.put("dealerids", dealerIds);
        params.put("ordertypeid", "1");
        params.put("tooltype", "carprice");
        params.put("refparams", new Gson().toJson(refParams));
        params.put("channelid", channelId);
        params.put("valuationcarid", valuationCarId);
        params.put("from", fromSource);
        apiService.submitLowPrice(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(isFinishingOrDestroyed()) return;
                dismissLoading();
                // On success the tracking data is sent again without waiting for, or handling, the
                // reply, and the result page opens at once.
                if(response != null && response.body() != null && response.body().getCode() == 1) {
                    EventTracker.onEvent(ZhihuanActivity.this,
                            "582_xzdj",
                            "提交置换成功");
                    apiService.pushEvent(new Gson().toJson(refParams)).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                        }
                    });
                    openResultPage();
                } else if(response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                    ToastUtils.show(context, response.body().getMsg());
                    EventTracker.onEvent(ZhihuanActivity.this,
                            "582_xzdj",
                            response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(isFinishingOrDestroyed()) return;
                dismissLoading();
                ToastUtils.show(context, "网络异常");
            }
        });
    }

    /**
     * Forwards the car, average price, city, user data and launch position to the container
     * screen; the numeric argument 2 is passed as is.
     */
    private void openResultPage() {
        BaojiaContainerActivity.launchLoanCalcPage(this, 2, carId, avgPrice, cityId,
                cityName, userName, userPhone, "" + pos, referSource, sourceFlag);
    }

    /**
     * Copies launch and car data into refParams; pos is written only when non-zero, and the serial
     * id only once carDetail exists.
     */
    private void fillRefParams() {
        // 记录埋点信息
        if (pos != 0) {
            refParams.setPos(String.valueOf(pos));
        }
        if (carDetail != null) {
            refParams.setSerialId(carDetail.getSeriesId());
        }
        refParams.setSubmit("orderEnquiry");
        refParams.setCarId(carId);
        refParams.setRefer(referSource);
        refParams.setTimestamp(System.currentTimeMillis());
    }

    /**
     * 请求网络，确认session存在
     */
    private void ensureSession() {
        // Config can replace the session URL; an empty value falls back to the built-in relative
        // path.
        String sessionUrl = ConfigManager.getInstance().getString("baojia_interesting_url");
        // Does nothing once a session is ready, so repeated taps after success go straight to
        // submitAll instead.
        if (!sessionReady) {
            if(TextUtils.isEmpty(sessionUrl)) {
                sessionUrl = "v1-session-start.html";
            }
            apiService.getByUrl(sessionUrl).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Code 1 marks the session ready; any other body, including a null one, counts
                    // as a failure.
                    if(response.body() != null && response.body().getCode() == 1) {
                        ZhihuanActivity.this.sessionReady = true;
                    } else {
                        ZhihuanActivity.this.failCount ++;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    ZhihuanActivity.this.failCount ++;
                    ZhihuanActivity.this.sessionReady = false;
                }
            });
            // Runs right after enqueue, before this call's reply, so it sees only failures from
            // earlier calls: after one failed attempt, each later tap submits without waiting.
            if(failCount >= 1) {
                submitAll();
            }
        }
    }


    /**
     * Reads name and phone as typed, with no format check, and fails only when no old car was
     * chosen.
     */
    private boolean collectInput() {
        userName = nameInput.getText().toString();
        userPhone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(valuationCarId)) {
            ToastUtils.show(this, "请选择旧车款");
            return false;
        }
        // selectedDealers is rebuilt from scratch each time, so unticked dealers from an earlier
        // tap do not remain.
        selectedDealers.clear();
        Map<String, DealerCarInfo> adapterMap = adapter.getDisplayedDealers();
        // When the adapter shows no dealers, dealerIds keeps whatever value it had before.
        if (!adapterMap.isEmpty()) {
            List<DealerRef> ds = new ArrayList<>();
            for (Map.Entry<String, DealerCarInfo> entry : adapterMap.entrySet()) {
                if(entry.getValue().isChecked()) {
                    ds.add(new DealerRef(entry.getValue()));
                    selectedDealers.add(entry.getValue());
                }
            }
            // Serialised with the exclusion Gson from GsonHolder, not a plain Gson.
            dealerIds = GsonHolder.getExclusionGson().toJson(ds);
        }
        return true;
    }

    /**
     * 添加头部
     */
    private void inflateHeader() {
        // 加载头布局
        headView = getLayoutInflater().inflate(R.layout.bj_row_headview_zhihuan, null);
        // Every field found here belongs to the header view, so this must run before any code that
        // touches these views.
        tipView = headView.findViewById(R.id.tipTv);
        carListButton = headView.findViewById(R.id.carlist_btn);
        carImage = (AutoScaleRoundedImageView) headView.findViewById(R.id.car_img);
        carName = (TextView) headView.findViewById(R.id.car_name);
        descText = (TextView) headView.findViewById(R.id.desc);
        arrowView = headView.findViewById(R.id.arrow);
        nameInput = (EditText) headView.findViewById(R.id.uname);
        phoneInput = (EditText) headView.findViewById(R.id.uphone);
        cityLayout = headView.findViewById(R.id.city_layout);
        cityText = (TextView) headView.findViewById(R.id.ucity);
        oldCarLayout = headView.findViewById(R.id.old_car_layout);
        oldCarText = (TextView) headView.findViewById(R.id.old_car);
        dealerPrompt = headView.findViewById(R.id.dealer_list_prompt);
    }

    private void setupTitle() {
        setTitle("置换购车");
    }

    /**
     * Builds the header first because the submit button and input fields live inside it, then
     * wires the list, the scroll listener and the prefilled values.
     */
    private void initViews() {
        inflateHeader();
        loadingView = findViewById(R.id.bj_loading_view);
        askLowestView = (TextView) findViewById(R.id.ask_lowest);
        recyclerView = (RecyclerView) findViewById(R.id.mListView);
        submitButton = (TextView) headView.findViewById(R.id.zhihuan_submit_button);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AskPriceAdapter(this);
        // The header view is added to the adapter through addFooter; updateScrollButtons compares
        // list children with this same view.
        adapter.addFooter(headView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-evaluated on every scroll so the visible submit control follows the header's
                // position.
                updateScrollButtons();
            }
        });
        cityLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        String uname = LoanInfoStore.getString(this, "yiche_order_uname", "");
        String uphone = LoanInfoStore.getString(this, "yiche_order_uphone", "");
        // Phone falls back to the logged-in user's phone only when none was stored and a courier
        // client exists.
        if(TextUtils.isEmpty(uphone) && UrlRouter.courierClient != null) {
            uphone = UrlRouter.courierClient.getLoginUserPhone(this);
        }
        if (!TextUtils.isEmpty(uname)) {
            nameInput.setText(uname);
        }
        if (!TextUtils.isEmpty(uphone)) {
            phoneInput.setText(uphone);
        }
        carListButton.setBackgroundResource(R.drawable.bj_selector_shape_list_item_white);
        arrowView.setVisibility(View.VISIBLE);
        carListButton.setOnClickListener(this);
        carImage.setBorderWidth(1.0F);
        carImage.setBorderColor(getResources().getColor(R.color.bj_dark_light));
        tipView.setVisibility(View.VISIBLE);
        askLowestView.setText("提交置换");
        cityText.setText(cityName);
        // The old-car label shows AppConfig.appName unless it is empty or equals "爱车", and then
        // shows the pick prompt.
        if (!TextUtils.isEmpty(AppConfig.appName)
                && !TextUtils.equals(AppConfig.appName, "爱车")) {
            oldCarText.setText(AppConfig.appName);
        } else {
            oldCarText.setText("请选择车款");
        }

        cityLayout.setOnClickListener(this);
        oldCarLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        askLowestView.setOnClickListener(this);
    }

    /**
     * Unregisters from EventBus and saves non-empty name, phone and city so the next launch can
     * prefill them; the city is saved only when both id and name exist.
     */
    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(nameInput.getText().toString())) {
            LoanInfoStore.putString(this, "yiche_order_uname", nameInput.getText()
                    .toString());
        }
        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
            LoanInfoStore.putString(this, "yiche_order_uphone", phoneInput.getText()
                    .toString());
        }
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            LoanInfoStore.putString(this, "yiche_order_cityid", cityId);
            LoanInfoStore.putString(this, "yiche_order_cityname", cityName);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered, so the check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request code 10000 comes from the city picker started in onClick.
                case 10000: {
                    if (data != null) {
                        String cityId = data.getStringExtra("tag_city_id");
                        String cityName = data.getStringExtra("tag_city_name");
                        if (!TextUtils.isEmpty(cityId)
                                && !TextUtils.isEmpty(cityName)
                                && !cityId.equals(this.cityId)) {
                            cityText.setText(cityName);
                            this.cityId = cityId;
                            this.cityName = cityName;
                            // Clears the adapter and resets page before loading, so the new city's
                            // dealers are ticked in advance again.
                            resetPaging();
                            loadCarQuote();
                            AppConfig.debugMode = true;
                        }
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the car is in the user's favourites, a dialog appears first: "取消" goes back
        // normally, and "去看看" opens the collection screen and closes this one.
        if (FavoriteUtils.isFavorite(this)) {
            showTipDialog(this, false,
                    "已把此车款收藏到“我的关注”，我们会在第一时间通知您最新报价。",
                    0, "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ZhihuanActivity.super.onBackPressed();

                        }
                    }, "去看看", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MyCarCollectionActivity.start(v.getContext(),
                                    false);
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == cityLayout) {
            startActivityForResult(
                    new Intent(view.getContext(), CityListYiCheActivity.class),
                    10000);
        } else if (view == carListButton) {
            // The quote car can be changed only after a load has given a series to choose within.
            if (carDetail != null && carDetail.getSerial() != null) {
                pickingOldCar = false;
                SelectCarTypeActivity.startInside(view.getContext(),
                        carDetail.getSerial(), "0");
            }
        } else if (view == oldCarLayout) {
            pickingOldCar = true;
            // The old-car choice comes back through onEventCarSelected, since pickingOldCar is now
            // true.
            SelectCarBrandActivity.launchWithShowAll(view.getContext(), "1");
        } else if (view == askLowestView || view == submitButton) {
            EventTracker.onEvent(this, "604_chexi");
            // Both submit controls share this path; without a session the tap only starts
            // ensureSession, except after an earlier failure.
            if (sessionReady) {
                submitAll();
            } else {
                ensureSession();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_ask_floor_price);
        // Registered before the pickers can be opened, so car-selection events reach this screen.
        EventBus.getDefault().register(this);
        imageLoader = Glide.with(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A non-numeric config value leaves the count at 0; any exception while reading or parsing
        // sets it to 3.
        try {
            String dealerCount = ConfigManager.getInstance().getString("baojia_random_dealer_count");
            if(TextUtils.isDigitsOnly(dealerCount)) {
                randomDealerCount = Integer.parseInt(dealerCount);
            }
        } catch (Exception e) {
            randomDealerCount = 3;
        }
        // Started early so a session is likely ready by the time the user taps submit.
        ensureSession();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle(R.string.bj_submiting);
        // 经销商dbbase
        dealerStore = new CollectionDao(this);

        carId = getIntent().getStringExtra("extra_carid");
        referSource = getIntent().getStringExtra("refer");
        pos = getIntent().getIntExtra("pos", 0);
        fromSource = getIntent().getStringExtra("extra_string_from");
        sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
        // Prefers the city saved by finish and falls back to the logged-in user's city when either
        // saved value is missing.
        cityId = LoanInfoStore.getString(this, "yiche_order_cityid", "");
        cityName = LoanInfoStore.getString(this, "yiche_order_cityname", "");
        if (TextUtils.isEmpty(cityId)
                || TextUtils.isEmpty(cityName)) {
            if(AppConfig.user != null) {
                cityId = AppConfig.user.getCityId();
                cityName = AppConfig.user.getCityName();
            }
        }
        setupTitle();
        // The views and adapter must exist before loadCarQuote, since its callback writes to them.
        initViews();
        loadCarQuote();
        hideKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bj_menu_ask_price, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles car choices from either picker; pickingOldCar decides which one this event belongs
     * to.
     */
    @Subscribe
    public void onEventCarSelected(CarSummary carSummary) {
        String carId = carSummary.carId;
        String carName = carSummary.displayTitle();
        if(pickingOldCar) {
            // An empty car id is ignored, so the old car and its label stay as they were.
            if (!TextUtils.isEmpty(carId)) {
                this.valuationCarId = carId;
                oldCarText.setText(carName);
            }
        } else {
            // A quote car equal to the current one does not reload the list.
            if (!TextUtils.isEmpty(carId)
                    && !carId.equals(this.carId)) {
                this.carId = carId;
                resetPaging();
                loadCarQuote();
                AppConfig.debugMode = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            // Same session gate as the on-screen submit controls.
            if (sessionReady) {
                submitAll();
            } else {
                ensureSession();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交置换
     */
    boolean submitAll() {
        // Logs the tap, collects input, sends the order, then replaces the asked-dealer records
        // for this car and city with the dealers just ticked.
        EventTracker.onEvent(ZhihuanActivity.this,
                "582_xzdj",
                "置换总点击");
        // On rejection, dealerIds is cleared and nothing is sent.
        boolean ok = collectInput();
        if (!ok) {
            dealerIds = "";
            EventTracker.onEvent(ZhihuanActivity.this,
                    "582_xzdj",
                    "置换点击error");
            return false;
        }
        submitExchange();// 提交置換
        // 保存之前询价经销商
        dealerStore.deleteAskedDealers(carId, cityId);
        for (int i = 0; i < selectedDealers.size(); i++) {
            dealerStore.saveAskedDealer(selectedDealers.get(i));
        }
        return true;
    }

    /**
     * 4S店优先，再按报价排序
     */
    private void sortByPrice(final List<CarDealerEntry> caches) {
        // Orders dealers whose mode name, lower-cased, contains "4s" before the rest, then by
        // price ascending; for example "4S店" at 20.5, another at 18.0 and "4S" at 19.0 sort as
        // 19.0, 20.5, 18.0.
        if (caches != null && caches.size() != 0) {
            Collections.sort(caches, new Comparator<CarDealerEntry>() {
                @Override
                public int compare(CarDealerEntry o1, CarDealerEntry o2) {
                    if ((o1.getDealerBizModeName()).toLowerCase().contains("4s")
                            && (o2.getDealerBizModeName()).toLowerCase().contains("4s")) {
                        // Prices are stored as text here, so each comparison parses them back to
                        // float.
                        if (Float.parseFloat(o1.getCarVendorPrice()) > Float.parseFloat(o2
                                .getCarVendorPrice())) {
                            return 1;
                        } else if (Float.parseFloat(o1.getCarVendorPrice()) < Float.parseFloat(o2
                                .getCarVendorPrice())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if ((o1.getDealerBizModeName()).toLowerCase().contains("4s")
                            && !(o2.getDealerBizModeName()).toLowerCase().contains("4s")) {
                        return -1;
                    } else if (!(o1.getDealerBizModeName()).toLowerCase().contains("4s")
                            && (o2.getDealerBizModeName()).toLowerCase().contains("4s")) {
                        return 1;
                    } else if (Float.parseFloat(o1.getCarVendorPrice()) > Float.parseFloat(o2
                            .getCarVendorPrice())) {
                        return 1;
                    } else if (Float.parseFloat(o1.getCarVendorPrice()) < Float.parseFloat(o2
                            .getCarVendorPrice())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Applies the sortByPrice rule to the full dealer objects, comparing their numeric prices
     * directly.
     */
    private void sortQuotes(List<DealerCarInfo> dealerId) {
        if (dealerId != null && dealerId.size() != 0) {
            Collections.sort(dealerId, new Comparator<DealerCarInfo>() {
                @Override
                public int compare(DealerCarInfo DealerCarInfo, DealerCarInfo dealerCarInfo1) {
                    if ((DealerCarInfo.getDealerBizModeName()).toLowerCase().contains("4s")
                            && (dealerCarInfo1.getDealerBizModeName()).toLowerCase()
                            .contains("4s")) {

                        if (DealerCarInfo.getCarVendorPrice() > dealerCarInfo1.getCarVendorPrice()) {
                            return 1;
                        } else if (DealerCarInfo.getCarVendorPrice() < dealerCarInfo1.getCarVendorPrice()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if ((DealerCarInfo.getDealerBizModeName()).toLowerCase().contains("4s")
                            && !(dealerCarInfo1.getDealerBizModeName()).toLowerCase().contains("4s")) {

                        return -1;
                    } else if (!(DealerCarInfo.getDealerBizModeName()).toLowerCase().contains("4s")
                            && (dealerCarInfo1.getDealerBizModeName()).toLowerCase().contains("4s")) {

                        return 1;
                    } else if (DealerCarInfo.getCarVendorPrice() > dealerCarInfo1.getCarVendorPrice()) {
                        return 1;
                    } else if (DealerCarInfo.getCarVendorPrice() < dealerCarInfo1.getCarVendorPrice()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Sets page back to 1 so the next load ticks dealers in advance, and empties the adapter so
     * groups are not added twice.
     */
    public void resetPaging() {
        page = 1;
        adapter.clearAll();
    }

    /**
     * Called after each successful load to record the car as a past enquiry.
     */
    private void onCarLoaded(CarInfo car) {
        saveHistory(car);
        AppConfig.debugMode = true;
    }

    /**
     * Each dealer gets the current car and city ids parsed as numbers; any exception, such as a
     * non-numeric id, drops that entry silently.
     */
    private List<DealerCarInfo> toDealers(List<YiCheDealerList> list) {
        List<DealerCarInfo> dealers = new ArrayList<>();
        for (YiCheDealerList dealer: list) {
            try {
                DealerCarInfo dealerCarInfo = dealer.getDealerModel();
                dealerCarInfo.setCarID(Long.valueOf(carId));
                dealerCarInfo.setCityID(Integer.valueOf(cityId));
                dealers.add(dealerCarInfo);
            } catch (Exception e) {
            }
        }
        return dealers;
    }

    /**
     * When nothing can be asked, both submit controls are hidden; otherwise the scroll position
     * decides which one shows.
     */
    void updateEmptyState(boolean cantAsk) {
        if(cantAsk) {
            submitButton.setVisibility(View.GONE);
            askLowestView.setVisibility(View.GONE);
        } else {
            updateScrollButtons();
        }
    }

    /**
     * Extras match what onCreate reads; refer is added only when non-null, and pos only when p is
     * at least 0, so onCreate falls back to pos 0.
     */
    public static void launch(Context context, @NonNull String carId, String f, String r, int p, String source) {
        Intent intent = new Intent(context, ZhihuanActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_string_from", f);
        intent.putExtra("SOURCE_FLAG", source);
        if(r != null) {
            intent.putExtra("refer", r);
        }
        if (p >= 0) {
            intent.putExtra("pos", p);
        }
        context.startActivity(intent);
    }


    /**
     * Fills the header with the car's picture, series name and year, and works out avgPrice for
     * the result page.
     */
    private void bindCarInfo(CarInfo carinfo) {
        if (carinfo == null){
            return;
        }

        MarketAttribute market = carinfo.getMarket_attribute();
        // Average price comes first, then the lowest dealer price, then the official reference
        // price.
        if (market != null) {
            String average_price = market.getAverage_price();
            if (TextUtils.isEmpty(average_price)) {
                String referPrice = market.getOfficial_refer_price();
                String dealerPrice = market.getDealer_price_min();
                if(!TextUtils.isEmpty(dealerPrice)){
                    average_price = dealerPrice;
                }else{
                    average_price = referPrice;
                }
            }
            avgPrice = average_price;
        } else {
            // Without market data, this fixed value is used.
            avgPrice = "18.49"; // 默认参考估值
        }
        //去掉万后缀
        if (avgPrice!=null){
            // Strips "万" and "起", so "12.5万起" becomes "12.5".
            avgPrice = avgPrice.replaceAll("万","").replaceAll("起","");
        }
        SerialInfo serial = carinfo.getSerial();
        if (serial != null) {
            String picture = serial.getPicture();
            imageLoader.load(picture).into(carImage);
        }
        // The series name is hidden when there is no series or its alias is empty.
        if(serial == null || TextUtils.isEmpty(serial.getAliasName())) {
            carName.setVisibility(View.GONE);
        } else {
            carName.setText(serial.getAliasName());
            carName.setVisibility(View.VISIBLE);
        }
        if(carinfo.getMarket_attribute() != null) {
            descText.setText(carinfo.getMarket_attribute().getYear() + "款 " + carinfo.getCar_name());
        } else {
            descText.setText(carinfo.getCar_name());
        }
    }


    /**
     * 接口调用成功后，将此次询价设为历史询价
     */
    private void saveHistory(CarInfo carinfo) {
        // Returns early without a series or market attribute, so nothing is recorded locally or
        // remotely.
        if (carinfo == null || carinfo.getSerial() == null || carinfo.getMarket_attribute() == null){
            return;
        }
        SerialInfo serial = carinfo.getSerial();
        // 添加历史询价信息
        PriceMatchRecord entry = new PriceMatchRecord();
        // serial and the market attribute are non-null here. The record is skipped otherwise.
        entry.setSerialID(serial.getSerialID());
        entry.setSerialName(serial.getAliasName());
        entry.setCarID(carId);
        entry.setCarName(carinfo.getCar_name());
        entry.setCarImage(serial.getPicture());
        entry.setCityID(cityId);
        entry.setCityName(cityName);
        entry.setCarYearType(carinfo.getMarket_attribute().getYear());
        // Saved locally first, then sent to the server with AppConfig.token; the server reply is
        // ignored.
        dealerStore.saveCollection(entry);
        apiService.addCollect(AppConfig.token, cityId, cityName,
                entry.getSerialID(), entry.getSerialName(),
                carId, entry.getCarName(), entry.getCarImage(), entry.getCarYearType())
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
     * 弹出提示框
     */
    public void showTipDialog(Context context, boolean _showSourceText,
                               String content, int img, String left,
                               final View.OnClickListener listener1, String rigth,
                               final View.OnClickListener listener2) {
        // Builds a centred dialog whose buttons and image appear only when given; each button
        // closes the dialog before calling its listener.
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog dialog = new Dialog(context,
                R.style.Baojia_dialogTipsTheme);
        View view = inflater.inflate(R.layout.bj_tip_dialog_view, null);
        View sucLogo = view.findViewById(R.id.success_logo);
        // The success logo and source tip are shown or hidden together.
        if (_showSourceText) {
            sucLogo.setVisibility(View.VISIBLE);
            view.findViewById(R.id.bj_source_tip).setVisibility(View.VISIBLE);
        } else {
            sucLogo.setVisibility(View.GONE);
            view.findViewById(R.id.bj_source_tip).setVisibility(View.GONE);
        }
        TextView contentTxt = (TextView) view.findViewById(R.id.tip_content);
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
        } else {
            contentTxt.setVisibility(View.GONE);
        }
        View line = view.findViewById(R.id.tip_btn_line);
        TextView leftTxt = (TextView) view.findViewById(R.id.tip_cancel);
        if (!TextUtils.isEmpty(left)) {
            leftTxt.setText(left);
            // With only a left button, the divider is hidden and the left button gets the
            // bottom-corner background.
            if (TextUtils.isEmpty(rigth)) {
                line.setVisibility(View.GONE);
                leftTxt.setBackgroundResource(R.drawable.bj_selector_dialog_bottom);
            }
            leftTxt.setVisibility(View.VISIBLE);
            leftTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener1 != null)
                        listener1.onClick(view);
                }
            });
        } else {
            leftTxt.setVisibility(View.GONE);
        }
        TextView rigthTxt = (TextView) view.findViewById(R.id.tip_sure);
        if (!TextUtils.isEmpty(rigth)) {
            rigthTxt.setText(rigth);
            // With only a right button, the divider is hidden as well.
            if (TextUtils.isEmpty(left)) {
                line.setVisibility(View.GONE);
            }
            rigthTxt.setVisibility(View.VISIBLE);
            rigthTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener2 != null)
                        listener2.onClick(view);
                }
            });
        } else {
            rigthTxt.setVisibility(View.GONE);
        }
        ImageView imgView = (ImageView) view.findViewById(R.id.tip_img);
        if (img == 0) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setImageResource(img);
            imgView.setVisibility(View.VISIBLE);
        }
        // The image is clickable even when hidden and acts like the right button.
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener2 != null)
                    listener2.onClick(view);
            }
        });
        dialog.addContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        // Dialog width is four fifths of the display width; a 1080-pixel display gives 864.
        params.width = d.getWidth() * 4 / 5;
        win.setAttributes(params);
        dialog.show();
    }

}
