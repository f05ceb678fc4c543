/*
 * Runs the screen where a user asks dealers for a car's lowest price or books a test drive. It
 * loads the dealer list for one car and city, then shows the dealers grouped and sorted, with some
 * of them pre-checked. It then posts the user's name, phone and checked dealers. The int `type`
 * (1000–1004, default 1000) picks the flow: which header views show, where the city comes from,
 * how the car is saved and which flag is sent. `orderType` 2 switches the wording and tracking to
 * test-drive booking. Control runs from onCreate to initViews and loadData, then on a tap through
 * startSession or submit, collectInput and submitOrder, to onSubmitSuccess or finish; a city
 * change (onActivityResult) or car change (onEventCarSelected) resets the page and reloads.
 */
package cn.branonex.baojia.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.SourceType;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDealerEntry;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.CarPriceDetailResponse;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.model.MarketAttribute;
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
import cn.branonex.baojia.utils.prefs.AskPricePrefs;
import cn.branonex.baojia.widget.LoadingDialog;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 询底价（经销商列表）
 */
public class AskFloorPriceActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Number of dealers pre-checked on page 1. onCreate reads it from remote config: it stays 0
     * when the value has non-digits and becomes 3 when reading or parsing throws. loadData then
     * overwrites it with the server's dealer config when that config is present.
     */
    private int randomDealerCount = 0;

    /* 输入信息 */
    private String cityId, cityName;

    /* 车型信息 */
    private CarInfo carDetail;
    /**
     * Car id as a string; toDealerModels parses it as a long, and onEventCarSelected can replace
     * it while the screen is open.
     */
    private String carId;
    /**
     * Price derived in bindCarInfo with its unit characters removed, then passed to the loan
     * calculation page in onSubmitSuccess.
     */
    private String averagePrice;
    private String allSpell;

    /* 流程控制 */
    private boolean sessionOpen;
    /**
     * Counts failed session starts; once it is at least 1, startSession also calls submit
     * directly.
     */
    private int failCount;

    /**
     * Flow selector read from the intent: 1001 comes from startForDealer, 1003 from startForCity,
     * 1004 adds the quick-ask car row; 1000, 1002, 1003 and 1004 share most behaviour.
     */
    private int type;
    /**
     * 2 means test-drive booking; any other value (default 1) is treated as a price enquiry for
     * titles, tracking and refer params.
     */
    private int orderType;
    private String refer;
    /**
     * Caller's list position, default 0; copied into referParams only when non-zero and passed as
     * a string to the loan page.
     */
    private int pos;
    private String fromSource;
    /**
     * Filled by applyChannel from the response's check info.
     */
    private String channelPicture;
    private String channelId;
    /* 支持从外部指定经销商 */
    private String dealerIds = "";

    /**
     * Glide request manager tied to this activity, used for the car picture in bindCarInfo.
     */
    private RequestManager imageLoader;
    /**
     * Local store for asked cars and dealers, changed dealers, dealer records and collections.
     */
    private CollectionDao localData;
    /**
     * Rebuilt by collectInput on each submit; submit then saves each entry as an asked dealer.
     */
    private List<DealerCarInfo> checkedDealers = new ArrayList<DealerCarInfo>();

    /**
     * Captured by collectInput, sent by submitOrder and handed on to the loan page.
     */
    private String userName;
    private String userPhone;
    /**
     * When non-empty, sent as the "flag" parameter in place of the number derived from type.
     */
    private String sourceFlag;
    /**
     * Shown while loadData waits and hidden in both callbacks.
     */
    private View loadingView;
    /**
     * Inflated without a parent and handed to the adapter with addFooter; the form fields, car row
     * and in-list submit button live inside it, so they are looked up on headView.
     */
    private View headView;
    private RecyclerView listView;
    private AskPriceAdapter dealerAdapter;
    private LinearLayout dealerLayout;
    private LinearLayout cityLayout;
    private TextView dealerListPrompt;
    private View carListButton;
    private ImageView tipImage;
    private View arrow;
    private View tipView;
    private TextView cityView;
    private TextView carNameView;
    private TextView descView;
    private RoundedImageView carImage;
    /**
     * Starts at 1, goes up after each successful load and is reset by resetPage; the empty prompt
     * and the pre-checking only run while it is 1.
     */
    private int page = 1;
    private View easyCarLayout;
    private View carLayout;
    private TextView carNameText;

    /**
     * Floating button in the activity layout; updateSubmitVisibility shows it or submitButton,
     * never both.
     */
    private TextView askLowestButton;

    private EditText nameEdit;
    private EditText phoneEdit;


    private TextView submitButton;

    /**
     * Filled by updateReferParams after each load and serialized as JSON into the submit request
     * and the follow-up push event.
     */
    private ReferLogEntry referParams = new ReferLogEntry();
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * Requests dealers for carId and cityId, then binds the car and saves it according to the
     * flow. It appends dealer groups to the adapter, advances page and refreshes referParams.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        api.getDealerList(carId, cityId).enqueue(new Callback<CarPriceDetailResponse>() {
            @Override
            public void onResponse(Call<CarPriceDetailResponse> call, Response<CarPriceDetailResponse> response) {
                // The callback can arrive after the activity is gone; returning early keeps it
                // from touching views.
                if (isFinishingOrDestroyed()) return;
                loadingView.setVisibility(View.GONE);

                // Only a body whose data has a dealer list is used; anything else just
                // re-evaluates the button visibility through updateEmptyState(false).
                if (response != null && response.body() != null && response.body().data != null
                        && response.body().data.list != null) {
                    CarPriceDetailResponse data = response.body();
                    carDetail = data.data.details;
                    bindCarInfo(carDetail);

                    // saveCarDetail chooses between a server-side collection and a local match
                    // record by type.
                    saveCarDetail(carDetail);

                    applyChannel(data.data.checkInfo);
                    // Flow 1001 already has its dealers from the caller, so it hides the dealer
                    // area and stops here, before page and referParams are updated.
                    if (type == 1001) {
                        dealerLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Entries whose ids cannot be converted are dropped, so this list can be
                    // shorter than the raw one.
                    List<DealerCarInfo> dealerModels = toDealerModels(data.data.list);
                    // The prompt appears only on the first page with no usable dealers; later
                    // pages hide it.
                    if (page == 1 && (dealerModels == null || dealerModels.size() == 0)) {
                        dealerListPrompt.setVisibility(View.VISIBLE);
                    } else {
                        dealerListPrompt.setVisibility(View.GONE);
                    }
                    CarPriceDetailResponse.DealerConfig dealerConfig = data.data.config;
                    if (dealerConfig != null) {
                        CarPriceDetailResponse.PlatformFlags dealerFlags = dealerConfig.dealer;
                        if (dealerFlags != null) {
                            // The server's dealer count replaces the remote config value read in
                            // onCreate.
                            randomDealerCount = dealerFlags.android;
                        }
                    }

                    applyChannel(data.data.checkInfo);

                    // 显示历史询价经销商
                    if (type == 1003) {
                        // Previously asked dealers for this car and city are kept only while they
                        // still appear in the current list. Matches take the fresh price and
                        // business mode, and missing ones are deleted locally and removed.
                        // Example: stored ids 5 and 9 with a current list holding only 5 means 9
                        // is deleted and 5 shows today's price.
                        List<CarDealerEntry> askedDealers = localData.getAskedDealers(carId, cityId);
                        if (askedDealers != null && askedDealers.size() > 0) {
                            Iterator<CarDealerEntry> iterator = askedDealers.iterator();
                            while (iterator.hasNext()) {
                                CarDealerEntry entry = iterator.next();
                                boolean isfind = false;
                                for (int i = 0; i < dealerModels.size(); i++) {
                                    // Ids are compared as strings, so the numeric dealer id is
                                    // turned into text first.
                                    if (entry.getDealerId().equals(String.valueOf(dealerModels.get(i).getDealerID()))) {
                                        isfind = true;
                                        entry.setCarVendorPrice(String.valueOf(dealerModels.get(i).getCarVendorPrice()));
                                        entry.setDealerBizModeName(dealerModels.get(i).getDealerBizModeName());
                                        break;
                                    }
                                }
                                if (isfind == false) {
                                    localData.deleteAskedDealer(entry);
                                    iterator.remove();
                                }
                            }
                            // The group is added only if some asked dealers survive the pruning.
                            if (askedDealers.size() > 0) {
                                sortDealerItems(askedDealers);
                                Pair<String, List<CarDealerEntry>> entries =//
                                        new Pair<String, List<CarDealerEntry>>("上次询价经销商", askedDealers);
                                dealerAdapter.addGroup(entries);
                            }
                        }

                        // Dealers whose quotes changed go through the same pruning and get their
                        // own group title.
                        List<CarDealerEntry> changedDealers = localData.getChangedDealers(carId, cityId);
                        if (changedDealers != null && changedDealers.size() > 0) {
                            Iterator<CarDealerEntry> iterator = changedDealers.iterator();
                            while (iterator.hasNext()) {
                                CarDealerEntry entry = iterator.next();
                                boolean isfind = false;
                                for (int i = 0; i < dealerModels.size(); i++) {
                                    if (entry.getDealerId().equals(String.valueOf(dealerModels.get(i).getDealerID()))) {
                                        isfind = true;
                                        entry.setCarVendorPrice(String.valueOf(dealerModels.get(i).getCarVendorPrice()));
                                        entry.setDealerBizModeName(dealerModels.get(i).getDealerBizModeName());
                                        break;
                                    }
                                }
                                if (isfind == false) {
                                    localData.deleteChangedDealer(entry);
                                    iterator.remove();
                                }
                            }
                            if (changedDealers.size() > 0) {
                                sortDealerItems(changedDealers);
                                Pair<String, List<CarDealerEntry>> entries =//
                                        new Pair<String, List<CarDealerEntry>>("最新报价经销商", changedDealers);
                                dealerAdapter.addGroup(entries);
                            }
                        }
                    }

                    //展示经销商
                    List<CarDealerEntry> dealerItems = new ArrayList<CarDealerEntry>();
                    // Each dealer is stored locally and mirrored into a CarDealerEntry (id, price
                    // as text, business mode, coordinates) for the group row. The DealerCarInfo
                    // objects carry the checked state.
                    if (dealerModels != null && dealerModels.size() > 0) {
                        for (int i = 0; i < dealerModels.size(); i++) {
                            localData.saveDealer(dealerModels.get(i));
                            CarDealerEntry item = new CarDealerEntry();
                            item.setDealerId(String.valueOf(dealerModels.get(i).getDealerID()));
                            item.setCarVendorPrice(String.valueOf(dealerModels.get(i).getCarVendorPrice()));
                            item.setDealerBizModeName(dealerModels.get(i).getDealerBizModeName());
                            item.setLat(dealerModels.get(i).getBaiduMapLat());
                            item.setLng(dealerModels.get(i).getBaiduMapLng());
                            dealerItems.add(item);
                        }
                        // Both lists get the same ordering rule: 4S dealers first, then cheapest
                        // first.
                        sortDealerItems(dealerItems);
                        sortDealerModels(dealerModels);
                        // After sorting, the first randomDealerCount dealers are pre-checked.
                        // Example: a count of 3 with 5 dealers checks the three cheapest 4S
                        // entries, or as many 4S entries as exist followed by the cheapest others.
                        if (page == 1) {
                            for (int i = 0; i < dealerModels.size(); i++) {
                                if (i < randomDealerCount)
                                    dealerModels.get(i).setChecked(true);
                            }
                        }
                        Pair<String, List<CarDealerEntry>> entries =//
                                new Pair<String, List<CarDealerEntry>>("所有报价经销商", dealerItems);
                        dealerAdapter.addGroup(entries);
                        dealerAdapter.addDealers(dealerModels, randomDealerCount);
                    }

                    //设置附近经销商
                    List<YiCheDealerList> nearbyList = data.data.nearbys;
                    // Nearby dealers are converted, stored, mirrored and sorted the same way as
                    // the main list.
                    if (nearbyList != null && nearbyList.size() > 0) {
                        List<CarDealerEntry> nearbyItems = new ArrayList<CarDealerEntry>();
                        List<DealerCarInfo> nearbyModels = toDealerModels(data.data.nearbys);
                        for (int i = 0; i < nearbyModels.size(); i++) {
                            localData.saveDealer(nearbyModels.get(i));
                            CarDealerEntry item = new CarDealerEntry();
                            item.setDealerId(String.valueOf(nearbyModels.get(i).getDealerID()));
                            item.setCarVendorPrice(String.valueOf(nearbyModels.get(i).getCarVendorPrice()));
                            item.setDealerBizModeName(nearbyModels.get(i).getDealerBizModeName());
                            item.setLat(nearbyModels.get(i).getBaiduMapLat());
                            item.setLng(nearbyModels.get(i).getBaiduMapLng());
                            nearbyItems.add(item);
                        }
                        sortDealerItems(nearbyItems);
                        sortDealerModels(nearbyModels);
                        if (page == 1) {
                            for (int i = 0; i < nearbyModels.size(); i++) {
                                // Nearby dealers fill whatever quota the main list left. Count 3
                                // with 1 main dealer checks the first 2 nearby dealers; with 3 or
                                // more main dealers the limit is 0 or less and none are checked.
                                if (i < randomDealerCount - dealerModels.size())
                                    nearbyModels.get(i).setChecked(true);
                            }
                        }
                        String title;
                        // The title depends on whether the main list produced any rows: "附近1" when
                        // it is empty, "附近2" otherwise.
                        if (dealerItems.size() == 0) {
                            title = "附近1";
                        } else {
                            title = "附近2";
                        }
                        Pair<String, List<CarDealerEntry>> entries =//
                                new Pair<String, List<CarDealerEntry>>(title, nearbyItems);
                        dealerAdapter.addGroup(entries);
                        dealerAdapter.addDealers(nearbyModels, randomDealerCount);
                    }
                    // Emptiness is judged on the raw server lists, not the converted ones. The
                    // dealer area shows only when both lists are null or empty, and then
                    // updateEmptyState hides both submit buttons.
                    boolean showEmpty = (data.data.list == null || data.data.list.isEmpty())//
                            && (data.data.nearbys == null || data.data.nearbys.isEmpty());
                    if (showEmpty) {
                        dealerLayout.setVisibility(View.VISIBLE);
                    } else {
                        dealerLayout.setVisibility(View.GONE);
                    }

                    if (data.data.config != null) {
                        dealerAdapter.setSortMode(data.data.config.show400);
                    }

                    dealerAdapter.notifyDataSetChanged();
                    updateEmptyState(showEmpty);
                    // Only this success path advances the page, so a failed request retries the
                    // same page.
                    page++;
                    // referParams picks up the current car and a new timestamp after every
                    // successful load.
                    updateReferParams();
                } else {
                    updateEmptyState(false);
                }
            }

            @Override
            public void onFailure(Call<CarPriceDetailResponse> call, Throwable error) {
                if (isFinishingOrDestroyed()) return;
                // On a network failure only the loader is hidden; there is no toast and no retry.
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called on every scroll. The in-list submit button shows only while the header row is the
     * first attached child of the RecyclerView; otherwise the floating button shows.
     */
    private void updateSubmitVisibility() {
        View listFirstView = listView.getChildAt(0);
        if (listFirstView != null && listFirstView == headView) {
            submitButton.setVisibility(View.VISIBLE);
            askLowestButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            askLowestButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the submit parameters from the fields collectInput and loadData filled, posts them,
     * and chooses what happens next from the flow and the response code.
     */
    private void submitOrder() {
        hideKeyboard();

        // True for the four shared flows; the callback uses it to choose between the loan-page
        // path and a delayed finish.
        boolean liXiFlag = false;
        String carName = "";
        // The flows 1000, 1002, 1003 and 1004 send a full name made of alias, year, "款" and car
        // name. For example "X", "2020" and "Y" give "X2020款Y". Without a serial or market
        // attribute only the car name is sent.
        if (type == 1000 || type == 1002 ||//
                type == 1003 || type == 1004) {
            liXiFlag = true;
            if (carDetail != null && carDetail.getSerial() != null && carDetail.getMarket_attribute() != null) {
                SerialInfo serialInfo = carDetail.getSerial();
                String year = carDetail.getMarket_attribute().getYear();
                carName = serialInfo.getAliasName() + year + "款" + carDetail.getCar_name();
            } else if (carDetail != null) {
                carName = carDetail.getCar_name();
            }
        } else {
            if (carDetail != null) {
                carName = carDetail.getCar_name();
            }
        }
        // Numeric flag by type: 1001 maps to 2, 1002 to 3, 1003 to 4, 1004 to 5, and 1000 or any
        // other value to 1.
        int flag = 1;
        if (type == 1001) {
            flag = 2;
        } else if (type == 1002) {
            flag = 3;
        } else if (type == 1003) {
            flag = 4;
        } else if (type == 1004) {
            flag = 5;
        }

        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sourceFlag)) {
            params.put("flag", sourceFlag);
        }else {
            params.put("flag", String.valueOf(flag));
        }
        params.put("carid", carId);
        params.put("carname", carName);
        params.put("locationid", cityId);
        params.put("location", cityName);
        params.put("name", userName);
        params.put("mobile", userPhone);
        // This is either the caller's ids (flow 1001) or the JSON list written by collectInput.
        params.put("dealerids", dealerIds);
        params.put("ordertypeid", String.valueOf(orderType));
        params.put("tooltype", "carprice");
        params.put("from", fromSource);
        params.put("refparams", new Gson().toJson(referParams));

        // Copied into a final local so the anonymous callback can read it.
        final boolean captured = liXiFlag;
        api.submitLowPrice(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isFinishingOrDestroyed()) return;

                dismissLoading();
                // In the shared flows a code-1 reply sends a push event with the same refer
                // params, whose result is ignored, and then moves to onSubmitSuccess. A failed
                // reply with a message toasts it and tracks it under the booking or enquiry event;
                // one without a message shows nothing.
                if (captured) {
                    if (response != null && response.body() != null && response.body().getCode() == 1) {
                        api.pushEvent(new Gson().toJson(referParams)).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable error) {

                            }
                        });
                        onSubmitSuccess();
                    } else if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                        ToastUtils.show(context, response.body().getMsg());
                        if (orderType == 2) {
                            EventTracker.onEvent(AskFloorPriceActivity.this, "582_yysj", response.body().getMsg());
                        } else {
                            EventTracker.onEvent(AskFloorPriceActivity.this, "582_xzdj", response.body().getMsg());
                        }
                    }
                } else {
                    // In the other flows success closes the screen after 600 ms, and any other
                    // reply shows a generic failure toast.
                    if (response != null && response.body() != null && response.body().getCode() == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.show(context, "提交失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable error) {
                if (isFinishingOrDestroyed()) return;

                dismissLoading();
                ToastUtils.show(context, "网络异常");
            }
        });

    }

    /**
     * The 1004 title is set last, so it replaces the booking or enquiry title chosen above.
     */
    private void updateTitle() {
        if (orderType == 2) {
            setTitle(R.string.bj_reservation_drive);
        } else {
            setTitle(R.string.bj_ask_lowest_price);
        }
        if (type == 1004) {
            setTitle("快速询价");
        }
    }

    /**
     * Binds the header and list views, applies the flow and order type to them, and pre-fills the
     * form; it must run after onCreate has read the intent, because every branch reads type or
     * orderType.
     */
    private void initViews() {
        loadingView = findViewById(R.id.bj_loading_view);
        headView = getLayoutInflater().inflate(R.layout.bj_row_headview_ask_floor_price, null);
        askLowestButton = (TextView) findViewById(R.id.ask_lowest);
        carListButton = headView.findViewById(R.id.carlist_btn);
        arrow = headView.findViewById(R.id.arrow);
        dealerListPrompt = (TextView) headView.findViewById(R.id.dealer_list_prompt);
        tipView = headView.findViewById(R.id.tipTv);
        tipImage = (ImageView) headView.findViewById(R.id.tip_img);
        tipImage.setOnClickListener(this);
        dealerLayout = (LinearLayout) headView.findViewById(R.id.dealerLayout);
        cityLayout = (LinearLayout) headView.findViewById(R.id.city_layout);
        descView = (TextView) headView.findViewById(R.id.desc);
        easyCarLayout = headView.findViewById(R.id.easy_car_layout);
        carLayout = headView.findViewById(R.id.car_layout);
        carNameText = (TextView) headView.findViewById(R.id.carname);
        submitButton = (TextView) headView.findViewById(R.id.ask_price_submit_button);

        // The city row shows only in the four shared flows; the 1001 flow uses the city given by
        // the caller.
        if (type == 1000 || type == 1002 ||//
                type == 1003 || type == 1004) {
            cityLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(this);
        askLowestButton.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.mListView);

        dealerAdapter = new AskPriceAdapter(this);
        // The header row goes into the adapter, so its views scroll with the dealer list.
        dealerAdapter.addFooter(headView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(dealerAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSubmitVisibility();
            }
        });


        nameEdit = (EditText) headView.findViewById(R.id.uname);
        phoneEdit = (EditText) headView.findViewById(R.id.uphone);
        cityView = (TextView) headView.findViewById(R.id.ucity);
        carNameView = (TextView) headView.findViewById(R.id.car_name);
        carImage = (RoundedImageView) headView.findViewById(R.id.car_img);

        // Name and phone are pre-filled from the values finish stored. When no phone is stored, it
        // falls back to the logged-in user's phone if courierClient is set.
        String text = LoanInfoStore.getString(AskFloorPriceActivity.this, "yiche_order_uname", "");
        String tel = LoanInfoStore.getString(AskFloorPriceActivity.this, "yiche_order_uphone", "");
        if (TextUtils.isEmpty(tel)) {
            if (UrlRouter.courierClient != null) {
                tel = UrlRouter.courierClient.getLoginUserPhone(AskFloorPriceActivity.this);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            nameEdit.setText(text);
        }
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
        easyCarLayout.setVisibility(View.GONE);
        // Three layouts for the car row. Flow 1002 or a booking makes it a bordered, clickable row
        // that opens car-type selection for the loaded serial; a tap before carDetail is loaded is
        // ignored. Flow 1004 swaps in the quick layout whose tap opens brand selection, and every
        // other flow shows a plain white row.
        if (type == 1002 || orderType == 2) {
            carListButton.setBackgroundResource(R.drawable.bj_selector_shape_list_item_white);
            arrow.setVisibility(View.VISIBLE);
            carListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carDetail != null && carDetail.getSerial() != null) {
                        SelectCarTypeActivity.startInside(AskFloorPriceActivity.this, carDetail.getSerial(), "0");
                    }
                }
            });
            carImage.setBorderWidth(1);
            carImage.setBorderColor(getResources().getColor(R.color.bj_dark_light));

        } else if (type == 1004) {
            carListButton.setVisibility(View.GONE);
            easyCarLayout.setVisibility(View.VISIBLE);
            carLayout.setOnClickListener(this);

        } else {
            carListButton.setBackgroundColor(Color.WHITE);
            arrow.setVisibility(View.GONE);
        }

        if (type == 1000 || type == 1002 ||//
                type == 1003 || type == 1004) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        // This check runs after the type check above and sets the final tip state: hidden for
        // bookings, visible otherwise, whatever the type.
        if (orderType == 2) {
            tipView.setVisibility(View.GONE);
            askLowestButton.setText(R.string.bj_reservation_drive);
        } else {
            tipView.setVisibility(View.VISIBLE);
            askLowestButton.setText(R.string.bj_ask_lowest_price);
        }

        // cityName may still be null here when no source supplied one.
        cityView.setText(cityName);
    }


    /**
     * Saves the name, phone and city so initViews and onCreate can pre-fill them next time. The
     * EventBus registration from onCreate is released here, or in onDestroy when finish was not
     * called.
     */
    @Override
    public void finish() {
        // Unregistering here is why onDestroy checks isRegistered before unregistering again.
        EventBus.getDefault().unregister(this);

        // Only non-empty values are written, so clearing a field does not erase the stored value.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            LoanInfoStore.putString(AskFloorPriceActivity.this, "yiche_order_uname", nameEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            LoanInfoStore.putString(AskFloorPriceActivity.this, "yiche_order_uphone", phoneEdit.getText().toString());
        }

        // The city is stored only as an id and name pair, which onCreate reads back for flows
        // 1000, 1002 and 1004.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            LoanInfoStore.putString(AskFloorPriceActivity.this, "yiche_order_cityid", cityId);
            LoanInfoStore.putString(AskFloorPriceActivity.this, "yiche_order_cityname", cityName);
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10000 is the city picker started from onClick.
        if (resultCode == RESULT_OK && 10000 == requestCode) {
            if (data == null) {// 不触发数据刷新
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            String newCityID = data.getStringExtra("tag_city_id");
            String newCityName = data.getStringExtra("tag_city_name");
            // A reload happens only for a complete city that differs from the current one, so
            // picking the same city changes nothing.
            if (!TextUtils.isEmpty(newCityID) && !TextUtils.isEmpty(newCityName) && !newCityID.equals(cityId)) {
                cityView.setText(newCityName);
                cityId = newCityID;
                cityName = newCityName;
                // Other flows only update the displayed city and the fields, without reloading.
                if (type == 1000 || type == 1002 ||//
                        type == 1003 || type == 1004) {
                    resetPage();
                    loadData();
                    AppConfig.debugMode = true;
                }
            }
        }

        // Every path except the early return reaches this, so super runs once per call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In the shared flows, while FavoriteUtils reports a favourite, back shows a dialog instead of
     * leaving. Its cancel button leaves normally, and its other button opens the collection page
     * and finishes.
     */
    @Override
    public void onBackPressed() {
        if (type != 1000 && type != 1002 && type != 1003 && type != 1004) {
            super.onBackPressed();
            return;
        }
        if (!FavoriteUtils.isFavorite(this)) {
            super.onBackPressed();
            return;
        }

        showTipDialog(this, false, "已把此车款收藏到“我的关注”，我们会在第一时间通知您最新报价。",//
                0, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Calls the superclass directly so this override's dialog is not shown
                        // again.
                        AskFloorPriceActivity.super.onBackPressed();
                    }
                }, "去看看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCarCollectionActivity.start(v.getContext(), false);
                        finish();
                    }
                });
    }

    /**
     * Dispatches on the identity of the clicked view.
     */
    @Override
    public void onClick(View view) {
        if (view == cityView) {
            Intent intent = new Intent(context, CityListYiCheActivity.class);
            startActivityForResult(intent, 10000);
        } else if (view == tipImage) {
            new AskPriceTipDialog(this).show();
        } else if (view == carLayout) {
            SelectCarBrandActivity.launch(view.getContext());
        } else if (view == askLowestButton || view == submitButton) {
            EventTracker.onEvent(this, "604_chexi");
            if (sessionOpen) {
                submit();
            } else {
                startSession();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_ask_floor_price);
        // Registered early so car-selection events arrive while the screen is open; released in
        // finish or onDestroy.
        EventBus.getDefault().register(this);
        imageLoader = Glide.with(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try {
            String strNum = ConfigManager.getInstance().getString("baojia_random_dealer_count");
            if (TextUtils.isDigitsOnly(strNum)) {
                randomDealerCount = Integer.parseInt(strNum);
            }
        } catch (Exception e) {
            randomDealerCount = 3;
        }
        // On the first call failCount is 0, so this only sends the session request and never
        // reaches submit before the views exist.
        startSession();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle(R.string.bj_submiting);
        localData = new CollectionDao(this);
        carId = getIntent().getStringExtra("extra_carid");
        // The defaults are the 1000 flow and an enquiry (order type 1).
        type = getIntent().getIntExtra("extra_type", 1000);
        orderType = getIntent().getIntExtra("extra_order_type", 1);
        refer = getIntent().getStringExtra("refer");
        pos = getIntent().getIntExtra("pos", 0);
        fromSource = getIntent().getStringExtra("extra_string_from");
        sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
        // City source per flow: 1003 uses the intent. 1000, 1002 and 1004 use the pair finish
        // stored, falling back to the user's city when either part is empty. Every other flow
        // takes the city and dealer ids from the intent.
        if (type == 1000 || type == 1002 ||//
                type == 1003 || type == 1004) {
            if (type == 1003) {
                cityId = getIntent().getStringExtra("extra_cityid");
                cityName = getIntent().getStringExtra("extra_cityname");
            } else {
                cityId = LoanInfoStore.getString(AskFloorPriceActivity.this, "yiche_order_cityid", "");
                cityName = LoanInfoStore.getString(AskFloorPriceActivity.this, "yiche_order_cityname", "");
            }
            if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
                if (AppConfig.user != null) {
                    cityId = AppConfig.user.getCityId();
                    cityName = AppConfig.user.getCityName();
                }
            }

            // The quick flow falls back to the car that onSubmitSuccess remembered last time.
            if (type == 1004 && TextUtils.isEmpty(carId)) {
                carId = AskPricePrefs.getCarTypeId();
            }
        } else {
            dealerIds = getIntent().getStringExtra("extra_dealerid");
            cityId = getIntent().getStringExtra("extra_cityid");
            cityName = getIntent().getStringExtra("extra_cityname");
        }

        // Order matters: the title and views depend on type and orderType, and bindCityClick and
        // loadData need the views, loader and adapter from initViews.
        updateTitle();
        initViews();
        bindCityClick();
        loadData();
        // Sets the initial button state before any data arrives.
        updateEmptyState(false);
        updateSubmitVisibility();
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered, so the check avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bj_menu_ask_price, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reacts to a car chosen elsewhere. An empty id or the current id is ignored; a new id
     * replaces carId, clears the adapter and reloads from page 1.
     */
    @Subscribe
    public void onEventCarSelected(CarSummary carEntry) {
        String newCarId = carEntry.carId;
        if (TextUtils.isEmpty(newCarId) || newCarId.equals(carId)) {
            return;
        }
        carId = newCarId;
        resetPage();
        loadData();
        AppConfig.debugMode = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu action follows the same session-or-submit rule as the buttons.
        if (item.getItemId() == R.id.action_submit) {
            if (sessionOpen) {
                submit();
            } else {
                startSession();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Orders dealers with 4S business modes (a case-insensitive "4s" match) first, then by
     * ascending price within each part. Example: [4S 20.5, other 18, 4S 19.9] becomes [4S 19.9, 4S
     * 20.5, other 18]. Null or empty lists are left alone, and Collections.sort is stable, so
     * equal prices keep the server order.
     */
    private void sortDealerItems(List<CarDealerEntry> dealerModels) {

        if (dealerModels == null || dealerModels.size() == 0) {

        } else {
            Collections.sort(dealerModels, new Comparator<CarDealerEntry>() {
                @Override
                public int compare(CarDealerEntry o1, CarDealerEntry o2) {
                    if (o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        // Prices are stored as text made by String.valueOf of a number, so they
                        // parse back as floats.
                        if (Float.parseFloat(o1.getCarVendorPrice()) > Float.parseFloat(o2.getCarVendorPrice())) {
                            return 1;
                        } else if (Float.parseFloat(o1.getCarVendorPrice()) < Float.parseFloat(o2.getCarVendorPrice())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if (o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            !o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        return -1;
                    } else if (!o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        return 1;
                    } else {
                        if (Float.parseFloat(o1.getCarVendorPrice()) > Float.parseFloat(o2.getCarVendorPrice())) {
                            return 1;
                        } else if (Float.parseFloat(o1.getCarVendorPrice()) < Float.parseFloat(o2.getCarVendorPrice())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
        }

    }

    /**
     * Same ordering as sortDealerItems, but compares the numeric price field directly.
     */
    private void sortDealerModels(List<DealerCarInfo> dealerModels) {
        if (dealerModels == null || dealerModels.size() == 0) {

        } else {
            Collections.sort(dealerModels, new Comparator<DealerCarInfo>() {
                @Override
                public int compare(DealerCarInfo o1, DealerCarInfo o2) {
                    if (o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        if (o1.getCarVendorPrice() > o2.getCarVendorPrice()) {
                            return 1;
                        } else if (o1.getCarVendorPrice() < o2.getCarVendorPrice()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if (o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            !o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        return -1;
                    } else if (!o1.getDealerBizModeName().toLowerCase().contains("4s") &&
                            o2.getDealerBizModeName().toLowerCase().contains("4s")) {
                        return 1;
                    } else {
                        if (o1.getCarVendorPrice() > o2.getCarVendorPrice()) {
                            return 1;
                        } else if (o1.getCarVendorPrice() < o2.getCarVendorPrice()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
        }
    }

    /**
     * Tracks success and picks buyType 3 for a booking or 1 for an enquiry. Flow 1004 remembers
     * the car for the next quick ask. It then opens the loan calculation page with the collected
     * data and finishes, which also stores the form values.
     */
    private void onSubmitSuccess() {
        int buyType = 0;
        if (orderType == 2) {
            EventTracker.onEvent(this, "582_yysj", "预约成功");
            buyType = 3;
        } else {
            EventTracker.onEvent(this, "582_xzdj", "询价成功");
            buyType = 1;
        }
        if (type == 1004) {
            AskPricePrefs.setCarTypeId(carId);
        }
        BaojiaContainerActivity.launchLoanCalcPage(this, buyType, carId, averagePrice,//
                cityId, cityName, userName, userPhone, "" + pos, refer, sourceFlag);
        finish();
    }

    /**
     * Requests the session URL from remote config, or the built-in relative path when none is set.
     * sessionOpen becomes true only on code 1; any other reply or failure bumps failCount.
     */
    private void startSession() {
        String sessionUrl = ConfigManager.getInstance().getString("baojia_interesting_url");
        if (!sessionOpen) {
            if (TextUtils.isEmpty(sessionUrl)) {
                sessionUrl = "v1-session-start.html";
            }
            api.getByUrl(sessionUrl).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getCode() == 1) {
                        sessionOpen = true;
                    } else {
                        failCount++;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable error) {
                    failCount++;
                    sessionOpen = false;
                }
            });
            // This check runs right after enqueue, before the callback, so it sees failures from
            // earlier attempts. A first tap only sends the request, while a tap after a failure
            // both retries the session and submits at once.
            if (failCount >= 1) {
                submit();
            }
        }
    }

    /**
     * Reads the trimmed name and phone and rebuilds checkedDealers from the dealers the adapter
     * currently displays. When the adapter displays none, dealerIds keeps its previous value.
     */
    private boolean collectInput() {
        userName = nameEdit.getText().toString().trim();
        userPhone = phoneEdit.getText().toString().trim();
        checkedDealers.clear();

        Map<String, DealerCarInfo> items = dealerAdapter.getDisplayedDealers();
        if (!items.isEmpty()) {
            List<DealerRef> dealers = new ArrayList<DealerRef>();

            for (Map.Entry<String, DealerCarInfo> entry : items.entrySet()) {
                if (entry.getValue().isChecked()) {
                    dealers.add(new DealerRef(entry.getValue()));
                    checkedDealers.add(entry.getValue());
                }

            }
            // Each checked dealer is wrapped in a DealerRef and the list becomes the JSON sent as
            // dealerids.
            dealerIds = GsonHolder.getExclusionGson().toJson(dealers);
        }

        return true;
    }

    /**
     * The city text opens the picker with request code 10000 through onClick; this must run after
     * initViews has found cityView.
     */
    private void bindCityClick() {
        cityView.setOnClickListener(this);
    }

    /**
     * Resetting to page 1 re-enables pre-checking and the empty prompt, and clearing the adapter
     * keeps a reload from appending to the old groups.
     */
    public void resetPage() {
        page = 1;
        dealerAdapter.clearAll();
    }



    /**
     * Tracks the click, collects the form, starts the asynchronous submit and returns true; it
     * returns false only when collection fails.
     */
    boolean submit() {
        if (orderType == 2) {
            EventTracker.onEvent(this, "582_yysj", "预约总点击");
        } else {
            EventTracker.onEvent(this, "582_xzdj", "询价总点击");
        }
        boolean isOk = collectInput();
        if (isOk == false) {
            // When collection fails, the shared flows drop the dealer ids and an error click is
            // tracked.
            if (type == 1000 || type == 1002 ||//
                    type == 1003 || type == 1004) {
                dealerIds = "";
            }
            if (orderType == 2) {
                EventTracker.onEvent(this, "582_yysj", "预约点击error");
            } else {
                EventTracker.onEvent(this, "582_xzdj", "询价点击error");
            }
            return false;
        }

        submitOrder();
        // The car and dealers are recorded right after the request is sent, without waiting for
        // its reply; flow 1003 reads these back as its asked-dealer group in loadData.
        localData.saveAskedCar(carId, cityId);
        for (int i = 0; i < checkedDealers.size(); i++) {
            localData.saveAskedDealer(checkedDealers.get(i));
        }

        return true;
    }

    /**
     * Flows 1000, 1002 and 1004 collect the car locally and on the server, 1003 records a local
     * match status of 1, and 1001 saves nothing.
     */
    private void saveCarDetail(CarInfo car) {
        if (type == 1000 ||//
                type == 1002 || type == 1004) {
            collectCar(car);
            AppConfig.debugMode = true;
        } else if (type == 1003) {
            saveLocalCar(car);
            AppConfig.debugMode = true;
        }
    }

    /**
     * Only a null car is checked. A missing serial or market attribute leaves its fields empty;
     * the status update needs only the car and city.
     */
    private void saveLocalCar(CarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        // An empty SerialInfo stands in when the serial is missing, so its fields are copied as
        // whatever defaults that object holds.
        SerialInfo serialInfo = carInfo.getSerial() != null ? carInfo.getSerial() : new SerialInfo();
        PriceMatchRecord collection = new PriceMatchRecord();
        collection.setSerialID(serialInfo.getSerialID());
        collection.setSerialName(serialInfo.getAliasName());
        collection.setCarID(carId);
        collection.setCarName(carInfo.getCar_name());
        collection.setCarImage(serialInfo.getPicture());
        collection.setCityID(cityId);
        collection.setCityName(cityName);
        collection.setCarYearType(carInfo.getMarket_attribute() != null ? carInfo.getMarket_attribute().getYear() : null);
        localData.updateMatchStatus(collection, 1);
    }

    /**
     * Fills the header car views and derives averagePrice. It does nothing for a null car.
     */
    private void bindCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        MarketAttribute marketAttr = carInfo.getMarket_attribute();
        if (marketAttr != null) {
            // The fallback chain is average price, then minimum dealer price, then official
            // reference price, each used only when the one before is empty; without market data
            // the fixed "18.49" is used.
            averagePrice = marketAttr.getAverage_price();
            String naviPrice = marketAttr.getOfficial_refer_price();
            if (TextUtils.isEmpty(averagePrice)) {
                averagePrice = marketAttr.getDealer_price_min();
                if (TextUtils.isEmpty(averagePrice)) {
                    averagePrice = naviPrice;
                }
            }
        } else {
            averagePrice = "18.49";
        }
        if (averagePrice != null) {
            // Strips the unit characters, so "12.5万起" becomes "12.5".
            averagePrice = averagePrice.replaceAll("万", "").replaceAll("起", "");
        }
        SerialInfo serialInfo = carInfo.getSerial();
        if (serialInfo != null) {
            imageLoader.load(serialInfo.getPicture()).into(carImage);
            allSpell = serialInfo.getAllSpell();
        }
        String serialAliasName = "";
        if (serialInfo != null && !TextUtils.isEmpty(serialInfo.getAliasName())) {
            carNameView.setText(serialInfo.getAliasName());
            carNameView.setVisibility(View.VISIBLE);
            serialAliasName = serialInfo.getAliasName();
        } else {
            carNameView.setVisibility(View.GONE);
        }
        String serialSubName = "";
        MarketAttribute market_attribute = carInfo.getMarket_attribute();
        if (market_attribute != null) {
            serialSubName = market_attribute.getYear();
            descView.setText(market_attribute.getYear() + "款 " + carInfo.getCar_name());
        } else {
            descView.setText(carInfo.getCar_name());
        }
        // Example: alias "X", year "2020", name "Y" gives "X 2020款 Y"; missing alias or year
        // become empty strings, giving " 款 Y".
        carNameText.setText(String.format("%s %s款 %s", serialAliasName, serialSubName, carInfo.getCar_name()));
    }

    /**
     * Starts any flow for one car. A null refer or a negative pos is left out, so onCreate uses
     * its defaults, and with no city extras the shared flows use the stored or user city.
     */
    public static void startForCar(Context context, @NonNull String carId, int priceType, int orderType, String refer, int pos, String sourceFlag) {
        Intent intent = new Intent(context, AskFloorPriceActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", priceType);
        intent.putExtra("extra_order_type", orderType);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (pos >= 0) {
            intent.putExtra("pos", pos);
        }
        context.startActivity(intent);
    }

    /**
     * An empty result hides both submit buttons; otherwise the scroll rule decides which one
     * shows.
     */
    void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            submitButton.setVisibility(View.GONE);
            askLowestButton.setVisibility(View.GONE);
        } else {
            updateSubmitVisibility();
        }
    }

    /**
     * Same as startForCar, plus the "from" value that submitOrder sends.
     */
    public static void startForCarFrom(Context context, @NonNull String carId, int priceType, int orderType, String from, String refer, int pos, String sourceFlag) {
        Intent intent = new Intent(context, AskFloorPriceActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", priceType);
        intent.putExtra("extra_order_type", orderType);
        intent.putExtra("extra_string_from", from);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (pos >= 0) {
            intent.putExtra("pos", pos);
        }
        context.startActivity(intent);
    }

    /**
     * Refreshes the tracking data sent with the submit. Pos is set only when non-zero and the
     * serial only once carDetail is loaded; the submit kind follows orderType and the timestamp
     * marks the load, not the submit.
     */
    private void updateReferParams() {
        if (pos != 0) {
            referParams.setPos(String.valueOf(pos));
        }
        if (carDetail != null) {
            referParams.setSerialId(carDetail.getSeriesId());
        }
        if (orderType == 2) {
            referParams.setSubmit("orderTrial");
        } else {
            referParams.setSubmit("orderEnquiry");
        }
        referParams.setCarId(carId);
        referParams.setRefer(refer);
        referParams.setTimestamp(System.currentTimeMillis());
    }

    /**
     * Converts each server entry and stamps it with the current car and city, parsed as Long and
     * Integer. An exception, such as a non-numeric id or a missing dealer model, silently drops
     * that entry; a city id of "abc" therefore gives an empty list.
     */
    private List<DealerCarInfo> toDealerModels(List<YiCheDealerList> models) {
        List<DealerCarInfo> list = new ArrayList<DealerCarInfo>();
        for (YiCheDealerList yiCheDealerList : models) {
            try {
                DealerCarInfo dealerModel = yiCheDealerList.getDealerModel();
                dealerModel.setCarID(Long.valueOf(carId));
                dealerModel.setCityID(Integer.valueOf(cityId));
                list.add(dealerModel);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Opens flow 1003 as an enquiry for the given car and city; that flow shows the history groups
     * and takes its city from these extras.
     */
    public static void startForCity(Context context, @NonNull String carId, String cityId, String cityName, String refer, int pos) {
        Intent intent = new Intent(context, AskFloorPriceActivity.class);
        intent.putExtra("extra_cityid", cityId);
        intent.putExtra("extra_cityname", cityName);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", 1003);
        intent.putExtra("extra_order_type", 1);

        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (pos >= 0) {
            intent.putExtra("pos", pos);
        }
        context.startActivity(intent);
    }

    /**
     * Opens flow 1001 as an enquiry with caller-chosen dealer ids. That flow builds no dealer
     * list, so the ids are sent as given unless the adapter displays dealers.
     */
    public static void startForDealer(Context context, @NonNull String carId, String cityId, String cityName,//
                                      String dealerIds, String refer, int pos) {
        Intent intent = new Intent(context, AskFloorPriceActivity.class);
        intent.putExtra("extra_cityid", cityId);
        intent.putExtra("extra_cityname", cityName);
        intent.putExtra("extra_dealerid", dealerIds);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", 1001);
        intent.putExtra("extra_order_type", 1);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (pos >= 0) {
            intent.putExtra("pos", pos);
        }
        context.startActivity(intent);
    }

    /* 提交意向收藏
     */
    private void collectCar(CarInfo carInfo) {
        // A car without serial or market data is not collected. The record is stored locally, then
        // posted to the server with AppConfig.token, and that reply is ignored.
        if (carInfo == null || carInfo.getSerial() == null || carInfo.getMarket_attribute() == null) {
            return;
        }
        SerialInfo serialInfo = carInfo.getSerial();
        PriceMatchRecord collection = new PriceMatchRecord();
        collection.setSerialID(serialInfo.getSerialID());
        collection.setSerialName(serialInfo.getAliasName());
        collection.setCarID(carId);
        collection.setCarName(carInfo.getCar_name());
        collection.setCarImage(serialInfo.getPicture());
        collection.setCityID(cityId);
        collection.setCityName(cityName);
        collection.setCarYearType(carInfo.getMarket_attribute().getYear());
        localData.saveCollection(collection);
        api.addCollect(AppConfig.token, cityId, cityName,//
                collection.getSerialID(), collection.getSerialName(),//
                carId, collection.getCarName(), collection.getCarImage(),//
                collection.getCarYearType()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable error) {

            }
        });
    }

    /**
     * Stores the channel id and picture from the check info. It returns early for null info, for
     * bookings, or when the courier's app name differs from QueryViolations, and sets a default
     * app name when none is set.
     */
    private void applyChannel(CarPriceDetailResponse.CheckInfo checkInfo) {
        if (checkInfo == null) return;
        if (orderType == 2) return;
        if (!SourceType.QueryViolations.toString().equals(AppConfig.getCourier().getAppName())) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.appName)) {
            AppConfig.appName = "爱车";
        }

        channelId = checkInfo.channel_id;
        channelPicture = checkInfo.channel_picture;
        String isCheck = checkInfo.is_check;

    }

    /**
     * Builds a centered custom dialog; the context must be an Activity because the display is read
     * through a cast. isLive toggles the logo and source tip, and each button shows only when its
     * text is non-empty.
     */
    public void showTipDialog(Context context, boolean isLive, String content, int imgView, String cancel, View.OnClickListener cancelOnClick, String sure, View.OnClickListener sureOnClick) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog dialog = new Dialog(context, R.style.Baojia_dialogTipsTheme);
        View sourceView = inflater.inflate(R.layout.bj_tip_dialog_view, null);
        View logoView = sourceView.findViewById(R.id.success_logo);
        if (isLive) {
            logoView.setVisibility(View.VISIBLE);
            sourceView.findViewById(R.id.bj_source_tip).setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
            sourceView.findViewById(R.id.bj_source_tip).setVisibility(View.GONE);
        }
        TextView tvContent = (TextView) sourceView.findViewById(R.id.tip_content);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        View buttonLine = sourceView.findViewById(R.id.tip_btn_line);
        TextView cancelView = (TextView) sourceView.findViewById(R.id.tip_cancel);
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
            if (TextUtils.isEmpty(sure)) {
                // With only one button the divider is hidden and the cancel button gets the
                // bottom-rounded background.
                buttonLine.setVisibility(View.GONE);
                cancelView.setBackgroundResource(R.drawable.bj_selector_dialog_bottom);
            }
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each click dismisses the dialog before running the caller's listener, which
                    // may be null.
                    dialog.dismiss();
                    if (cancelOnClick != null) {
                        cancelOnClick.onClick(v);
                    }
                }
            });
        } else {
            cancelView.setVisibility(View.GONE);
        }
        TextView sureView = (TextView) sourceView.findViewById(R.id.tip_sure);
        if (!TextUtils.isEmpty(sure)) {
            sureView.setText(sure);
            if (TextUtils.isEmpty(cancel)) {
                buttonLine.setVisibility(View.GONE);
            }
            sureView.setVisibility(View.VISIBLE);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (sureOnClick != null) {
                        sureOnClick.onClick(v);
                    }
                }
            });
        } else {
            sureView.setVisibility(View.GONE);
        }
        final ImageView imageView = (ImageView) sourceView.findViewById(R.id.tip_img);
        if (imgView == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imgView);
            imageView.setVisibility(View.VISIBLE);
        }
        // Tapping the image acts like the confirm button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sureOnClick != null) {
                    sureOnClick.onClick(v);
                }
            }
        });
        dialog.addContentView(sourceView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // have some margin to the left and right of the screen
        lp.width = display.getWidth() * 4 / 5;
        window.setAttributes(lp);

        dialog.show();

    }
}
