/*
 * Collects a car choice, a purchase price and a yes/no loan answer, then hands them to
 * CarExpenseCalculatorActivity. Picking a car registers this activity on the default EventBus and
 * opens SelectCarBrandActivity. The first CarSummary that comes back fills in the car name and
 * price and unregisters it. finish and onDestroy also unregister it if it is still registered.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购车计算
 */
public class BuyCarCalculatorActivity extends BaseActivity2 {

    View selectCarButton;
    TextView carNameText;
    EditText priceInput;
    View calculateButton;

    RadioGroup loanRadioGroup;

    /**
     * Null until a CarSummary arrives; once set, calculation can go ahead even with an empty
     * price.
     */
    String selectedCarId;

    public static void launchCalculator(Context context) {
        Intent intent = new Intent(context, BuyCarCalculatorActivity.class);
        context.startActivity(intent);
    }

    private void bindClickListeners() {
        selectCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Registration happens only here and is skipped if already registered, so each
                // pick waits for one result.
                if (!EventBus.getDefault().isRegistered(BuyCarCalculatorActivity.this)){
                    EventBus.getDefault().register(BuyCarCalculatorActivity.this);
                }
                SelectCarBrandActivity.launch(view.getContext());
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean needsLoan = loanRadioGroup.getCheckedRadioButtonId() == R.id.yes;
                String priceString = priceInput.getText().toString();
                // Blocks only when both car and price are missing.
                if (TextUtils.isEmpty(selectedCarId) && TextUtils.isEmpty(priceString)) {
                    ToastUtils.show(view.getContext(), "请填写价格");
                    return;
                }
                Integer price = null;
                // A non-integer entry such as "12.5", or a blank one once a car is chosen, leaves
                // price null, and it is passed on as null.
                try {
                    price = Integer.valueOf(priceString);
                } catch (Exception e) {
                }
                CarExpenseCalculatorActivity.start(view.getContext(), selectedCarId, price, needsLoan);
            }
        });
    }

    private void setupTitle() {
        setTitle("购车计算器");
    }

    private void findViews() {
        selectCarButton = findViewById(R.id.select_car);
        carNameText = findViewById(R.id.car_name);
        priceInput = findViewById(R.id.price);
        calculateButton = findViewById(R.id.calculator);
        loanRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_bug_car_calculator);
        setupTitle();
        findViews();
        bindClickListeners();
    }

    @Subscribe
    public void onEventCarSelected(CarSummary car) {
        // Unregisters first, so only the first event after each select click is handled.
        EventBus.getDefault().unregister(this);
        // select a car
        selectedCarId = car.carId;
        carNameText.setText(car.displayTitle());
        if (!TextUtils.isEmpty(car.referPrice)) {
            // The code treats referPrice as a count of 万, stripping that suffix and multiplying by
            // 10000. For example, "12.58万" becomes 12.58 × 10000, which Math.round turns into
            // 125800 despite float error. Text that does not parse leaves the price field
            // unchanged.
            String priceText = car.referPrice.replace("万", "");
            try {
                Float price = Float.valueOf(priceText);
                Float priceVal = price * 10000;
                priceInput.setText(String.valueOf(Math.round(priceVal)));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Covers the case where a car was requested but no CarSummary arrived before the activity
        // closed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
