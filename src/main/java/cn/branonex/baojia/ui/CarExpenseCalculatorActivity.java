/*
 * Estimates what buying a car costs, either paid in full or on a loan: the bare price, the
 * required fees and taxes, a chosen set of commercial insurance coverages and, for loans, the down
 * payment, monthly payment and interest. Two network calls feed one shared
 * InsurancePremiumCalculator: getCarCalcInfo supplies the rate tables, and getStyleInfo supplies
 * the car's seats, displacement, import status and reference price. Each user input (the price
 * field, coverage checkboxes, preset tabs, quota dialogs, loan ratio and term buttons) updates
 * activity fields and the calculator, then calls recalculate, which reads the calculator back and
 * rewrites the totals and loan figures. A car picked elsewhere arrives as a CarSummary over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.utils.BaojiaTextUtils;
import cn.branonex.baojia.utils.InsurancePremiumCalculator;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.StatusBarUtils;

import java.text.DecimalFormat;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 购车费用计算
 *
 */
public class CarExpenseCalculatorActivity extends BaseActivity2 implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Intent extra keys written by start() and read back in initData(), so renaming one means
     * changing both sides together.
     */
    private static final String KEY_CAR_ID = "car_id";
    private static final String KEY_CAR_PRICE = "car_price";
    private static final String KEY_LOAN = "loan";

    /** 全款购车 */
    private RadioButton payWholePriceButton;
    /** 贷款购车 */
    private RadioButton buyWithLoanButton;

    /** 总费用 */
    private TextView totalExpenseText;
    /** 裸车价 */
    private TextView nakedCarPriceText;
    /** 必要花费 */
    private TextView requiredExpenseText;
    /** 商业险 */
    private TextView businessInsuranceText;
    /** 车型描述 */
    private TextView carModelDescriptionText;
    /**
     * Tapping this row calls SelectCarBrandActivity.launch, while a CarSummary event received in
     * onEventCarSelected is what reloads the car on this screen.
     */
    private LinearLayout selectCarModelLayout;
    /**
     * Editable bare price. Its TextWatcher reformats each entry with grouping separators and
     * passes every valid value to setCarPrice, and recalculate writes the formatted price back
     * into it.
     */
    private EditText nakedCarPriceEdit;
    private LinearLayout floorPriceLayout;
    /** 询底价 */
    private TextView floorPriceText;
    /** 必要花费合计 */
    private TextView totalRequiredExpenseText;
    /** 购置税 */
    private TextView purchaseTaxText;
    /** 交强险 */
    private TextView compulsoryInsuranceText;
    /** 车船使用税 */
    private TextView vehicleTaxText;
    /** 上牌费 */
    private TextView licenseFeeText;
    /** 商业险合计 */
    private TextView totalBusinessInsuranceText;
    /** 商业险-基础 */
    private TextView basicInsuranceTab;
    /** 商业险-经济 */
    private TextView economyInsuranceTab;
    /** 商业险-全面 */
    private TextView wholeInsuranceTab;

    /** 第三者责任险 */
    private RelativeLayout diSanZheLayout;
    /**
     * Caption of the confirmed third-party amount. It starts from bj_default_config[0] and is
     * rewritten only when the dialog's OK button changes the confirmed amount.
     */
    private TextView diSanZheQuotaText;
    private TextView diSanZheExpenseText;
    private CheckBox diSanZheCheckBox;
    /** 车辆损失险 */
    private CheckBox cheLiangSunShiCheckBox;
    private TextView cheLiangSunShiExpenseText;
    /** 不计免赔特约险 */
    private CheckBox buJiMianPeiCheckBox;
    private TextView buJiMianPeiExpenseText;
    /** 全车盗抢险 */
    private CheckBox quanCheDaoQiangCheckBox;
    private TextView quanCheDaoQiangExpenseText;
    /** 玻璃单独破碎险 */
    private RelativeLayout boLiLayout;
    private TextView boLiQuotaText;
    private TextView boLiExpenseText;
    private CheckBox boLiCheckBox;
    /** 自燃损失险 */
    private CheckBox ziRanSunShiCheckBox;
    private TextView ziRanSunShiExpenseText;
    /** 涉水险 */
    private CheckBox sheShuiCheckBox;
    private TextView sheShuiExpenseText;
    /** 车身划痕险 */
    private RelativeLayout cheShenHuaHenLayout;
    private TextView cheShenHuaHenQuotaText;
    private TextView cheShenHuaHenExpenseText;
    private CheckBox cheShenHuaHenCheckBox;
    /** 司机责任险 */
    private RelativeLayout siJiLayout;
    private TextView siJiQuotaText;
    private TextView siJiExpenseText;
    private CheckBox siJiCheckBox;
    /** 乘客责任险 */
    private RelativeLayout chengKeLayout;
    private TextView chengKeQuotaText;
    private TextView chengKeExpenseText;
    private CheckBox chengKeCheckBox;

    /** 贷款总费用布局 */
    private RelativeLayout loanTotalLayout;
    /** 首付 */
    private TextView downPaymentText;
    /** 月供标题 */
    private TextView monthlyPaymentTitleText;
    /** 月供 */
    private TextView monthlyPaymentText;
    /** 利息 */
    private TextView interestText;
    /** 贷款总费用 */
    private TextView loanTotalExpenseText;
    /**
     * Shown only in loan mode with a known carId. Tapping it opens the loan application for that
     * car.
     */
    private LinearLayout loanAdvertisementLayout;
    private LinearLayout loanOptionLayout;
    /**
     * In onClick each ratio button sets downPaymentRatio to 0.3, 0.4, 0.5 or 0.6, and recalculates
     * unless that ratio is already set.
     */
    private RadioButton downPaymentRatio30Button;
    private RadioButton downPaymentRatio40Button;
    private RadioButton downPaymentRatio50Button;
    private RadioButton downPaymentRatio60Button;
    /**
     * Term buttons 1 to 5 set repaymentTermMonths to 12, 24, 36, 48 and 60 months.
     */
    private RadioButton repaymentTerm1Button;
    private RadioButton repaymentTerm2Button;
    private RadioButton repaymentTerm3Button;
    private RadioButton repaymentTerm4Button;
    private RadioButton repaymentTerm5Button;
    /**
     * Summary labels for the bare price, required fees and commercial insurance. Their text
     * prefixes are built in code, in recalculate and in the price TextWatcher.
     */
    private TextView nakedCarInfoText;
    private TextView necessaryPayText;
    private TextView insurancePayText;
    /** 全款总费用 */
    private CardView allPayCard;

    /**
     * Choice lists for the quota dialogs, loaded from string arrays in loadOptionArrays. The item
     * order of each list must match the which-index to amount mapping in the matching dialog
     * listener in onClick, or the caption and the computed amount will disagree.
     */
    private String[] jiaoQiangXianSeatOptions, displacementOptions, diSanZheQuotaOptions, boLiQuotaOptions,
            cheShenQuotaOptions, seatQuotaOptions, chengKeQuotaOptions;

    /**
     * Style id of the current car. Null or empty hides the loan advertisement and makes the
     * floor-price and loan taps do nothing.
     */
    private String carId;
    /**
     * Last car returned by a successful getStyleInfo call. While it is null,
     * updateDetailsAfterLoad throws at its first line and swallows the exception, so no price or
     * name is derived.
     */
    private CarInfo car;

    /**
     * Bare price in whole currency units. 0 means unknown, and updateDetailsAfterLoad then derives
     * it from the car's official reference price.
     */
    private int carPrice = 0;

    //汽车座位数
    private int seatCount;

    //汽车排量
    private float exhaust;

    /**
     * Model caption in the form "alias year款name", shown by recalculate. It is null until a car
     * loads.
     */
    private String carName;

    /**
     * Shared source of every figure. It holds the rate tables from loadInsuranceConfig, the car
     * attributes from loadCarDetail, the price from setCarPrice, and the chosen coverages from the
     * checkbox listener and recalculate.
     */
    private InsurancePremiumCalculator calculator;

    /** 第三者责任险保额 */
    private Integer diSanZheLimit;
    /** 上次确认的第三者责任险保额 */
    private Integer selectedDiSanZheLimit;

    /**
     * Working and confirmed glass choices. True shows boLiQuotaOptions[0] and false shows [1].
     * Both stay null until the glass dialog opens or an imported car loads.
     */
    private Boolean boLiImported;
    private Boolean selectedBoLiImported;

    /** 车身划痕额度 */
    private Integer cheShenHuaLimit;
    /** 上次确认的车身划痕额度 */
    private Integer selectedCheShenHuaLimit;

    /** 司机责任险保额 */
    private Integer siJiZeLimit;
    /** 上次确认的司机责任险保额 */
    private Integer selectedSiJiZeLimit;

    /** 乘客责任险保额 */
    private Integer chengKeLimit;
    /** 上次确认的乘客责任险保额 */
    private Integer selectedChengKeLimit;

    /**
     * Default-locale number format, used to show every amount and to read the price field, so its
     * grouping separator is the one the TextWatcher strips.
     */
    private DecimalFormat priceFormat = (DecimalFormat) DecimalFormat.getInstance();

    /**
     * The ten coverage checkboxes, filled in bindViews. The preset tabs loop over this set to
     * check or uncheck boxes, and HashSet gives no fixed iteration order.
     */
    private HashSet<CheckBox> checkBoxes = new HashSet<>();
    /**
     * Starts as WHOLE_INSURANCE to match wholeInsuranceTab being selected in bindViews.
     * onCheckedChanged sets OPTIONAL_INSURANCE on any checkbox change, and recalculate applies a
     * preset coverage set only for the three tab types.
     */
    private InsurancePremiumCalculator.InsuranceType insuranceType =
            InsurancePremiumCalculator.InsuranceType.WHOLE_INSURANCE;

    /**
     * Share of the bare price paid up front, where 0.3 means 30 percent. It is used by the
     * calculator's monthly payment and by the down-payment formula in updateLoanDetails.
     */
    private Float downPaymentRatio = 0.3f;

    /**
     * Loan length in months, 36 by default, matching the third term button.
     */
    private Integer repaymentTermMonths = 36;

    /**
     * Service built by ApiFactory when the activity is created. Both network loads use it.
     */
    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);

    /**
     * Launches the calculator. An empty carId or a null price is left out of the intent, so
     * initData reads null and -1 and the screen opens for manual price entry starting at 0. isLoan
     * decides which mode button initData clicks.
     */
    public static void start(Context context, @NonNull String carId, Integer price, boolean isLoan) {
        Intent intent = new Intent(context, CarExpenseCalculatorActivity.class);
        if (!TextUtils.isEmpty(carId)) {
            intent.putExtra(KEY_CAR_ID, carId);
        }
        if (price != null) {
            intent.putExtra(KEY_CAR_PRICE, price.intValue());
        }
        intent.putExtra(KEY_LOAN, isLoan);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ResourcesCompat.getColor(getResources(), R.color.bj_common_blue, getTheme()), true);

        setContentView(R.layout.bj_activity_car_expense_calculator);

        // Registered before initData so onEventCarSelected can receive CarSummary posts while the
        // screen exists. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Runs after setContentView because bindViews and initToolbar look up views in that
        // layout.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops CarSummary events from reaching this destroyed activity and its
        // views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventCarSelected(CarSummary result) {
        // Zeroing the price makes updateDetailsAfterLoad fill it from the new car's reference
        // price instead of keeping the previous car's price.
        carPrice = 0;
        carId = result.carId;
        loadCarDetail();
    }

    /**
     * Shows the four required fees exactly as the calculator currently computes them. Callers run
     * it after a price, car or rate change, because recalculate does not touch these four views.
     */
    private void updateTaxTexts() {
        purchaseTaxText.setText(priceFormat.format(calculator.getPurchaseTax()));
        compulsoryInsuranceText.setText(priceFormat.format(calculator.getCompulsoryInsurance()));
        vehicleTaxText.setText(priceFormat.format(calculator.getVehicleTax()));
        licenseFeeText.setText(priceFormat.format(calculator.getLicenseFee()));
    }

    private void initData() {
        // May be null when start() got an empty id. That null decides below whether the car detail
        // is loaded at all.
        carId = getIntent().getStringExtra(KEY_CAR_ID);
        // -1 is the default for a missing extra. Only a positive price is kept, so 0 or a negative
        // extra leaves carPrice at 0.
        int price = getIntent().getIntExtra(KEY_CAR_PRICE, -1);
        if (price > 0) {
            carPrice = price;
        }

        // The toolbar must exist first because its mode buttons are clicked at the end of this
        // method. The views must be bound before any load starts, because both callbacks write to
        // them.
        initToolbar();
        bindViews();
        loadOptionArrays();

        // Defaults of 2.0 displacement, 5 seats and local vehicle give the calculator inputs until
        // loadCarDetail sets the car's own values. They stay in place when no car id was passed.
        calculator = new InsurancePremiumCalculator();
        calculator.setExhaust(2.0F);
        calculator.setSeatCount(5);
        calculator.setLocalVehicle(true);
        // With a car id, the detail load ends in a redraw. Without one, setCarPrice draws the
        // screen at once with the passed price, or 0.
        if (!TextUtils.isEmpty(carId)) {
            loadCarDetail();
        } else {
            setCarPrice(carPrice);
        }

        // The rate tables load at the same time as the car detail. Each response ends by running
        // recalculate and the text refreshes, so whichever arrives last redraws with both inputs.
        loadInsuranceConfig();

        // Initial quota captions by position: third-party, glass, scratch, driver, passenger. The
        // array must hold at least five items.
        String[] defaultConfig = getResources().getStringArray(R.array.bj_default_config);

        diSanZheQuotaText.setText(defaultConfig[0]);
        boLiQuotaText.setText(defaultConfig[1]);
        cheShenHuaHenQuotaText.setText(defaultConfig[2]);
        siJiQuotaText.setText(defaultConfig[3]);
        chengKeQuotaText.setText(defaultConfig[4]);

        // the caller's choice opens the loan view or the whole-price view
        (getIntent().getBooleanExtra(KEY_LOAN, false) ? buyWithLoanButton : payWholePriceButton).performClick();
    }

    private void bindViews() {
        totalExpenseText = (TextView) findViewById(R.id.textview_total_expense);
        nakedCarPriceText = (TextView) findViewById(R.id.textview_naked_car_price);
        requiredExpenseText = (TextView) findViewById(R.id.textview_required_expense);
        businessInsuranceText = (TextView) findViewById(R.id.textview_business_insurance);
        floorPriceLayout = (LinearLayout) findViewById(R.id.linearlayout_floor_price);
        floorPriceText = (TextView) findViewById(R.id.textview_floor_price);
        floorPriceText.setOnClickListener(this);
        selectCarModelLayout = (LinearLayout) findViewById(R.id.linearlayout_select_car_model);
        selectCarModelLayout.setOnClickListener(this);
        carModelDescriptionText = (TextView) findViewById(R.id.textview_car_model_description);
        nakedCarPriceEdit = (EditText) findViewById(R.id.edittext_naked_car_price);
        nakedCarPriceEdit.addTextChangedListener(new TextWatcher() {

            // Text of the field taken just before each edit. onTextChanged compares against it so
            // that repeated writes of the same text stop re-entering this watcher.
            private String lastInputString;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastInputString = nakedCarPriceEdit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below, and setText in recalculate, re-enter this method. Once the new
                // text equals the snapshot, nothing is parsed or written, which ends the loop.
                if (!lastInputString.equals(s.toString())) {
                    try {
                        // Grouping separators are stripped before parsing. For example, typing a digit
                        // after "12,345" gives "12,3456", which parses to 123456 and is written
                        // back as "123,456". An empty field, or a number too large for an int,
                        // throws NumberFormatException. That is swallowed, so carPrice keeps its
                        // previous value.
                        String groupingSeparator = String.valueOf(
                                priceFormat.getDecimalFormatSymbols().getGroupingSeparator());
                        int newCarPrice = Integer.parseInt(s.toString().replace(groupingSeparator, ""));
                        // Values above 99,999,999 fall back to the previous input. Typing a ninth
                        // digit after "99,999,999" parses to 999999999, which is rejected, so
                        // 99999999 is parsed from the snapshot and used again.
                        if (newCarPrice > 99999999) {
                            newCarPrice = Integer.parseInt(
                                    lastInputString.replace(groupingSeparator, ""));
                        }
                        // Writing the formatted value re-enters this watcher once with the changed
                        // string. The next write produces identical text and stops.
                        nakedCarPriceEdit.setText(priceFormat.format(newCarPrice));
                        nakedCarInfoText.setText("裸车："
                                + priceFormat.format(newCarPrice));
                        // Moves the calculator and all totals to the typed price, and also writes
                        // the same formatted text into this field once more through recalculate.
                        setCarPrice(newCarPrice);
                    } catch (NumberFormatException ignored) {
                    }
                    // Reformatting shifts characters, so the cursor goes to the end of whatever
                    // the field now holds. An empty field is skipped.
                    if (s.length() > 0) {
                        nakedCarPriceEdit.setSelection(
                                nakedCarPriceEdit.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        totalRequiredExpenseText = (TextView) findViewById(R.id.textview_total_required_expense);
        purchaseTaxText = (TextView) findViewById(R.id.textview_gouzhishui);
        compulsoryInsuranceText = (TextView) findViewById(R.id.textview_jiaoqiangxian);
        vehicleTaxText = (TextView) findViewById(R.id.textview_chechuanshiyongshui);
        licenseFeeText = (TextView) findViewById(R.id.textview_shangpaifei);
        totalBusinessInsuranceText = (TextView) findViewById(R.id.textview_total_business_insurance_expense);
        basicInsuranceTab = (TextView) findViewById(R.id.textview_basic_insurance);
        basicInsuranceTab.setOnClickListener(this);
        economyInsuranceTab = (TextView) findViewById(R.id.textview_economy_insurance);
        economyInsuranceTab.setOnClickListener(this);
        wholeInsuranceTab = (TextView) findViewById(R.id.textview_whole_insurance);
        // Pre-selected to match the WHOLE_INSURANCE default of insuranceType.
        wholeInsuranceTab.setSelected(true);
        wholeInsuranceTab.setOnClickListener(this);
        diSanZheLayout = (RelativeLayout) findViewById(R.id.relativelayout_di_san_zhe_ze_ren_xian);
        diSanZheLayout.setOnClickListener(this);
        // Each coverage box reports changes to onCheckedChanged and is added to checkBoxes so the
        // preset tabs can set it.
        diSanZheCheckBox = (CheckBox) findViewById(R.id.checkbox_di_san_zhe_ze_ren_xian);
        diSanZheCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(diSanZheCheckBox);
        diSanZheExpenseText = (TextView) findViewById(R.id.textview_disanzhezerenxian_expense);
        diSanZheQuotaText = (TextView) findViewById(R.id.textview_disanzhezerenxian_selected_quota);
        cheLiangSunShiCheckBox = (CheckBox) findViewById(R.id.checkbox_che_liang_sun_shi_xian);
        cheLiangSunShiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(cheLiangSunShiCheckBox);
        cheLiangSunShiExpenseText = (TextView) findViewById(R.id.textview_cheliangsunshixian_expense);
        buJiMianPeiCheckBox = (CheckBox) findViewById(R.id.checkbox_bu_ji_mian_pei_xian);
        buJiMianPeiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(buJiMianPeiCheckBox);
        buJiMianPeiExpenseText = (TextView) findViewById(R.id.textview_bujimianpeiteyuexian_expense);
        quanCheDaoQiangCheckBox = (CheckBox) findViewById(R.id.checkbox_quan_che_dao_qiang_xian);
        quanCheDaoQiangCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(quanCheDaoQiangCheckBox);
        quanCheDaoQiangExpenseText = (TextView) findViewById(R.id.textview_quanchedaoqiangxian_expense);
        boLiLayout = (RelativeLayout) findViewById(R.id.relativelayout_bo_li_dan_du_po_sui_xian);
        boLiLayout.setOnClickListener(this);
        boLiCheckBox = (CheckBox) findViewById(R.id.checkbox_bo_li_dan_du_po_sui_xian);
        boLiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(boLiCheckBox);
        boLiExpenseText = (TextView) findViewById(R.id.textview_bolidanduposuixian_expense);
        boLiQuotaText = (TextView) findViewById(R.id.textview_bolidanduposuixian_selected_quota);
        ziRanSunShiCheckBox = (CheckBox) findViewById(R.id.checkbox_zi_ran_sun_shi_xian);
        ziRanSunShiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(ziRanSunShiCheckBox);
        ziRanSunShiExpenseText = (TextView) findViewById(R.id.textview_ziransunshixian_expense);
        sheShuiCheckBox = (CheckBox) findViewById(R.id.checkbox_she_shui_xian);
        sheShuiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(sheShuiCheckBox);
        sheShuiExpenseText = (TextView) findViewById(R.id.textview_sheshuixian_expense);
        cheShenHuaHenLayout = (RelativeLayout) findViewById(R.id.relativelayout_che_shen_hua_hen_xian);
        cheShenHuaHenLayout.setOnClickListener(this);
        cheShenHuaHenCheckBox = (CheckBox) findViewById(R.id.checkbox_che_shen_hua_hen_xian);
        cheShenHuaHenCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(cheShenHuaHenCheckBox);
        cheShenHuaHenExpenseText = (TextView) findViewById(R.id.textview_cheshenhuahenxian_expense);
        cheShenHuaHenQuotaText = (TextView) findViewById(R.id.textview_cheshenhuahenxian_selected_quota);
        siJiLayout = (RelativeLayout) findViewById(R.id.relativelayout_si_ji_ze_ren_xian);
        siJiLayout.setOnClickListener(this);
        siJiCheckBox = (CheckBox) findViewById(R.id.checkbox_si_ji_ze_ren_xian);
        siJiCheckBox.setOnCheckedChangeListener(this);
        checkBoxes.add(siJiCheckBox);
        siJiExpenseText = (TextView) findViewById(R.id.textview_sijizerenxian_expense);
        siJiQuotaText = (TextView) findViewById(R.id.textview_sijizerenxian_selected_quota);
        chengKeLayout = (RelativeLayout) findViewById(R.id.relativelayout_cheng_ke_ze_ren_xian);
        chengKeLayout.setOnClickListener(this);
        chengKeCheckBox = (CheckBox) findViewById(R.id.checkbox_cheng_ke_ze_ren_xian);
        checkBoxes.add(chengKeCheckBox);
        chengKeCheckBox.setOnCheckedChangeListener(this);
        chengKeExpenseText = (TextView) findViewById(R.id.textview_chengkezerenxian_expense);
        chengKeQuotaText = (TextView) findViewById(R.id.textview_chengkezerenxian_selected_quota);
        // Loan totals. Only visible in loan mode, while allPayCard is visible only in whole-price
        // mode.
        loanTotalLayout = (RelativeLayout) findViewById(R.id.linearlayout_buy_car_with_loan_total_expense);
        downPaymentText = (TextView) findViewById(R.id.textview_downpayment);
        monthlyPaymentTitleText = (TextView) findViewById(R.id.textview_monthly_payment_title);
        monthlyPaymentText = (TextView) findViewById(R.id.textview_monthly_payment);
        interestText = (TextView) findViewById(R.id.textview_interest);
        loanTotalExpenseText = (TextView) findViewById(R.id.textview_loan_total_expense);
        loanAdvertisementLayout = (LinearLayout) findViewById(R.id.linearlayout_loan_advertisement);
        loanAdvertisementLayout.setOnClickListener(this);

        // Holds the ratio and term buttons, shown only in loan mode.
        loanOptionLayout = (LinearLayout) findViewById(R.id.linearlayout_loan_option);

        downPaymentRatio30Button = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_30);
        downPaymentRatio30Button.setOnClickListener(this);
        downPaymentRatio40Button = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_40);
        downPaymentRatio40Button.setOnClickListener(this);
        downPaymentRatio50Button = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_50);
        downPaymentRatio50Button.setOnClickListener(this);
        downPaymentRatio60Button = (RadioButton) findViewById(R.id.radiobutton_downpayment_ratio_60);
        downPaymentRatio60Button.setOnClickListener(this);
        repaymentTerm1Button = (RadioButton) findViewById(R.id.radiobutton_repayment_term_1);
        repaymentTerm1Button.setOnClickListener(this);
        repaymentTerm2Button = (RadioButton) findViewById(R.id.radiobutton_repayment_term_2);
        repaymentTerm2Button.setOnClickListener(this);
        repaymentTerm3Button = (RadioButton) findViewById(R.id.radiobutton_repayment_term_3);
        repaymentTerm3Button.setOnClickListener(this);
        repaymentTerm4Button = (RadioButton) findViewById(R.id.radiobutton_repayment_term_4);
        repaymentTerm4Button.setOnClickListener(this);
        repaymentTerm5Button = (RadioButton) findViewById(R.id.radiobutton_repayment_term_5);
        repaymentTerm5Button.setOnClickListener(this);

        nakedCarInfoText = (TextView) findViewById(R.id.tvNakeCarInfo);
        necessaryPayText = (TextView) findViewById(R.id.tvNessaryPay);
        insurancePayText = (TextView) findViewById(R.id.tvInsurancePay);

        // Whole-price summary card, toggled against loanTotalLayout by the mode buttons.
        allPayCard = (CardView) findViewById(R.id.cardViewAllPay);
    }

    /**
     * Fetches the rate tables, converts each JSON array into plain Java arrays in server order,
     * hands them all to calculator.updateRates in one call, then redraws.
     */
    private void loadInsuranceConfig() {
        carApi.getCarCalcInfo().enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Returns without touching views when the activity is finishing or destroyed.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // A code other than 1 skips the update. A null body, a missing key or an
                // unparsable number throws inside the try and is swallowed. In each of these cases
                // updateRates is not called and nothing is redrawn.
                JSONObject result = response.body();
                try {
                    if (result.getInt("code") == 1) {
                        result = result.getJSONObject("data");
                        // 交强险
                        JSONArray trafficInsurance = result.getJSONArray("trafficInsurance");
                        // Each entry's "insurance" string is parsed as an int, and the amounts are
                        // kept in server order.
                        int[] trafficInsurances = new int[trafficInsurance.length()];
                        for (int i = 0; i < trafficInsurance.length(); i++) {
                            trafficInsurances[i] =
                                    Integer.parseInt(trafficInsurance.getJSONObject(i).getString("insurance"));
                        }

                        // 车船使用税
                        JSONArray useInsurance = result.getJSONArray("useInsurance");
                        int[] useInsurances = new int[useInsurance.length()];
                        for (int i = 0; i < useInsurance.length(); i++) {
                            useInsurances[i] =
                                    Integer.parseInt(useInsurance.getJSONObject(i).getString("insurance"));
                        }

                        // 第三责任险
                        JSONArray responInsurance = result.getJSONArray("responInsurance");
                        // Two-level table with one row per responInsurance entry. Each row holds
                        // the parsed "insurance" values of that entry's seatInsurance list.
                        int[][] responInsurances = new int[responInsurance.length()][];
                        for (int i = 0; i < responInsurance.length(); i++) {
                            JSONArray seatInsurance = responInsurance.getJSONObject(i).getJSONArray("seatInsurance");
                            int[] tempThirdPartyLiabilityInsurances = new int[seatInsurance.length()];
                            for (int j = 0; j < seatInsurance.length(); j++) {
                                tempThirdPartyLiabilityInsurances[j] =
                                        Integer.parseInt(seatInsurance.getJSONObject(j).getString("insurance"));
                            }
                            responInsurances[i] = tempThirdPartyLiabilityInsurances;
                        }

                        // 车损险
                        JSONArray damageInsurance = result.getJSONArray("damageInsurance");
                        // Rate and amount come from the same entry into two arrays of equal
                        // length, so index i in both belongs to one entry.
                        float[] damageInsuranceRates = new float[damageInsurance.length()];
                        int[] damageInsurances = new int[damageInsurance.length()];
                        for (int i = 0; i < damageInsurance.length(); i++) {
                            // Any "f" characters are removed from the rate string before
                            // Float.parseFloat reads it.
                            damageInsuranceRates[i] = Float.parseFloat(
                                    damageInsurance.getJSONObject(i).getString("insuranceRate").replace("f", ""));
                            damageInsurances[i] =
                                    Integer.parseInt(damageInsurance.getJSONObject(i).getString("insurance"));
                        }

                        // 盗抢险
                        JSONArray thiefInsurance = result.getJSONArray("thiefInsurance");
                        // Built like the damage arrays: parallel rate and amount arrays indexed by
                        // entry.
                        int[] thiefInsurances = new int[thiefInsurance.length()];
                        float[] thiefInsuranceRates = new float[thiefInsurance.length()];
                        for (int i = 0; i < thiefInsurance.length(); i++) {
                            thiefInsuranceRates[i] = Float.parseFloat(
                                    thiefInsurance.getJSONObject(i).getString("insuranceRate").replace("f", ""));
                            thiefInsurances[i] =
                                    Integer.parseInt(thiefInsurance.getJSONObject(i).getString("insurance"));
                        }

                        // 玻璃险
                        JSONArray glassInsurance = result.getJSONArray("glassInsurance");
                        // Two-level table of glass rates. Each row holds the parsed rates of one
                        // entry's importRat list.
                        float[][] glassInsuranceRates = new float[glassInsurance.length()][];
                        for (int i = 0; i < glassInsurance.length(); i++) {
                            JSONArray importRat = glassInsurance.getJSONObject(i).getJSONArray("importRat");
                            float[] tempGlassInsuranceRates = new float[importRat.length()];
                            for (int j = 0; j < importRat.length(); j++) {
                                tempGlassInsuranceRates[j] = Float.parseFloat(
                                        importRat.getJSONObject(j).getString("insuranceRate").replace("f", ""));
                            }
                            glassInsuranceRates[i] = tempGlassInsuranceRates;
                        }

                        // 自燃险
                        float burnInsurance = Float.parseFloat(result.getString("burnInsurance"));

                        // 涉水险
                        float waterInsurance = Float.parseFloat(result.getString("waterInsurance"));

                        // 车身划痕险
                        JSONArray scratchInsurance = result.getJSONArray("scratchInsurance");
                        // For each entry, the "repay" value and a row of priceInsurance amounts
                        // are kept at the same index.
                        int[] sixPrepayAmountsForScratches = new int[scratchInsurance.length()];
                        int[][] scratchInsurances = new int[scratchInsurance.length()][];
                        for (int i = 0; i < scratchInsurance.length(); i++) {
                            sixPrepayAmountsForScratches[i] =
                                    Integer.parseInt(scratchInsurance.getJSONObject(i).getString("repay"));
                            JSONArray priceInsurance = scratchInsurance.getJSONObject(i).getJSONArray("priceInsurance");
                            int[] tempScratchInsurances = new int[priceInsurance.length()];
                            for (int j = 0; j < priceInsurance.length(); j++) {
                                tempScratchInsurances[j] =
                                        Integer.parseInt(priceInsurance.getJSONObject(j).getString("insurance"));
                            }
                            scratchInsurances[i] = tempScratchInsurances;
                        }

                        // 座位险
                        JSONArray seatInsurance = result.getJSONArray("seatInsurance");
                        // Driver and passenger rates of one entry share an index.
                        float[] driverSeatInsuranceRates = new float[seatInsurance.length()];
                        float[] passengerSeatInsuranceRates = new float[seatInsurance.length()];
                        for (int i = 0; i < seatInsurance.length(); i++) {
                            driverSeatInsuranceRates[i] =
                                    Float.parseFloat(seatInsurance.getJSONObject(i).getString("driverRate").replace("f", ""));
                            passengerSeatInsuranceRates[i] =
                                    Float.parseFloat(seatInsurance.getJSONObject(i).getString("passengerRate").replace("f", ""));
                        }

                        // 贷款费率
                        JSONArray loanRates = result.getJSONArray("loanRat");
                        float[] loanRatesArray = new float[loanRates.length()];
                        for (int i = 0; i < loanRates.length(); i++) {
                            // Loan rates arrive as percentages and are divided by 100, so "5"
                            // becomes 0.05.
                            loanRatesArray[i] = Float.parseFloat(loanRates.getJSONObject(i).getString("loanRat")
                                    .replace("f", "")) / 100;
                        }

                        // Every table is parsed before this call, so a failure part way through
                        // leaves the calculator with no partial update.
                        calculator.updateRates(trafficInsurances, useInsurances, responInsurances, damageInsuranceRates,
                                damageInsurances, thiefInsuranceRates, thiefInsurances, glassInsuranceRates,
                                burnInsurance, waterInsurance, scratchInsurances, driverSeatInsuranceRates,
                                passengerSeatInsuranceRates, loanRatesArray);

                        // Totals are recomputed, then the fee and per-coverage texts are refreshed
                        // with the new rates.
                        recalculate();
                        updateTaxTexts();
                        refreshInsuranceTexts();
                    }
                } catch (Exception ignored) {
                }
            }

            // A failed request leaves the calculator and the screen as they were.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        });
    }

    /**
     * Shows a loading indicator, requests the style detail for carId, and copies the seat count,
     * displacement and import status into the calculator. updateDetailsAfterLoad then fills in the
     * price and name and redraws. Both the success path and the failure path redraw.
     */
    private void loadCarDetail() {
        showLoading();

        carApi.getStyleInfo(carId, null).enqueue(new Callback<CarDetailResponse>() {
            @Override
            public void onResponse(Call<CarDetailResponse> call, Response<CarDetailResponse> response) {
                // Returns before dismissLoading and any view work when the activity is going away.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    CarDetailResponse carDetailResponse = response.body();
                    // Only a non-null body with code 1 replaces car. Otherwise car keeps its
                    // previous value and only the redraw runs.
                    if (carDetailResponse != null && carDetailResponse.getCode() == 1) {
                        car = carDetailResponse.data.car;
                        if (car != null) {
                            // A non-numeric seat_nums throws, is swallowed, and skips the
                            // remaining calculator updates in this block.
                            seatCount = Integer.parseInt(car.getSeat_nums());
                            exhaust = car.getExhaust();
                            priceFormat.setGroupingSize(3);
                            //检查是否是进口车
                            MarketAttribute marketAttribute = car.getMarket_attribute();
                            // The import check compares right_type with the literal "进口". A
                            // missing market attribute counts as not imported.
                            boolean isImport = "进口".equals(
                                    marketAttribute != null ? marketAttribute.getRight_type() : null);
                            if (isImport) {
                                // For an import, the glass choice becomes false with caption index
                                // 1, the same pairing the glass dialog uses. The confirmed value
                                // selectedBoLiImported is left unchanged.
                                boLiImported = false;
                                boLiQuotaText.setText(boLiQuotaOptions[1]);
                            }

                            // Gets carPrice as it stands when the response arrives.
                            calculator.setAmount(carPrice);
                            // A seat count of 0 is replaced by 5 before it reaches the calculator.
                            if (seatCount == 0) {
                                seatCount = 5;
                            }
                            calculator.setSeatCount(seatCount);
                            // Cars with up to 6 seats count as local. A 7-seat car sets false.
                            calculator.setLocalVehicle(seatCount <= 6);
                            calculator.setExhaust(exhaust);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Runs even after an exception or a non-1 code, so the screen is always redrawn
                // with whatever car and price are known.
                updateDetailsAfterLoad();
            }

            /**
             * 更新车价、车型名称及各项费用
             */
            private void updateDetailsAfterLoad() {

                // Dismissed again here because onFailure reaches this method without dismissing
                // first.
                dismissLoading();
                try {
                    // With car still null this line throws at once, so carPrice and carName stay
                    // as they are.
                    MarketAttribute marketAttribute = car.getMarket_attribute();
                    if (carPrice == 0) {
                        // Only runs when no price is known. For example, "12.58万起" becomes
                        // "12.58", then 12.58 × 10000 rounds to 125800.
                        String carPriceString = marketAttribute.getOfficial_refer_price()
                                .replaceAll("万", "").replaceAll("起", "");
                        carPrice = (int) Math.round(BaojiaTextUtils.toDouble(carPriceString) * 10000.0);
                    }

                    // A missing serial or market attribute throws here and leaves carName
                    // unchanged, while a price derived above is kept.
                    carName = car.getSerial().getAliasName() + " " + marketAttribute.getYear() + "款"
                            + car.getCar_name();
                } catch (Exception ignored) {
                }

                // Redraws totals, fees and per-coverage premiums with the new car values.
                recalculate();
                updateTaxTexts();
                refreshInsuranceTexts();

                // The loan advertisement appears only in loan mode. In whole-price mode it stays
                // hidden.
                if (buyWithLoanButton.isChecked()) {
                    loanAdvertisementLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CarDetailResponse> call, Throwable t) {
                // Skips the redraw when the activity is going away. Otherwise the screen is
                // redrawn with the values already known.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                updateDetailsAfterLoad();
            }
        });
    }

    /**
     * Reads the dialog lists once, before any dialog can open.
     */
    private void loadOptionArrays() {
        Resources resources = getResources();

        jiaoQiangXianSeatOptions = resources.getStringArray(R.array.bj_jiao_qiang_xian_seat);
        displacementOptions = resources.getStringArray(R.array.bj_displacement);
        diSanZheQuotaOptions = resources.getStringArray(R.array.bj_di_san_zhe_ze_ren_xian_quota);
        boLiQuotaOptions = resources.getStringArray(R.array.bj_bo_li_dan_du_po_sui_xian_quota);
        cheShenQuotaOptions = resources.getStringArray(R.array.bj_che_shen_hua_hen_quota);
        seatQuotaOptions = resources.getStringArray(R.array.bj_zuo_wei_ze_ren_xian_quota);
        // Loaded from the same resource as seatQuotaOptions, so the driver and passenger dialogs
        // offer the same list and amounts.
        chengKeQuotaOptions = resources.getStringArray(R.array.bj_zuo_wei_ze_ren_xian_quota);
    }

    /**
     * 商业险切换
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Adds or removes the coverage for the box that changed and enforces the dependencies
        // between coverages, then recalculates.
        int id = buttonView.getId();

        // Any checkbox change switches to OPTIONAL_INSURANCE, whether the user tapped the box, a
        // preset tab set it, or a cascade below set it. From then on recalculate stops applying a
        // preset and uses the coverages added and removed here.
        insuranceType = InsurancePremiumCalculator.InsuranceType.OPTIONAL_INSURANCE;

        // Third-party liability gates no-deductible. Unchecking clears and disables the
        // no-deductible box. Checking re-enables it only if vehicle damage is also checked.
        if (id == R.id.checkbox_di_san_zhe_ze_ren_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);
                // setChecked(false) re-enters this listener for the no-deductible box, which
                // removes its coverage there as well as in the explicit call below.
                buJiMianPeiCheckBox.setChecked(false);
                buJiMianPeiCheckBox.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
            } else {
                if (cheLiangSunShiCheckBox.isChecked()) {
                    buJiMianPeiCheckBox.setEnabled(true);
                }
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);
            }
        } else if (id == R.id.checkbox_che_liang_sun_shi_xian) {
            // Vehicle damage gates no-deductible, theft, glass, water and scratch. Unchecking
            // clears, disables and removes each of them, and also disables the glass and scratch
            // rows, so their quota dialogs cannot be opened.
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.CHE_LIANG_SUN_SHI_XIAN);
                buJiMianPeiCheckBox.setChecked(false);
                buJiMianPeiCheckBox.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
                quanCheDaoQiangCheckBox.setChecked(false);
                quanCheDaoQiangCheckBox.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
                boLiCheckBox.setChecked(false);
                boLiCheckBox.setEnabled(false);
                boLiLayout.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
                sheShuiCheckBox.setChecked(false);
                sheShuiCheckBox.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.SHE_SHUI_XIAN);
                cheShenHuaHenCheckBox.setChecked(false);
                cheShenHuaHenCheckBox.setEnabled(false);
                cheShenHuaHenLayout.setEnabled(false);
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
            } else {
                // Re-checking re-enables the dependent boxes but leaves them unchecked.
                // No-deductible also needs third-party to be checked.
                if (diSanZheCheckBox.isChecked()) {
                    buJiMianPeiCheckBox.setEnabled(true);
                }
                quanCheDaoQiangCheckBox.setEnabled(true);
                boLiCheckBox.setEnabled(true);
                boLiLayout.setEnabled(true);
                sheShuiCheckBox.setEnabled(true);
                cheShenHuaHenCheckBox.setEnabled(true);
                cheShenHuaHenLayout.setEnabled(true);
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.CHE_LIANG_SUN_SHI_XIAN);
            }
        } else if (id == R.id.checkbox_bu_ji_mian_pei_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
            }
        } else if (id == R.id.checkbox_quan_che_dao_qiang_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
            }
        } else if (id == R.id.checkbox_bo_li_dan_du_po_sui_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
            }
        } else if (id == R.id.checkbox_zi_ran_sun_shi_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.ZI_RAN_SUN_SHI_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.ZI_RAN_SUN_SHI_XIAN);
            }
            recalculate();
        } else if (id == R.id.checkbox_she_shui_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.SHE_SHUI_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.SHE_SHUI_XIAN);
            }
        } else if (id == R.id.checkbox_che_shen_hua_hen_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
            }
        } else if (id == R.id.checkbox_si_ji_ze_ren_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);
            }
        } else if (id == R.id.checkbox_cheng_ke_ze_ren_xian) {
            if (!isChecked) {
                calculator.removeCoverage(InsurancePremiumCalculator.InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);
            } else {
                calculator.addCoverage(InsurancePremiumCalculator.InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);
            }
        }

        // Each branch ends here so the totals follow every change. Nested setChecked calls above
        // each run their own recalculate first.
        recalculate();
    }

    /**
     * 点击切换
     */
    @Override
    public void onClick(View v) {
        // Routes every tap: mode buttons, links, quota rows, preset tabs, loan ratio and term
        // buttons.
        int id = v.getId();

        // A builder is made on each tap but only the quota-row branches show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Whole-price mode shows the summary card and hides all loan views without recalculating.
        if (id == R.id.radiobutton_buy_car_pay_whole_price) {
            allPayCard.setVisibility(View.VISIBLE);
            loanTotalLayout.setVisibility(View.GONE);
            loanAdvertisementLayout.setVisibility(View.GONE);
            loanOptionLayout.setVisibility(View.GONE);
        } else if (id == R.id.radiobutton_buy_car_with_loan) {
            allPayCard.setVisibility(View.GONE);
            // Loan mode shows the loan totals and option buttons and recalculates so the loan
            // figures are current.
            loanTotalLayout.setVisibility(View.VISIBLE);
            loanTotalLayout.requestFocus();
            // The advertisement links to a loan for a specific car, so it stays hidden without a
            // car id.
            if (TextUtils.isEmpty(carId)) {
                loanAdvertisementLayout.setVisibility(View.GONE);
            } else {
                loanAdvertisementLayout.setVisibility(View.VISIBLE);
            }
            loanOptionLayout.setVisibility(View.VISIBLE);
            recalculate();
        } else if (id == R.id.linearlayout_select_car_model) {
            SelectCarBrandActivity.launch(this);
        } else if (id == R.id.linearlayout_loan_advertisement) {
            // A loan application needs a car id, so the tap is ignored without one.
            if (carId == null) {
                return;
            }

            EventTracker.onEvent(v.getContext(), "592_ygfa");
            ApplyForLoanActivity.launch(v.getContext(), carId, "innerLink", null);
        } else if (id == R.id.relativelayout_di_san_zhe_ze_ren_xian) {
            // Tapping a list row sets only the working amount, using rows 0 to 6 for 50000 to
            // 1000000. OK arrives as BUTTON_POSITIVE, a negative constant that cannot clash with a
            // row index, and confirms that amount.
            DialogInterface.OnClickListener onDiSanZheQuotaSelectedListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                diSanZheLimit = 50000;
                            } else if (which == 1) {
                                diSanZheLimit = 100000;
                            } else if (which == 2) {
                                diSanZheLimit = 150000;
                            } else if (which == 3) {
                                diSanZheLimit = 200000;
                            } else if (which == 4) {
                                diSanZheLimit = 300000;
                            } else if (which == 5) {
                                diSanZheLimit = 500000;
                            } else if (which == 6) {
                                diSanZheLimit = 1000000;
                            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Pressing OK before any row was tapped, while the working amount
                                // is still null, does nothing.
                                if (diSanZheLimit == null) {
                                    return;
                                }
                                // An amount equal to the confirmed one is not redrawn.
                                if (diSanZheLimit.equals(selectedDiSanZheLimit)) {
                                    return;
                                }
                                selectedDiSanZheLimit = diSanZheLimit;
                                // The caption is in ten-thousands: 300000 shows 30.
                                diSanZheQuotaText.setText(
                                        getString(R.string.bj_quota_unit_ten_thousand, diSanZheLimit / 10000));

                                recalculate();
                                refreshInsuranceTexts();
                            }
                        }
                    };
            // Pre-selects the row that matches the current working amount.
            if (diSanZheLimit != null) {
                if (diSanZheLimit == 50000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 0,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 100000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 1,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 150000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 2,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 200000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 3,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 300000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 4,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 500000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 5,
                            onDiSanZheQuotaSelectedListener);
                } else if (diSanZheLimit == 1000000) {
                    builder.setSingleChoiceItems(diSanZheQuotaOptions, 6,
                            onDiSanZheQuotaSelectedListener);
                }
            } else {
                // On first open, row 3 (200000) is pre-selected and recorded as confirmed while
                // the working amount stays null. Pressing OK without a tap returns early, and
                // tapping 200000 then OK also returns because it equals the confirmed amount.
                builder.setSingleChoiceItems(diSanZheQuotaOptions, 3, onDiSanZheQuotaSelectedListener);
                selectedDiSanZheLimit = 200000;
            }
            // OK uses the same listener. Cancel has none, so it only closes the dialog.
            builder.setPositiveButton(R.string.bj_ok, onDiSanZheQuotaSelectedListener);
            builder.setNegativeButton(R.string.bj_cancel, null);
            builder.create().show();
        } else if (id == R.id.relativelayout_bo_li_dan_du_po_sui_xian) {
            // Any row tap sets the working choice to whether row 0 was tapped. OK confirms it,
            // updates the caption and redraws.
            DialogInterface.OnClickListener onBoLiImportSelectedListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (boLiImported == null) {
                                    return;
                                }
                                if (boLiImported.equals(selectedBoLiImported)) {
                                    return;
                                }
                                selectedBoLiImported = boLiImported;
                                boLiQuotaText.setText(boLiImported ? boLiQuotaOptions[0] : boLiQuotaOptions[1]);

                                recalculate();
                                refreshInsuranceTexts();
                            } else {
                                boLiImported = which == 0;
                            }
                        }
                    };
            if (boLiImported != null) {
                // False pre-selects row 1 and true pre-selects row 0, the same mapping the caption
                // uses.
                builder.setSingleChoiceItems(boLiQuotaOptions, !boLiImported ? 1 : 0, onBoLiImportSelectedListener);
            } else {
                // On first open, row 0 is pre-selected and true is recorded as confirmed, while
                // the working choice stays null until a row is tapped.
                builder.setSingleChoiceItems(boLiQuotaOptions, 0, onBoLiImportSelectedListener);
                selectedBoLiImported = true;
            }
            builder.setPositiveButton(R.string.bj_ok, onBoLiImportSelectedListener);
            builder.setNegativeButton(R.string.bj_cancel, null);
            builder.create().show();
        } else if (id == R.id.relativelayout_che_shen_hua_hen_xian) {
            // Rows 0 to 3 set the working scratch amount to 2000, 5000, 10000 or 20000. OK
            // confirms it.
            DialogInterface.OnClickListener cheShenHuaQuotaSelectedListener =
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (cheShenHuaLimit == null) {
                                    return;
                                }
                                if (selectedCheShenHuaLimit.equals(cheShenHuaLimit)) {
                                    return;
                                }
                                selectedCheShenHuaLimit = cheShenHuaLimit;
                                // The caption unit depends on size: 20000 shows 2 in
                                // ten-thousands, while 5000 shows 5 in thousands.
                                if (cheShenHuaLimit >= 10000) {
                                    cheShenHuaHenQuotaText.setText(
                                            getString(R.string.bj_quota_unit_ten_thousand, cheShenHuaLimit / 10000));
                                } else {
                                    cheShenHuaHenQuotaText.setText(
                                            getString(R.string.bj_quota_unit_thousand, cheShenHuaLimit / 1000));
                                }

                                recalculate();
                                refreshInsuranceTexts();
                            } else if (which == 0) {
                                cheShenHuaLimit = 2000;
                            } else if (which == 1) {
                                cheShenHuaLimit = 5000;
                            } else if (which == 2) {
                                cheShenHuaLimit = 10000;
                            } else if (which == 3) {
                                cheShenHuaLimit = 20000;
                            }
                        }
                    };
            // Pre-selects the row that matches the working scratch amount.
            if (cheShenHuaLimit != null) {
                if (cheShenHuaLimit == 2000) {
                    builder.setSingleChoiceItems(cheShenQuotaOptions, 0, cheShenHuaQuotaSelectedListener);
                } else if (cheShenHuaLimit == 5000) {
                    builder.setSingleChoiceItems(cheShenQuotaOptions, 1, cheShenHuaQuotaSelectedListener);
                } else if (cheShenHuaLimit == 10000) {
                    builder.setSingleChoiceItems(cheShenQuotaOptions, 2, cheShenHuaQuotaSelectedListener);
                } else if (cheShenHuaLimit == 20000) {
                    builder.setSingleChoiceItems(cheShenQuotaOptions, 3, cheShenHuaQuotaSelectedListener);
                }
            } else {
                // On first open, row 1 (5000) is pre-selected and recorded as confirmed, while the
                // working amount stays null.
                builder.setSingleChoiceItems(cheShenQuotaOptions, 1, cheShenHuaQuotaSelectedListener);
                selectedCheShenHuaLimit = 5000;
            }
            builder.setPositiveButton(R.string.bj_ok, cheShenHuaQuotaSelectedListener);
            builder.setNegativeButton(R.string.bj_cancel, null);
            builder.create().show();
        } else if (id == R.id.relativelayout_si_ji_ze_ren_xian) {
            // Rows 0 to 4 set the driver seat amount to 10000 up to 50000 in steps of 10000. OK
            // confirms it.
            DialogInterface.OnClickListener onSiJiZeQuotaSelectedListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (siJiZeLimit == null) {
                                    return;
                                }
                                if (selectedSiJiZeLimit.equals(siJiZeLimit)) {
                                    return;
                                }
                                selectedSiJiZeLimit = siJiZeLimit;
                                // Caption in ten-thousands: 30000 shows 3.
                                siJiQuotaText.setText(getString(R.string.bj_quota_unit_ten_thousand, siJiZeLimit / 10000));

                                recalculate();
                                refreshInsuranceTexts();
                            } else if (which == 0) {
                                siJiZeLimit = 10000;
                            } else if (which == 1) {
                                siJiZeLimit = 20000;
                            } else if (which == 2) {
                                siJiZeLimit = 30000;
                            } else if (which == 3) {
                                siJiZeLimit = 40000;
                            } else if (which == 4) {
                                siJiZeLimit = 50000;
                            }
                        }
                    };
            // Pre-selects the row that matches the working driver amount.
            if (siJiZeLimit != null) {
                if (siJiZeLimit == 10000) {
                    builder.setSingleChoiceItems(seatQuotaOptions, 0, onSiJiZeQuotaSelectedListener);
                } else if (siJiZeLimit == 20000) {
                    builder.setSingleChoiceItems(seatQuotaOptions, 1, onSiJiZeQuotaSelectedListener);
                } else if (siJiZeLimit == 30000) {
                    builder.setSingleChoiceItems(seatQuotaOptions, 2, onSiJiZeQuotaSelectedListener);
                } else if (siJiZeLimit == 40000) {
                    builder.setSingleChoiceItems(seatQuotaOptions, 3, onSiJiZeQuotaSelectedListener);
                } else if (siJiZeLimit == 50000) {
                    builder.setSingleChoiceItems(seatQuotaOptions, 4, onSiJiZeQuotaSelectedListener);
                }
            } else {
                // On first open, row 1 (20000) is pre-selected and recorded as confirmed, while
                // the working amount stays null.
                builder.setSingleChoiceItems(seatQuotaOptions, 1, onSiJiZeQuotaSelectedListener);
                selectedSiJiZeLimit = 20000;
            }
            builder.setPositiveButton(R.string.bj_ok, onSiJiZeQuotaSelectedListener);
            builder.setNegativeButton(R.string.bj_cancel, null);
            builder.create().show();
        } else if (id == R.id.relativelayout_cheng_ke_ze_ren_xian) {
            // Same amounts and row mapping as the driver dialog, applied to the passenger seat
            // fields.
            DialogInterface.OnClickListener onChengKeZeQuotaSelectedListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (chengKeLimit == null) {
                                    return;
                                }
                                if (selectedChengKeLimit.equals(chengKeLimit)) {
                                    return;
                                }
                                selectedChengKeLimit = chengKeLimit;
                                chengKeQuotaText.setText(getString(R.string.bj_quota_unit_ten_thousand, chengKeLimit / 10000));

                                recalculate();
                                refreshInsuranceTexts();
                            } else if (which == 0) {
                                chengKeLimit = 10000;
                            } else if (which == 1) {
                                chengKeLimit = 20000;
                            } else if (which == 2) {
                                chengKeLimit = 30000;
                            } else if (which == 3) {
                                chengKeLimit = 40000;
                            } else if (which == 4) {
                                chengKeLimit = 50000;
                            }
                        }
                    };
            // Pre-selects the row that matches the working passenger amount.
            if (chengKeLimit != null) {
                if (chengKeLimit == 10000) {
                    builder.setSingleChoiceItems(chengKeQuotaOptions, 0, onChengKeZeQuotaSelectedListener);
                } else if (chengKeLimit == 20000) {
                    builder.setSingleChoiceItems(chengKeQuotaOptions, 1, onChengKeZeQuotaSelectedListener);
                } else if (chengKeLimit == 30000) {
                    builder.setSingleChoiceItems(chengKeQuotaOptions, 2, onChengKeZeQuotaSelectedListener);
                } else if (chengKeLimit == 40000) {
                    builder.setSingleChoiceItems(chengKeQuotaOptions, 3, onChengKeZeQuotaSelectedListener);
                } else if (chengKeLimit == 50000) {
                    builder.setSingleChoiceItems(chengKeQuotaOptions, 4, onChengKeZeQuotaSelectedListener);
                }
            } else {
                // On first open, row 1 (20000) is pre-selected and recorded as confirmed, while
                // the working amount stays null.
                builder.setSingleChoiceItems(chengKeQuotaOptions, 1, onChengKeZeQuotaSelectedListener);
                selectedChengKeLimit = 20000;
            }
            builder.setPositiveButton(R.string.bj_ok, onChengKeZeQuotaSelectedListener);
            builder.setNegativeButton(R.string.bj_cancel, null);
            builder.create().show();
        } else if (id == R.id.textview_whole_insurance) {
            // A tab tap is ignored when insuranceType already equals that tab's type.
            if (insuranceType == InsurancePremiumCalculator.InsuranceType.WHOLE_INSURANCE) {
                return;
            }
            // Re-enables boxes that an earlier uncheck of damage or third-party disabled, so every
            // box can take part in the preset.
            enableAllCheckBoxes();

            wholeInsuranceTab.setSelected(true);
            economyInsuranceTab.setSelected(false);
            basicInsuranceTab.setSelected(false);
            insuranceType = InsurancePremiumCalculator.InsuranceType.WHOLE_INSURANCE;
            // Each box whose state actually changes fires onCheckedChanged, which updates the
            // calculator's coverages.
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(true);
            }
            recalculate();
        } else if (id == R.id.textview_economy_insurance) {
            if (insuranceType == InsurancePremiumCalculator.InsuranceType.ECONOMY_INSURANCE) {
                return;
            }
            enableAllCheckBoxes();
            wholeInsuranceTab.setSelected(false);
            economyInsuranceTab.setSelected(true);
            basicInsuranceTab.setSelected(false);
            insuranceType = InsurancePremiumCalculator.InsuranceType.ECONOMY_INSURANCE;
            // Economy keeps third-party, damage, no-deductible, driver and passenger. The other
            // five are unchecked.
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.getId() == diSanZheCheckBox.getId()
                        || checkBox.getId() == cheLiangSunShiCheckBox.getId()
                        || checkBox.getId() == buJiMianPeiCheckBox.getId()
                        || checkBox.getId() == siJiCheckBox.getId()
                        || checkBox.getId() == chengKeCheckBox.getId()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            recalculate();
        } else if (id == R.id.textview_basic_insurance) {
            if (insuranceType == InsurancePremiumCalculator.InsuranceType.BASIC_INSURANCE) {
                return;
            }
            enableAllCheckBoxes();
            wholeInsuranceTab.setSelected(false);
            economyInsuranceTab.setSelected(false);
            basicInsuranceTab.setSelected(true);
            insuranceType = InsurancePremiumCalculator.InsuranceType.BASIC_INSURANCE;

            // Basic keeps third-party, damage and no-deductible only. The other seven are
            // unchecked.
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.getId() == diSanZheCheckBox.getId()
                        || checkBox.getId() == cheLiangSunShiCheckBox.getId()
                        || checkBox.getId() == buJiMianPeiCheckBox.getId()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            recalculate();
        } /** 首付比例 */
        else if (id == R.id.radiobutton_downpayment_ratio_30) {
            // Float comparison works here because the field only ever holds these same four
            // literals.
            if (downPaymentRatio == 0.3F) {
                return;
            }
            downPaymentRatio = 0.3F;
            recalculate();
        } else if (id == R.id.radiobutton_downpayment_ratio_40) {
            if (downPaymentRatio == 0.4F) {
                return;
            }
            downPaymentRatio = 0.4F;
            recalculate();
        } else if (id == R.id.radiobutton_downpayment_ratio_50) {
            if (downPaymentRatio == 0.5F) {
                return;
            }
            downPaymentRatio = 0.5F;
            recalculate();
        } else if (id == R.id.radiobutton_downpayment_ratio_60) {
            if (downPaymentRatio == 0.6F) {
                return;
            }
            downPaymentRatio = 0.6F;
            recalculate();
        }
        /** 还款期限 */
        else if (id == R.id.radiobutton_repayment_term_1) {
            // The Integer field is unboxed for this comparison with the month count.
            if (repaymentTermMonths == 12) {
                return;
            }
            repaymentTermMonths = 12;
            recalculate();
        } else if (id == R.id.radiobutton_repayment_term_2) {
            if (repaymentTermMonths == 24) {
                return;
            }
            repaymentTermMonths = 24;
            recalculate();
        } else if (id == R.id.radiobutton_repayment_term_3) {
            if (repaymentTermMonths == 36) {
                return;
            }
            repaymentTermMonths = 36;
            recalculate();
        } else if (id == R.id.radiobutton_repayment_term_4) {
            if (repaymentTermMonths == 48) {
                return;
            }
            repaymentTermMonths = 48;
            recalculate();
        } else if (id == R.id.radiobutton_repayment_term_5) {
            if (repaymentTermMonths == 60) {
                return;
            }
            repaymentTermMonths = 60;
            recalculate();
        } else if (id == R.id.textview_floor_price && car != null && carId != null) {
            EventTracker.onEvent(this, "592_xzdj");
            AskFloorPriceActivity.startForCar(this, carId, 1000,
                    1, null, -1, null);

        }
    }

    /**
     * Re-enables every box and row that onCheckedChanged can disable. The driver, passenger,
     * natural-loss and third-party boxes are included or never disabled, so none is left out.
     */
    private void enableAllCheckBoxes() {
        diSanZheCheckBox.setEnabled(true);
        cheLiangSunShiCheckBox.setEnabled(true);
        buJiMianPeiCheckBox.setEnabled(true);
        quanCheDaoQiangCheckBox.setEnabled(true);
        boLiCheckBox.setEnabled(true);
        boLiLayout.setEnabled(true);
        sheShuiCheckBox.setEnabled(true);
        cheShenHuaHenCheckBox.setEnabled(true);
        cheShenHuaHenLayout.setEnabled(true);
    }

    /**
     * Puts the whole-price/loan switch into the toolbar. It must run before initData clicks one of
     * these buttons.
     */
    private void initToolbar() {
        toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);

        // The mode buttons live in this inflated view rather than the content layout, so they are
        // looked up through v.
        View v = View.inflate(this, R.layout.bj_activity_title_tab_switch, null);
        toolbar.addCustomView(v, Gravity.CENTER);

        payWholePriceButton = (RadioButton) v.findViewById(R.id.radiobutton_buy_car_pay_whole_price);
        payWholePriceButton.setOnClickListener(this);
        buyWithLoanButton = (RadioButton) v.findViewById(R.id.radiobutton_buy_car_with_loan);
        buyWithLoanButton.setOnClickListener(this);
    }

    /**
     * 更新各项保险费用
     */
    private void refreshInsuranceTexts() {

        diSanZheExpenseText.setText(
                priceFormat.format(calculator.getThirdPartyPremium(diSanZheLimit)));

        cheLiangSunShiExpenseText.setText(priceFormat.format(calculator.getDamagePremium()));

        buJiMianPeiExpenseText.setText(priceFormat.format(calculator.getNoDeductiblePremium(diSanZheLimit)));

        quanCheDaoQiangExpenseText.setText(priceFormat.format(calculator.getWholeVehiclePremium()));

        boLiExpenseText.setText(priceFormat.format(calculator.getGlassPremium(boLiImported)));

        ziRanSunShiExpenseText.setText(priceFormat.format(calculator.getNaturalDisasterPremium()));

        sheShuiExpenseText.setText(priceFormat.format(calculator.getWaterPremium()));

        cheShenHuaHenExpenseText.setText(priceFormat.format(calculator.getScratchPremium(cheShenHuaLimit)));

        siJiExpenseText.setText(priceFormat.format(calculator.getDriverSeatPremium(siJiZeLimit)));

        chengKeExpenseText.setText(priceFormat.format(calculator.getPassengerSeatPremium(chengKeLimit)));
    }

    private void recalculate() {
        // Required fees are read before the preset is applied and added to the grand total
        // unchanged.
        int requiredBasePrice = calculator.getBasePremium();
        requiredExpenseText.setText(priceFormat.format(requiredBasePrice));

        // The three tab types load their preset coverage set into the calculator.
        // OPTIONAL_INSURANCE keeps the coverages set through the checkboxes.
        switch (insuranceType) {
            case WHOLE_INSURANCE:
                calculator.selectComprehensiveCoverages();
                break;
            case ECONOMY_INSURANCE:
                calculator.selectSeatLiabilityCoverages();
                break;
            case BASIC_INSURANCE:
                calculator.selectStandardCoverages();
                break;
            default:
                break;
        }
        // The commercial insurance total uses the working amounts of the five quota dialogs.
        int optionalFee = calculator.getTotalPremium(diSanZheLimit, boLiImported, cheShenHuaLimit,
                siJiZeLimit, chengKeLimit);

        totalBusinessInsuranceText.setText(priceFormat.format(optionalFee));

        insurancePayText.setText("商业险" + priceFormat.format(optionalFee));

        // Grand total, for example 150000 bare + 12000 required + 5000 commercial = 167000.
        totalExpenseText.setText(priceFormat.format(carPrice + requiredBasePrice + optionalFee));

        nakedCarPriceText.setText(priceFormat.format(carPrice));

        totalRequiredExpenseText.setText(priceFormat.format(requiredBasePrice));
        necessaryPayText.setText("必要话费:" + priceFormat.format(requiredBasePrice));
        businessInsuranceText.setText(priceFormat.format(optionalFee));
        carModelDescriptionText.setText(carName);
        // Writing the price back re-enters the TextWatcher, which stops once the text repeats.
        nakedCarPriceEdit.setText(priceFormat.format(carPrice));
        nakedCarInfoText.setText("裸车：" + priceFormat.format(carPrice));

        // Loan figures get the same required and commercial amounts, so both modes add up the same
        // costs.
        updateLoanDetails(requiredBasePrice, optionalFee);
    }

    /**
     * Updates the calculator's amount first so the premiums and fees computed next use the new
     * price, then redraws every total, fee and coverage premium.
     */
    private void setCarPrice(int newCarPrice) {
        calculator.setAmount(newCarPrice);
        carPrice = newCarPrice;
        recalculate();
        updateTaxTexts();
        refreshInsuranceTexts();
    }

    private void updateLoanDetails(int required, int optionalFee) {
        // The monthly payment comes from the calculator for the chosen term and ratio, using the
        // loan rates from loadInsuranceConfig.
        double monthlyPayment = calculator.getMonthlyLoanPayment(repaymentTermMonths, downPaymentRatio);

        // The down payment adds the full required and commercial costs to the price share. For
        // example, 100000 × 0.3 + 10000 + 4000 = 44000.
        float downPaymentAmount = carPrice * downPaymentRatio + required + optionalFee;

        // For example, 36 × 2200 + 44000 = 123200.
        double totalLoanPaid = repaymentTermMonths * monthlyPayment + downPaymentAmount;

        // Interest is the repayments minus the financed part of the price. For example, 36 × 2200
        // − 100000 × 0.7 = 9200.
        double totalInterestPaid =
                repaymentTermMonths * monthlyPayment - carPrice * (1 - downPaymentRatio);

        // Math.round gives an int for the float and a long for the double values below, and
        // priceFormat formats both.
        downPaymentText.setText(priceFormat.format(Math.round(downPaymentAmount)));

        // The title string takes the term in months as its format argument.
        monthlyPaymentTitleText.setText(getString(R.string.bj_monthly_payment, repaymentTermMonths));

        monthlyPaymentText.setText(priceFormat.format(Math.round(monthlyPayment)));

        loanTotalExpenseText.setText(priceFormat.format(Math.round(totalLoanPaid)));

        interestText.setText(priceFormat.format(Math.round(totalInterestPaid)));
    }
}
