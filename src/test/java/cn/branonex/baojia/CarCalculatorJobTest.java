package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.branonex.baojia.ui.BuyCarCalculatorActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;

/** The buy-car calculator hands the entered price to the car-expense calculator, which computes the costs. */
@RunWith(RobolectricTestRunner.class)
public class CarCalculatorJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void enteredPriceGivesTaxesAndRequiredCosts() throws Exception {
        BuyCarCalculatorActivity buy = Robolectric.buildActivity(BuyCarCalculatorActivity.class).setup().get();
        ((EditText) buy.findViewById(R.id.price)).setText("200000");
        buy.findViewById(R.id.calculator).performClick();

        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(CarExpenseCalculatorActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("loan", true));

        ActivityController<CarExpenseCalculatorActivity> controller = Robolectric.buildActivity(CarExpenseCalculatorActivity.class, next).setup();
        CarExpenseCalculatorActivity expense = controller.get();
        // 2.0 L, 5 seats, local car at 200,000: purchase tax 200000 x 0.0855 = 17,094; compulsory
        // insurance 950; vehicle tax 480; licence fee 500.
        assertEquals("17,094", text(expense, R.id.textview_gouzhishui));
        assertEquals("950", text(expense, R.id.textview_jiaoqiangxian));
        assertEquals("480", text(expense, R.id.textview_chechuanshiyongshui));
        assertEquals("500", text(expense, R.id.textview_shangpaifei));
        assertEquals("19,024", text(expense, R.id.textview_required_expense));
        assertEquals("200,000", text(expense, R.id.textview_naked_car_price));
        // no loan asked for: the whole-price view
        assertEquals(View.VISIBLE, expense.findViewById(R.id.cardViewAllPay).getVisibility());
        assertEquals(View.GONE, expense.findViewById(R.id.linearlayout_buy_car_with_loan_total_expense).getVisibility());
    }

    @Test
    public void noCarAndNoPriceAsksForAPrice() {
        BuyCarCalculatorActivity buy = Robolectric.buildActivity(BuyCarCalculatorActivity.class).setup().get();
        buy.findViewById(R.id.calculator).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void insurancePresetsAndTheLoanFollowThePrice() {
        BuyCarCalculatorActivity buy = Robolectric.buildActivity(BuyCarCalculatorActivity.class).setup().get();
        ((EditText) buy.findViewById(R.id.price)).setText("200000");
        ((RadioButton) buy.findViewById(R.id.yes)).setChecked(true);
        buy.findViewById(R.id.calculator).performClick();
        CarExpenseCalculatorActivity expense = Robolectric.buildActivity(CarExpenseCalculatorActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        // the loan asked for on the first screen: the loan view
        assertEquals(View.GONE, expense.findViewById(R.id.cardViewAllPay).getVisibility());
        assertEquals(View.VISIBLE, expense.findViewById(R.id.linearlayout_buy_car_with_loan_total_expense).getVisibility());

        // full cover at 200,000 (local, 5 seats): third party 1,270 + damage 285+1,900 + no
        // deductible 20% of those 691 + driver 84 + 4 passengers 216 + theft 120+980 + glass 380
        // + natural 300 + water 5% of damage 109 + scratch 570
        assertEquals("6,905", text(expense, R.id.textview_total_business_insurance_expense));
        assertEquals("225,929", text(expense, R.id.textview_total_expense));
        // 30% down over 36 months at 6.4%: the down payment also carries the costs and insurance
        assertEquals("85,929", text(expense, R.id.textview_downpayment));
        assertEquals("4,284", text(expense, R.id.textview_monthly_payment));
        assertEquals("14,242", text(expense, R.id.textview_interest));
        assertEquals("240,171", text(expense, R.id.textview_loan_total_expense));

        // the 全款/贷款 switch heads the page; each preset and loan option shows its word, reached by scrolling
        assertTrue(Views.onScreen(Views.findText(expense.getWindow().getDecorView(), "贷款")));
        View fifty = expense.findViewById(R.id.radiobutton_downpayment_ratio_50);
        fifty.requestRectangleOnScreen(new android.graphics.Rect(0, 0, fifty.getWidth(), fifty.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(fifty));
        assertEquals("50%", text(expense, R.id.radiobutton_downpayment_ratio_50));
        assertEquals("基本险", text(expense, R.id.textview_basic_insurance));
        expense.findViewById(R.id.textview_basic_insurance).performClick();
        assertEquals("4,146", text(expense, R.id.textview_total_business_insurance_expense));
        expense.findViewById(R.id.textview_economy_insurance).performClick();
        assertEquals("4,446", text(expense, R.id.textview_total_business_insurance_expense));
        expense.findViewById(R.id.radiobutton_downpayment_ratio_50).performClick();
        assertEquals("123,470", text(expense, R.id.textview_downpayment));
    }

    @Test
    public void aCarsOfficialPriceIsTakenToTheYuan() throws Exception {
        // a car picked without a price: its official price, 22.99万, is 229,900 yuan
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CarExpenseCalculatorActivity.start(host, "211", null, false);
        CarExpenseCalculatorActivity expense = Robolectric.buildActivity(CarExpenseCalculatorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> text(expense, R.id.textview_car_model_description).contains("2020 Hybrid Comfort"));
        assertEquals("229,900", text(expense, R.id.textview_naked_car_price));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
