/*
 * Runs the loan application screen for one car. It loads the car's details for carId and cityId,
 * shows the price and the down payment, and lists loan products page by page in a ListView under
 * an inflated header. It collects the applicant's name, phone and an SMS code, and submits an
 * order for the chosen products. carPrice, downPaymentRatio, loanYears and cityId are shared
 * state: updateFirstPay and loadPage read them, and changing any of them reloads the list from
 * page 1. Loading runs onCreate, then loadCarDetail, then bindCarInfo, then loadPage(0), then
 * buildOrderParams. Submitting is gated by sessionOk, and loanInfo is saved when the screen
 * finishes.
 */
package cn.branonex.baojia.ui;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.model.DealerListResponse;
import cn.branonex.baojia.model.LoanApplyInfo;
import cn.branonex.baojia.model.LoanPackage;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.ReferLogEntry;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.ui.adapter.LoanProductAdapter;
import cn.branonex.baojia.utils.BaojiaTextUtils;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.PhoneUtils;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.LoadMoreFooter;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;
import com.dratetia.support.config.ConfigManager;
import com.google.gson.Gson;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for every header view itself; onClick tells them apart by comparing the view with
 * the stored fields.
 */
public class ApplyForLoanActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Parallel to downPaymentRatios: the index picked in the dialog selects both the label and the
     * ratio, so index 2 gives "30%" and 0.3f.
     */
    public static final String[] downPaymentLabels = {"零首付", "20%", "30%", "40%", "50%", "60%"};
    public static final float[] downPaymentRatios = {0, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f};
    /**
     * Each code array is indexed by the matching integer choice stored in LoanApplyInfo, and
     * submitOrder sends only choices that are zero or more. For example, career 1 sends "76" and
     * certificateType 2 sends "107".
     */
    public static final int[] careerCodes = {73, 76, 74, 75, 77};
    public static final int[] incomeCodes = {66, 67, 68, 69, 108, 109};
    public static final int[] certificateCodes = {105, 106, 107};
    public static final int[] drivingLicenseCodes = {1, 0};
    public static final int[] maritalStatusCodes = {216, 215};
    public static final int[] creditCodes = {71, 72, 70, 256};
    public static final int[] educationCodes = {171, 172, 173, 174, 175};
    public static final int[] houseStateCodes = {79, 80, 81};
    public static final int[] insuranceCodes = {1, 0};
    public static final int[] fundsCodes = {1, 0};
    /**
     * Parallel to loanYearLabels; the chosen years are sent as months (years * 12).
     */
    public int[] loanYearValues = {1, 2, 3};
    public String[] loanYearLabels = {"1年", "2年", "3年"};
    String carId;
    String cityId;
    String cityName;
    String seriesId;
    /**
     * Counts session calls that failed or answered with a code other than 1; once it is 1 or more,
     * startSession also submits the order.
     */
    private int failCount;
    /**
     * The next page to request, starting at 1. A reload resets it, and it advances only after a
     * page that returned products.
     */
    int pageIndex = 1;
    LoanProductAdapter adapter;
    ListView listView;
    View headerView;
    View carTypeView;
    ImageView carImageView;
    TextView carNameView;
    TextView luoChePriceView;
    TextView firstPayView;
    TextView completenessView;
    TextView cityView;
    EditText nameEdit;
    EditText phoneEdit;
    View verificationLayout;
    EditText verificationEdit;
    TextView verificationButton;
    TextView rateView;
    TextView yearView;
    View rateGroup;
    View yearGroup;
    View submitButton;
    /**
     * Kept as text because the server returns it that way and it is sent back unchanged as
     * carprice. bindCarInfo replaces this default with the stripped price string.
     */
    String carPrice = "18.49";
    float downPaymentRatio = 0.30f;
    int loanYears = 3;
    LoanApplyInfo loanInfo;
    LoadMoreFooter loadMoreView;
    /**
     * nameFilled and telFilled record whether the 0.12 weight is already in loanInfo.percent, so
     * the watchers change the map only when a field switches between empty and filled, not on
     * every keystroke.
     */
    boolean telFilled;
    boolean nameFilled;
    /**
     * Set after a city change so that onPostResume shows the loading dialog while loadPage(2)
     * runs.
     */
    boolean needRefresh;
    /**
     * Becomes true only when the session call answers with code 1; the submit paths check it
     * before calling submitOrder.
     */
    private boolean sessionOk;
    /**
     * Stops a second countdown from starting while one is running; onFinish and the failed send
     * path clear it.
     */
    private boolean codeCounting = false;
    private CountDownTimer countDownTimer;
    BaojiaApi loanApi = ApiFactory.create(BaojiaApi.class);
    private String refer;
    /**
     * Filled by buildOrderParams and sent as JSON both in refparams and through pushEvent after a
     * successful order.
     */
    private ReferLogEntry orderParams = new ReferLogEntry();

    private String pos;

    /**
     * Down payment = price * ratio, shown next to the term in months. With "18.49", 0.30 and 3
     * years it formats 5.547 through formatDouble and shows 36 months.
     */
    private void updateFirstPay() {
        if (TextUtils.isEmpty(carPrice)) {
            firstPayView.setText("");
            return;
        }

        double loche = BaojiaTextUtils.toDouble(carPrice) * downPaymentRatio;
        firstPayView.setText(Html.fromHtml("首付:<font color='#e42737'>" + BaojiaTextUtils.formatDouble(loche) + "</font>万，还款:<font color='#e42737'>" + (loanYears * 12) + "</font>个月"));
    }

    /**
     * Called after each successful car detail load. pos and seriesId are set only when non-empty,
     * so earlier values survive, and the timestamp is refreshed on every call.
     */
    private void buildOrderParams() {
        if (!TextUtils.isEmpty(pos)) {
            orderParams.setPos(pos);
        }

        if (!TextUtils.isEmpty(seriesId)) {
            orderParams.setSerialId(seriesId);
        }
        orderParams.setSubmit("orderLoan");
        orderParams.setTimestamp(System.currentTimeMillis());
        orderParams.setCarId(carId);
        orderParams.setRefer(refer);
    }

    // Calls the session url; once a call has failed, the order is submitted directly.
    private void startSession() {
        // A configured url replaces the default session path.
        String configUrl = ConfigManager.getInstance().getString("baojia_interesting_url");

        // Does nothing once the session is valid.
        if (!sessionOk) {
            String url = TextUtils.isEmpty(configUrl) ? "v1-session-start.html" : configUrl;
            loanApi.getByUrl(url)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // Only a body with code 1 marks the session valid; a missing body or
                            // any other code counts as a failure.
                            if (response.body() != null && response.body().getCode() == 1) {
                                sessionOk = true;
                            } else {
                                failCount++;
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                            failCount++;
                            sessionOk = false;
                        }
                    });

            // enqueue returns before the callback runs, so this check sees only failures recorded
            // by earlier calls. Each later press then submits while a new session call is also
            // under way.
            if (failCount >= 1) {
                submitOrder();
            }
        }
    }

    /**
     * A 60-second countdown with 1-second ticks that keeps the code button disabled; onFinish
     * restores its text and enables it again.
     */
    private void startCountdown() {
        if (codeCounting) {
            return;
        }
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Timer callbacks can fire after the screen has started closing, so they skip
                // touching its views.
                if (isFinishingOrDestroyed()) return;
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                verificationButton.setText(getString(R.string.bj_second_count_down, String.valueOf(second)));
            }

            @Override
            public void onFinish() {
                if (isFinishingOrDestroyed()) return;
                verificationButton.setText("获取验证码");
                verificationButton.setEnabled(true);
                codeCounting = false;
            }
        };
        countDownTimer.start();
        codeCounting = true;
        // Shows 60 and disables the button at once, so there is no gap before the first tick.
        verificationButton.setText(getString(R.string.bj_second_count_down, String.valueOf(60)));
        verificationButton.setEnabled(false);
    }

    /**
     * Sends every clickable header view to onClick, and attaches watchers that keep the
     * completeness weights in step with the name and phone fields.
     */
    private void bindListeners() {
        carTypeView.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
        completenessView.setOnClickListener(this);
        rateGroup.setOnClickListener(this);
        yearGroup.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the name is cleared, its weight is set to null, which updateCompleteness
                // skips. When the name is first filled, 0.12 is added.
                if (TextUtils.isEmpty(s)) {
                    if (nameFilled) {
                        if (loanInfo != null && loanInfo.percent != null) {
                            loanInfo.percent.put("userName", null);
                        }
                        nameFilled = false;
                        updateCompleteness();
                    }
                } else if (!nameFilled) {
                    if (loanInfo != null && loanInfo.percent != null) {
                        loanInfo.percent.put("userName", "0.12");
                    }
                    nameFilled = true;
                    updateCompleteness();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The weight counts only for a valid phone. An invalid or empty number removes it,
                // and a valid one is also copied, trimmed, into loanInfo.userTel.
                if (!TextUtils.isEmpty(s)) {
                    if (PhoneUtils.isValidPhone(s.toString().trim())) {
                        loanInfo.userTel = s.toString().trim();
                        if (!telFilled) {
                            if (loanInfo != null && loanInfo.percent != null) {
                                loanInfo.percent.put("userTel", "0.12");
                            }
                            telFilled = true;
                            updateCompleteness();
                        }
                    } else if (telFilled) {
                        loanInfo.percent.put("userTel", null);
                        telFilled = false;
                        updateCompleteness();
                    }
                } else if (telFilled) {
                    loanInfo.percent.put("userTel", null);
                    telFilled = false;
                    updateCompleteness();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the code row for a number LoanInfoStore already records as verified;
                // submitOrder asks for a code only while the row is visible.
                String text = s.toString().trim();

                if (LoanInfoStore.isPhoneVerified(ApplyForLoanActivity.this, text)) {
                    verificationLayout.setVisibility(View.GONE);
                } else {
                    verificationLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void initTitle() {
        setTitle("申请贷款");
    }

    /**
     * Shows the loading dialog. On success it is left open for loadPage(0), which dismisses it in
     * its own callback; each error branch here dismisses it directly.
     */
    private void loadCarDetail() {
        showLoading();
        loanApi.getStyleInfo(carId, cityId).enqueue(new Callback<CarDetailResponse>() {
            @Override
            public void onResponse(Call<CarDetailResponse> call, Response<CarDetailResponse> response) {
                CarDetailResponse carDetailResponse = response.body();
                if (carDetailResponse != null && carDetailResponse.getCode() == 1) {
                    CarInfo car = carDetailResponse.data.car;
                    if (car != null) {
                        seriesId = car.getSeriesId();
                        bindCarInfo(car);
                        // Must follow bindCarInfo, which sets the carPrice and cityId that the
                        // product request sends.
                        loadPage(0);
                        // Runs after seriesId has been taken from the car, so the order parameters
                        // include it.
                        buildOrderParams();
                    } else {
                        dismissLoading();
                        ToastUtils.show(getApplicationContext(), "服务器打瞌睡，请重试");
                    }
                } else {
                    dismissLoading();
                    ToastUtils.show(getApplicationContext(), "服务器打瞌睡，请重试");
                }
            }

            @Override
            public void onFailure(Call<CarDetailResponse> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) return;
                dismissLoading();
                ToastUtils.show(getApplicationContext(), "服务器打瞌睡，请重试");
            }
        });
    }

    /**
     * Adds up the non-empty weights in loanInfo.percent, scales them to a percentage, rounds and
     * caps the result at 100. A name and a phone at 0.12 each give 0.24, then 24, shown as "24%".
     */
    private void updateCompleteness() {
        if (loanInfo == null) return;
        float rateTotal = 0;
        Map<String, String> info = loanInfo.percent;
        if (info != null) {
            Iterator<String> iterable = info.keySet().iterator();
            while (iterable.hasNext()) {
                String key = iterable.next();
                String val = loanInfo.percent.get(key);
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                double v = BaojiaTextUtils.toDouble(val);
                rateTotal += v;
            }
        }

        rateTotal *= 100;

        int progress = 0;

        // Exactly zero only when no key holds a non-empty value, so the prompt is shown instead of
        // a percentage.
        if (rateTotal == 0) {
            completenessView.setText("完善资料，提高贷款成功率");
        } else {
            progress = Math.round(rateTotal);
            progress = progress > 100 ? 100 : progress;

            completenessView.setText(Html.fromHtml("信息完整度 <font color = '#e42737'>" + progress + "%</font>"));
        }
    }

    /**
     * Cancels the countdown and saves the typed name and phone into loanInfo before saving it, so
     * loadLoanInfo restores them next time.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        loanInfo.userName = nameEdit.getText().toString();
        loanInfo.userTel = phoneEdit.getText().toString();

        LoanInfoStore.saveLoanInfo(this, loanInfo);
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered this activity, so the check avoids a second
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fill-info screen returns a new LoanApplyInfo that replaces the current one;
        // completeness is then worked out again from its weights.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loanInfo = (LoanApplyInfo) data.getSerializableExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL);
                updateCompleteness();
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("tag_city_id");
            String name = data.getStringExtra("tag_city_name");

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                if (!id.equals(cityId)) {
                    cityView.setText(name);

                    cityId = id;
                    cityName = name;
                    // onActivityResult runs before the activity resumes, so onPostResume sees this
                    // flag and shows the dialog that loadPage(2) later dismisses.
                    needRefresh = true;
                    loadPage(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == carTypeView) {
            SelectCarBrandActivity.launch(v.getContext());
        } else if (v == verificationButton) {
            // The phone is checked before a code is requested. The countdown starts at once
            // without waiting for the server, and sendVerificationCode resets the button if the
            // request fails.
            String phoneText = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneText)) {
                ToastUtils.show(v.getContext().getApplicationContext(), "手机号码不能为空");
                return;
            } else if (!PhoneUtils.isValidPhone(phoneText)) {
                ToastUtils.show(v.getContext().getApplicationContext(), "手机号码不合法，请重新输入");
                return;
            }

            sendVerificationCode(phoneText);
            startCountdown();
        } else if (v == completenessView) {
            // Passes the current loanInfo to the fill-info screen; the edited copy comes back
            // under request code 10001.
            Intent intent = new Intent(v.getContext(), ApplyLoanFillInfoActivity.class);
            intent.putExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL, loanInfo);
            startActivityForResult(intent, 10001);
        } else if (v == rateGroup) {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("首付比例")
                    .setItems(downPaymentLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 has its label shown alone and the others get a prefix. The
                            // product list depends on the ratio, so it is reloaded from page 1.
                            downPaymentRatio = downPaymentRatios[which];
                            updateFirstPay();
                            if (which == 0) {
                                rateView.setText(downPaymentLabels[which]);
                            } else {
                                rateView.setText("首付" + downPaymentLabels[which]);
                            }
                            loadPage(0);
                        }
                    }).show();
        } else if (v == yearGroup) {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("还款年限")
                    .setItems(loanYearLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The term changes the months in the product request, so the list is
                            // reloaded from page 1.
                            loanYears = loanYearValues[which];
                            updateFirstPay();
                            yearView.setText("还款" + loanYearLabels[which]);
                            loadPage(0);
                        }
                    }).show();
        } else if (v == submitButton) {
            // With a valid session the order goes straight to submitOrder. Otherwise startSession
            // runs, and it also submits once an earlier session call has failed.
            if (sessionOk) {
                submitOrder();
            } else {
                startSession();
            }
        }
    }

    /**
     * Registers for EventBus and starts the session early, reads the extras, and restores the
     * saved loanInfo or creates an empty one. It then builds the list with its header and footer,
     * binds listeners and loads the car.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_activity_apply_for_loan);
        EventBus.getDefault().register(this);
        startSession();

        carId = getIntent().getStringExtra("extra_car_id");
        // Sets the first city from AppConfig.user; bindCarInfo may later replace it with defaults.
        CityInfo2 city = AppConfig.user;
        if (city != null) {
            cityId = city.getCityId();
        }
        refer = getIntent().getStringExtra("refer");
        pos = getIntent().getStringExtra("pos");

        loanInfo = LoanInfoStore.loadLoanInfo(this);
        if (loanInfo == null) {
            loanInfo = new LoanApplyInfo();
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.bj_headview_apply_for_loan, null);
        headerView = contentView;
        listView = (ListView) findViewById(R.id.apply_list_view);
        submitButton = findViewById(R.id.submit);
        loadMoreView = new LoadMoreFooter(this, R.drawable.bj_selector_shape_white_gray, listView);
        // The header and footer are added before setAdapter, because older Android versions need
        // header views in place before an adapter is set.
        listView.addHeaderView(contentView);
        listView.addFooterView(loadMoreView);
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        carTypeView = contentView.findViewById(R.id.car_type_view);
        carImageView = (ImageView) contentView.findViewById(R.id.car_img);
        carNameView = (TextView) contentView.findViewById(R.id.car_name);
        luoChePriceView = (TextView) contentView.findViewById(R.id.luo_che_price);
        firstPayView = (TextView) contentView.findViewById(R.id.first_pay_price);
        completenessView = (TextView) contentView.findViewById(R.id.fill_info_tv);
        nameEdit = (EditText) contentView.findViewById(R.id.et_input_name);
        phoneEdit = (EditText) contentView.findViewById(R.id.et_input_phone);
        cityView = (TextView) contentView.findViewById(R.id.tv_city);
        verificationLayout = contentView.findViewById(R.id.verification_code_layout);
        verificationEdit = (EditText) contentView.findViewById(R.id.et_input_vercode);
        verificationButton = (TextView) contentView.findViewById(R.id.button_vercode);
        rateView = (TextView) contentView.findViewById(R.id.rate);
        yearView= (TextView) contentView.findViewById(R.id.year);
        rateGroup= contentView.findViewById(R.id.rate_group);
        yearGroup = contentView.findViewById(R.id.year_group);

        adapter = new LoanProductAdapter(this);
        listView.setAdapter(adapter);

        // With no saved phone, the login phone is used when the courierClient router is present.
        if (TextUtils.isEmpty(loanInfo.userTel) && UrlRouter.courierClient != null) {
            loanInfo.userTel = UrlRouter.courierClient.getLoginUserPhone(this);
        }

        initTitle();
        bindListeners();
        loadCarDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bj_menu_ask_price, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A CarSummary event switches the screen to another car: it reloads the details, which rebinds
     * the header and reloads the products.
     */
    @Subscribe
    public void onEventCarSelected(CarSummary event) {
        this.carId = event.carId;
        loadCarDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            if (sessionOk) {
                submitOrder();
            } else {
                startSession();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Consumes needRefresh once, showing the loading dialog while the city reload runs.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (needRefresh) {
            showLoading();
            needRefresh = false;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a message and stops: at most
     * 3 products, a name, a valid phone, a code when the row is visible, a city, and at least one
     * product.
     */
    public void submitOrder() {
        EventTracker.onEvent(this, "582_sqdk");
        List<LoanPackage> products = adapter.getSelectedProducts();
        if (products.size() > 3) {
            ToastUtils.show(this, "一次最多申请3个金融产品");
            return;
        }
        String userName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(this, "请填写姓名");
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请填写手机号");
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.show(this, "手机号码格式不对");
            return;
        }

        String vCode = verificationEdit.getText().toString().trim();

        // A code is required only while the row is shown, which means the phone is not yet
        // recorded as verified.
        if (verificationLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(vCode)) {
            ToastUtils.show(this, "请填写手机验证码");
            return;
        }

        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.show(this, "请选择城市");
            return;
        }

        if (adapter.getSelectedProducts() == null || adapter.getSelectedProducts().size() == 0) {
            ToastUtils.show(this, "您还没有选择金融产品");
            return;
        }
        showLoading();

        // Each product becomes PackageId_ProductId_PromotionId, with 0 for a null promotion,
        // joined by commas. Products (5, 9, null) and (6, 2, "3") give "5_9_0,6_2_3".
        StringBuilder scheme = new StringBuilder();
        for (int i = 0; i < products.size(); ++i) {
            LoanPackage p = products.get(i);
            scheme.append(p.PackageId).append("_").append(p.ProductId).append("_");
            scheme.append(p.ProductPromotionId == null ? "0" : p.ProductPromotionId);

            if (i != products.size() - 1) {
                scheme.append(",");
            }
        }

        String schemes = scheme.toString();

        RequestParams params = new RequestParams();
        try {
            params.put("username", userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("call_time", String.valueOf(System.currentTimeMillis()));
        params.put("usertel", phone);
        params.put("validcode", vCode);
        params.put("cityid", cityId);
        params.put("from", AppConfig.getChannelTag());
        params.put("carid", carId);
        params.put("carprice", carPrice);
        params.put("schemes", schemes);
        params.put("flag", "1");
        params.put("refparams", new Gson().toJson(orderParams));

        // Each profile choice is sent only when it is 0 or more, mapped through its code array; a
        // certificateType of 1 sends "106".
        LoanApplyInfo loanInfo = this.loanInfo;
        if (loanInfo != null) {
            if (loanInfo.certificateType >= 0) {
                params.put("certificatetype", String.valueOf(certificateCodes[loanInfo.certificateType]));
            }

            if (!TextUtils.isEmpty(loanInfo.certificateNumber)) {
                params.put("certificatenumber", loanInfo.certificateNumber);
            }

            if (loanInfo.career >= 0) {
                params.put("career", careerCodes[loanInfo.career] + "");
            }

            if (loanInfo.income >= 0) {
                params.put("income", incomeCodes[loanInfo.income] + "");
            }

            if (loanInfo.insurance >= 0) {
                params.put("insurance", insuranceCodes[loanInfo.insurance] + "");
            }

            if (loanInfo.funds >= 0) {
                params.put("funds", fundsCodes[loanInfo.funds] + "");
            }

            if (loanInfo.credit >= 0) {
                params.put("credit", creditCodes[loanInfo.credit] + "");
            }

            if (loanInfo.houseState >= 0) {
                params.put("housestate", houseStateCodes[loanInfo.houseState] + "");
            }

            if (loanInfo.maritalStatus >= 0) {
                params.put("maritalstatus", maritalStatusCodes[loanInfo.maritalStatus] + "");
            }

            if (loanInfo.education >= 0) {
                params.put("education", educationCodes[loanInfo.education] + "");
            }

            if (loanInfo.isHaveDrivingLicense >= 0) {
                params.put("ishavedrivinglicense", drivingLicenseCodes[loanInfo.isHaveDrivingLicense] + "");
            }
        }

        // On code 1 it fires pushEvent with the order parameters and ignores the reply, then
        // confirms the order and records the phone. Any other answer shows the server's message
        // when there is one.
        loanApi.submitAutoLoan(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (isFinishingOrDestroyed()) return;
                        dismissLoading();
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 1) {
                            loanApi.pushEvent(new Gson().toJson(orderParams)).enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable throwable) {

                                }
                            });
                            ToastUtils.show(getApplicationContext(), "您的订单已提交成功，稍后我们会联系您");
                            // The phone is recorded as verified only after a successful answer,
                            // which hides the code row next time this number is entered.
                            LoanInfoStore.saveVerifiedPhone(ApplyForLoanActivity.this, phone);
                        } else {
                            if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getMsg())) {
                                ToastUtils.show(getApplicationContext(), baseResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                        if (isFinishingOrDestroyed()) return;
                        dismissLoading();
                        ToastUtils.show(getApplicationContext(), "网络异常");
                    }
                });
    }

    /**
     * Opens the city list; the chosen city comes back under request code 10002.
     */
    public void selectCity(View view){
        Intent intent= new Intent(this,CityListYiCheActivity.class);
        startActivityForResult(intent, 10002);
    }

    // type 0: reload with loading dialog, 1: next page, 2: reload without loading dialog
    private void loadPage(int type) {
        // A reload clears the products, restarts at page 1 and sets the load-more listener again,
        // because an earlier end-of-data page removes it.
        if (type == 0 || type == 2) {
            adapter.clear();
            pageIndex = 1;
            loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadPage(1);
                }
            });
        }

        if (type == 0) {
            showLoading();
        }

        // Flags the footer as busy for the request; both callbacks clear the flag.
        loadMoreView.setIsRefresh(true);
        // Requests pages of 20, with the term sent as months.
        loanApi.getFinanceList(carId, carPrice, cityId, downPaymentRatio, loanYears * 12, pageIndex, 20, "1")
                .enqueue(new Callback<DealerListResponse>() {
                    @Override
                    public void onResponse(Call<DealerListResponse> call, Response<DealerListResponse> response) {
                        if (isFinishingOrDestroyed()) return;
                        DealerListResponse dealerListResponse = response.body();
                        if (dealerListResponse == null || dealerListResponse.getCode() != 1 || dealerListResponse.data == null) {
                            ToastUtils.show(getApplicationContext(), "请求数据异常");
                            loadMoreView.showMessage("获取数据异常", true);
                        } else {
                            List<LoanPackage> list = dealerListResponse.data.list;
                            // An empty first page is treated as an error. An empty later page
                            // means the end, so the listener is removed and no more pages are
                            // requested.
                            if (list == null || list.isEmpty()) {
                                if (adapter.isEmpty()) {
                                    ToastUtils.show(getApplicationContext(), dealerListResponse.getMsg());
                                    loadMoreView.showMessage("获取数据异常", true);
                                } else {
                                    loadMoreView.setOnMoreListener(null);
                                    loadMoreView.showMessage("没有更多数据", false);
                                }
                            } else {
                                // Appends the products and advances pageIndex, so the next
                                // loadPage(1) fetches the following page.
                                adapter.addProducts(dealerListResponse.data.list);
                                loadMoreView.showLoading();
                                pageIndex++;
                            }
                        }

                        // Runs after every parsed response, closing whichever loading dialog
                        // loadCarDetail, loadPage(0) or onPostResume opened.
                        dismissLoading();
                        loadMoreView.setIsRefresh(false);
                    }

                    @Override
                    public void onFailure(Call<DealerListResponse> call, Throwable throwable) {
                        if (isFinishingOrDestroyed()) return;
                        loadMoreView.showMessage("网络异常", true);
                        dismissLoading();
                        loadMoreView.setIsRefresh(false);
                    }
                });
    }

    /**
     * The phone number arrives as code and is what getValidCode sends.
     */
    private void sendVerificationCode(String code) {
        loanApi.getValidCode(code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isFinishingOrDestroyed()) return;
                BaseResponse info = response.body();
                if (info != null) {
                    // On success the countdown keeps running. An error code resets the button so
                    // the user can try again at once, but a missing body leaves the countdown
                    // running.
                    if (info.getCode() == 1) {
                        ToastUtils.show(getApplicationContext(), "验证码已发送");

                    } else {
                        String msg = info.getMsg();
                        ToastUtils.show(getApplicationContext(), msg);
                        resetCodeButton();
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), "网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) return;
                ToastUtils.show(getApplicationContext(), "网络不给力");
                resetCodeButton();
            }

            private void resetCodeButton() {
                verificationButton.setText("获取验证码");
                verificationButton.setEnabled(true);
                codeCounting = false;
            }
        });
    }

    /**
     * pos is always put on the intent, while refer is put only when it is non-null.
     */
    public static void launch(Context context, @NonNull String carId, String refer, String pos) {
        Intent intent = new Intent(context, ApplyForLoanActivity.class);
        intent.putExtra("extra_car_id", carId);
        intent.putExtra("pos", pos);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses the price in this order: average, then dealer minimum, then official price, with a
     * matching label. It then strips the unit and suffix characters, so "18.49万起" becomes "18.49".
     */
    private void bindCarInfo(CarInfo car) {
        if (car == null) return;
        if (isFinishingOrDestroyed()) return;
        final SerialInfo serialInfo = car.getSerial();
        final MarketAttribute marketAttribute = car.getMarket_attribute();
        String averagePrice = marketAttribute.getAverage_price();
        String dealerPrice = marketAttribute.getDealer_price_min();
        String bizPrice = marketAttribute.getOfficial_refer_price();
        String priceTypeText;

        if (TextUtils.isEmpty(averagePrice)) {
            if (!TextUtils.isEmpty(dealerPrice)) {
                carPrice = dealerPrice;
            } else {
                carPrice = bizPrice;
            }
            priceTypeText = TextUtils.isEmpty(dealerPrice) ? "官方指导价" : "经销商最低报价";
        } else {
            carPrice = averagePrice;
            priceTypeText = "地区经销商平均价格";
        }

        if (carPrice != null) {
            carPrice = carPrice.replaceAll("万", "").replaceAll("起", "");
        }
        String carImage = "";
        if (serialInfo != null) {
            carImage = serialInfo.getPicture();
        }
        Glide.with(this).load(carImage).into(carImageView);
        String name = car.getCar_name();
        String aliasName = serialInfo != null ? serialInfo.getAliasName() : null;
        carNameView.setText(BaojiaTextUtils.nullToEmpty(aliasName) + " " + marketAttribute.getYear()
                + "款" + BaojiaTextUtils.nullToEmpty(name));
        luoChePriceView.setText(Html.fromHtml(priceTypeText + "：<font color = '#e42737'>" + carPrice + "</font>万"));

        updateFirstPay();

        // A city left empty by the earlier steps falls back first to AppConfig.user, then to the
        // fixed id and name below.
        CityInfo2 user = AppConfig.user;
        // 获取默认的城市信息
        if (user != null && TextUtils.isEmpty(cityName)) {
            cityId = user.getCityId();
            cityName = user.getCityName();
        }
        if (TextUtils.isEmpty(cityId)) {
            cityId = "201";
        }

        // loanInfo keeps the chosen city, so it is saved with the rest in finish.
        loanInfo.cityId = cityId;
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        loanInfo.cityName = cityName;

        // Stored order name and phone act as fallbacks; values already in loanInfo take
        // precedence, and a name already typed wins over both.
        String uName = LoanInfoStore.getString(this, "yiche_order_uname", "");
        String uPhone = LoanInfoStore.getString(this, "yiche_order_uphone", "");

        if (loanInfo != null) {
            if (!TextUtils.isEmpty(loanInfo.userName)) {
                uName = loanInfo.userName;
            }
            if (!TextUtils.isEmpty(loanInfo.userTel)) {
                uPhone = loanInfo.userTel;
            }
            cityView.setText(BaojiaTextUtils.nullToEmpty(cityName));
        }
        String typedName = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(typedName)) {
            uName = typedName;
        }

        // setText fires both watchers, which add the weights and may show the code row, before
        // completeness is worked out.
        nameEdit.setText(BaojiaTextUtils.nullToEmpty(uName));
        phoneEdit.setText(BaojiaTextUtils.nullToEmpty(uPhone));

        updateCompleteness();

        // Any non-empty phone filled here is recorded as verified. The row is then hidden
        // explicitly, because the watcher ran during setText, before this save, and may have shown
        // it.
        if (!TextUtils.isEmpty(uPhone)) {
            LoanInfoStore.saveVerifiedPhone(this, uPhone);
            verificationLayout.setVisibility(View.GONE);
        } else {
            verificationLayout.setVisibility(View.VISIBLE);
        }
    }
}
