package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.dratetia.support.location.LocationCache;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.CityListYiCheActivity;
import cn.branonex.baojia.ui.ApplyLoanFillInfoActivity;

/** Apply for a car loan: the model's price and down payment, the loan products offered, the details page, the application sent. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLoanJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productsDetailsAndTheApplication() throws Exception {
        // a location saved after the start (LocationCache posts LocationHolder) gives the price pages its city
        AMapLocation fix = new AMapLocation("gps");
        fix.setCity("Shenzhen");
        LocationCache.saveLocation(RuntimeEnvironment.getApplication(), fix);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a depreciation row's "apply for a loan"
        ApplyForLoanActivity.launch(host, "111", "SerSaleSec", null);
        ApplyForLoanActivity loan = Robolectric.buildActivity(ApplyForLoanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ListView products = loan.findViewById(R.id.apply_list_view);
        // the form above, the load-more row below, the products between
        ServerRule.await(() -> products.getAdapter().getCount() > 2);
        assertEquals("Shenzhen", text(loan, R.id.tv_city));
        // the form, its button and the first product within the window (the button took the whole height)
        for (int id : new int[]{R.id.car_name, R.id.et_input_name, R.id.et_input_phone, R.id.rate, R.id.submit}) {
            assertTrue(loan.getResources().getResourceEntryName(id), Views.onScreen(loan.findViewById(id)));
        }
        products.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(products.getChildAt(0).findViewById(R.id.product_name)));
        // the first product (6.31% over 36 months) on the 15.28万 sent: 70% of it lent
        TextView month = products.getChildAt(0).findViewById(R.id.month_price);
        assertTrue(Views.onScreen(month));
        assertEquals("3534元/月", month.getText().toString());
        assertEquals("总成本: 17.30万", ((TextView) products.getChildAt(0).findViewById(R.id.total_price)).getText().toString());
        assertEquals("Aurora E5 2020款2020 Standard Range", text(loan, R.id.car_name));
        assertEquals("经销商最低报价：15.28万", text(loan, R.id.luo_che_price));
        // 30% down over three years by default
        assertEquals("首付:4.58万，还款:36个月", text(loan, R.id.first_pay_price));

        // the details page, opened from the completeness line, gives the career back
        loan.findViewById(R.id.fill_info_tv).performClick();
        Intent fill = shadowOf(loan).getNextStartedActivity();
        ApplyLoanFillInfoActivity details = Robolectric.buildActivity(ApplyLoanFillInfoActivity.class, fill).setup().get();
        details.findViewById(R.id.layout_one).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.finish();
        shadowOf(loan).receiveResult(fill, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals("信息完整度 7%", text(loan, R.id.fill_info_tv));

        ((EditText) loan.findViewById(R.id.et_input_name)).setText("Han Meimei");
        ((EditText) loan.findViewById(R.id.et_input_phone)).setText("13900139000");
        ((EditText) loan.findViewById(R.id.et_input_vercode)).setText("1234");
        loan.findViewById(R.id.submit).performClick();
        ServerRule.await(() -> serverRule.server.store().list("loan_requests").size() == 1);
        JsonObject sent = serverRule.server.store().list("loan_requests").get(0).getAsJsonObject();
        assertEquals("13900139000", sent.get("usertel").getAsString());
        assertEquals("15.28", sent.get("carprice").getAsString());
        // the products preselected: the first three offered, as package_product_promotion
        assertTrue(sent.get("schemes").getAsString(), sent.get("schemes").getAsString().startsWith("801_81_"));
        // the third career (企业主) goes by its server code
        assertEquals("74", sent.get("career").getAsString());

        // the city line opens the city list, and the city chosen there is shown
        loan.findViewById(R.id.tv_city).performClick();
        Intent cityList = shadowOf(loan).getNextStartedActivity();
        assertEquals(CityListYiCheActivity.class.getName(), cityList == null ? null : cityList.getComponent().getClassName());
        shadowOf(loan).receiveResult(cityList, Activity.RESULT_OK,
                new Intent().putExtra("tag_city_id", "310100").putExtra("tag_city_name", "Shanghai"));
        assertEquals("Shanghai", text(loan, R.id.tv_city));

        fix.setCity("");
        LocationCache.saveLocation(RuntimeEnvironment.getApplication(), fix);
    }
}
