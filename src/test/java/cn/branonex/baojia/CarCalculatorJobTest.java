package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
    }

    @Test
    public void noCarAndNoPriceAsksForAPrice() {
        BuyCarCalculatorActivity buy = Robolectric.buildActivity(BuyCarCalculatorActivity.class).setup().get();
        buy.findViewById(R.id.calculator).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
