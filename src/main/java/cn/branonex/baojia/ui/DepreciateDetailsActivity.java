/*
 * Shows price-drop details for one car type. The launcher passes series, car type, news and city
 * ids as extras, onCreate reads them and binds the views, and loadData makes one asynchronous
 * getPriceDetails call. The response fills three independent sections: the car model with its
 * prices, the dealer block, and a title with a car list. The content is made visible only if at
 * least one section arrived. The bound model is kept in carModel so the ask-price button can later
 * forward its dealer and car ids to AskFloorPriceActivity.
 */
package cn.branonex.baojia.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.model.YiCheCarModel;
import cn.branonex.baojia.model.ModelDetailResponse;
import cn.branonex.baojia.ui.adapter.DepreciateCarAdapter;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个特定车型的详情页面
 */
public class DepreciateDetailsActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Read once in onCreate and sent unchanged as the getPriceDetails arguments.
     */
    private String seriesId;
    private String carTypeId;
    private String newsId;
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * loadData switches between these three: the loading indicator, the alert page for errors or
     * empty results, and the content root, which it sets visible only when some section came back.
     */
    private View loadingView;
    private PageAlertView alertView;
    private View mainView;

    /**
     * bindCarModel makes exactly one of these visible. The first shows the struck-through
     * reference price and the discounted price, and the second shows the gift text.
     */
    private LinearLayout priceLayout1;
    private LinearLayout priceLayout2;

    private TextView carNameView;
    private ImageView carImg;

    private TextView nowPrice1View;
    private TextView nowPrice2View;

    private TextView presentView;
    private TextView beforePriceView;
    private TextView depPriceView;

    private TextView remainDay1View;
    private TextView remainDay2View;

    private View askLowPriceBtn;
    /**
     * Not used for the request; these are only forwarded to AskFloorPriceActivity from the
     * ask-price click.
     */
    private String cityId;
    private String cityName;

    private TextView saleTimeView;
    private View showListBtn;
    private CheckBox showTvCheckBox;

    private TextView descView;

    private TextView dealerNameView;
    private View is4sView;
    private TextView dealerCompanyView;
    private TextView dealerAddressView;

    private RequestManager imageLoader;

    private LinearLayout listLayout;
    private ListView carListView;
    private DepreciateCarAdapter carAdapter;

    /**
     * Stays null until a response with details is bound, so the ask-price button does nothing
     * before then.
     */
    private CarDepreciateModel carModel;
    /**
     * Forwarded to AskFloorPriceActivity. It is 0 when the launching Intent has no "pos" extra.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_depreciate_details);

        seriesId = getIntent().getStringExtra("extra_string_series_id");
        carTypeId = getIntent().getStringExtra("extra_string_car_type_id");
        newsId = getIntent().getStringExtra("extra_string_news_id");

        cityId = getIntent().getStringExtra("extra_string_city_id");
        cityName = getIntent().getStringExtra("extra_string_city_name");

        pos = getIntent().getIntExtra("pos", 0);

        // Glide requests made through this manager follow this activity's lifecycle.
        imageLoader = Glide.with(this);

        setTitle("降价详情");

        // initViews must run before loadData, because the response callback writes to the view
        // fields that initViews assigns.
        initViews();

        loadData();
    }

    private void initViews() {

        loadingView = findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        mainView = findViewById(R.id.main_view);

        priceLayout1 = (LinearLayout)findViewById(R.id.price_layout1);
        priceLayout2 = (LinearLayout)findViewById(R.id.price_layout2);

        carNameView = (TextView)findViewById(R.id.car_name);
        carImg = (ImageView)findViewById(R.id.car_img);

        nowPrice1View = (TextView)findViewById(R.id.nowPrice1);
        nowPrice2View = (TextView)findViewById(R.id.nowPrice2);

        presentView = (TextView)findViewById(R.id.present);
        beforePriceView = (TextView)findViewById(R.id.beforePrice);
        depPriceView = (TextView)findViewById(R.id.depPrice);

        remainDay1View = (TextView)findViewById(R.id.remainDay1);
        remainDay2View = (TextView)findViewById(R.id.remainDay2);

        askLowPriceBtn = findViewById(R.id.askLowPriceBtn);
        // Both buttons share this activity's onClick, which tells them apart by object identity.
        askLowPriceBtn.setOnClickListener(this);

        saleTimeView = (TextView)findViewById(R.id.saleTime);
        showListBtn = findViewById(R.id.showList);
        showListBtn.setOnClickListener(this);
        showTvCheckBox = (CheckBox)findViewById(R.id.showTv);

        descView = (TextView)findViewById(R.id.desc);

        dealerNameView = (TextView)findViewById(R.id.dealerName);
        is4sView = findViewById(R.id.is4s);
        dealerCompanyView = (TextView)findViewById(R.id.dealer_company);
        dealerAddressView = (TextView)findViewById(R.id.dealer_address);

        listLayout = (LinearLayout)findViewById(R.id.list_layout);
        carListView = (ListView)findViewById(R.id.car_listView);

        // The adapter starts empty and is filled only when the response carries a non-empty
        // CarList.
        carAdapter = new DepreciateCarAdapter(this);
        carListView.setAdapter(carAdapter);

    }


    /**
     * Nothing is drawn until the callback runs. Both callbacks return early if the activity is
     * finishing or destroyed, so the views of a dead activity are not touched.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        api.getPriceDetails(seriesId, carTypeId, newsId)
        .enqueue(new Callback<ModelDetailResponse>() {
            @Override
            public void onResponse(Call<ModelDetailResponse> call, Response<ModelDetailResponse> response) {

                if (isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // These flags record which of the three sections the response contained. If none
                // did, the server message is shown on the alert page instead of the content.
                boolean have_details = false;
                boolean have_dealers = false;
                boolean have_content = false;
                ModelDetailResponse rsp = response.body();
                // Success means code 1 with non-null data. Otherwise the server message is shown,
                // or a fixed failure text when the body is null, which is what Retrofit returns
                // for a non-2xx response.
                if (rsp != null && rsp.getCode() == 1 && rsp.data != null) {

                    if (rsp.data.details != null) {
                        have_details = true;
                    }
                    // The car list gets the same gift flag and text as the header. Without details
                    // it gets "0" and an empty string.
                    String isPresent = "0";
                    String preInfo = "";
                    if (have_details) {
                        bindCarModel(rsp.data.details);
                        isPresent = rsp.data.details.getIsPresent();
                        preInfo = rsp.data.details.getPreInfo();
                    }

                    if (rsp.data.dealers != null) {
                        have_dealers = true;
                    }
                    if (have_dealers) {

                        // bindCarModel has already set the dealer name from the details, so a
                        // non-empty name here overrides it. An empty name hides the view even if
                        // the details supplied one.
                        if (!TextUtils.isEmpty(rsp.data.dealers.getDealerName())) {
                            dealerNameView.setText(rsp.data.dealers.getDealerName());
                        } else {
                            dealerNameView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(rsp.data.dealers.getDealerFullName())) {
                            dealerCompanyView.setText(rsp.data.dealers.getDealerFullName());
                        } else {
                            dealerCompanyView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(rsp.data.dealers.getDealerSaleAddr())) {
                            dealerAddressView.setText(rsp.data.dealers.getDealerSaleAddr());
                        } else {
                            dealerAddressView.setVisibility(View.GONE);
                        }

                    }

                    if (rsp.data.content != null) {
                        have_content = true;
                    }
                    if (have_content) {
                        descView.setText(rsp.data.content.Title);

                        // An empty or missing car list hides the list toggle, since there is
                        // nothing to expand.
                        List<YiCheCarModel> list = rsp.data.content.CarList;
                        if (list != null && !list.isEmpty()) {
                            carAdapter.updateData(list, isPresent, preInfo);
                            carAdapter.notifyDataSetChanged();
                        } else {
                            showListBtn.setVisibility(View.GONE);
                        }
                    }

                    // Example: a response with only dealers still shows the content, because at
                    // least one flag is true.
                    if (!have_details && !have_dealers && !have_content) {
                        alertView.show(rsp.getMsg(), R.drawable.bj_icon_network_no_result);
                    } else {
                        mainView.setVisibility(View.VISIBLE);
                        alertView.hide();
                    }

                } else {
                    alertView.show(rsp != null ? rsp.getMsg() : "获取数据失败", R.drawable.bj_icon_network_no_result);
                }
            }

            @Override
            public void onFailure(Call<ModelDetailResponse> call, Throwable throwable) {

                if (isFinishingOrDestroyed()) {
                    return;
                }
                // A transport or conversion failure hides the loading view and shows the
                // network-error page.
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == askLowPriceBtn) {
            // Acts only once details are bound with a non-zero serial id. The dealer is wrapped in
            // a one-element DealerRef list and sent as JSON.
            if (carModel != null && Long.valueOf(carModel.getSerialID()) != 0) {
                List<DealerRef> dealerRefs = new ArrayList<>();
                DealerRef dealerRef;
                dealerRef = new DealerRef(String.valueOf(carModel.getDealerID()), carModel.getDealerName(), String.valueOf(carModel.getCiytID()));
                dealerRefs.add(dealerRef);

                String refJson = GsonHolder.getExclusionGson().toJson(dealerRefs);

                AskFloorPriceActivity.startForDealer(v.getContext(), String.valueOf(carModel.getCarID()),
                        cityId, cityName, refJson, "SelSec",
                        pos
                );
            }
        } else if (v == showListBtn) {
            // Flips listLayout and keeps the checkbox text and checked state in step, so a second
            // tap undoes the first.
            if (listLayout.getVisibility() == View.VISIBLE) {
                listLayout.setVisibility(View.GONE);
                showTvCheckBox.setText("继续阅读");
                showTvCheckBox.setChecked(false);

            } else {
                listLayout.setVisibility(View.VISIBLE);
                showTvCheckBox.setText("收起");
                showTvCheckBox.setChecked(true);
            }

        }
    }

    /**
     * Writes exactly the extras onCreate reads. The keys must match, and "pos" is an int extra.
     */
    public static void start(Context context, String seriesId, String carId, String newsId, String cityId, String cityName, int pos) {
        final Intent intent = new Intent(context, DepreciateDetailsActivity.class);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("extra_string_car_type_id", carId);
        intent.putExtra("extra_string_news_id", newsId);
        intent.putExtra("extra_string_city_id", cityId);
        intent.putExtra("extra_string_city_name", cityName);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * A null model is ignored, which leaves carModel unchanged.
     */
    private void bindCarModel(CarDepreciateModel model) {
        if (model == null) {
            return;
        }

        carModel = model;

        // The picture URL is a template. Example: "a_{0}_{1}.jpg" becomes "a_360_240.jpg".
        String carImgUrl = model.getPicUrl().replace("{0}", "360").replace("{1}", "240");
        imageLoader.load(carImgUrl).into(carImg);

        carNameView.setText(model.getCarName());

        nowPrice1View.setText(model.getActPrice() + "万");
        nowPrice2View.setText(model.getActPrice() + "万");

        remainDay1View.setText("剩余" + model.getRemainDay() + "天");
        remainDay2View.setText("剩余" + model.getRemainDay() + "天");

        // An isPresent value of 1 selects the gift layout. Any other number selects the discount
        // layout, where the strike-through flag is ORed into the existing paint flags so the other
        // flags survive.
        if (Integer.valueOf(model.getIsPresent()) == 1) {
            priceLayout1.setVisibility(View.GONE);
            priceLayout2.setVisibility(View.VISIBLE);
            presentView.setText(model.getPreInfo());
        } else {
            priceLayout1.setVisibility(View.VISIBLE);
            priceLayout2.setVisibility(View.GONE);
            beforePriceView.setText(model.getReferPrice() + "万");
            beforePriceView.getPaint().setFlags(beforePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            depPriceView.setText(model.getFavPrice() + "万");
        }

        dealerNameView.setText(model.getDealerName());
        if (model.getIs4s()==1) {
            is4sView.setVisibility(View.VISIBLE);
        } else {
            is4sView.setVisibility(View.GONE);
        }

        // Only the part before the first "T" of each timestamp is shown. For example, a value of
        // the form dayTtime yields day.
        String[] updateDay = model.getUpdateTime().split("T");
        String[] endDay = model.getEndDateTime().split("T");

        saleTimeView.setText(updateDay[0] + "日 - " + endDay[0] + "日");

    }

}
