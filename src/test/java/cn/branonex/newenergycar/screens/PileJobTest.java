package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.forum.ForumConfigModel;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.pile.NearbyPileFragment;
import cn.branonex.newenergycar.ui.pile.PileDetailActivity;
import cn.branonex.newenergycar.ui.pile.PileErrorInfoActivity;
import cn.branonex.newenergycar.ui.pile.PileErrorMapActivity;
import cn.branonex.newenergycar.ui.pile.PileSearchResultActivity;
import cn.branonex.newenergycar.ui.pile.PileSearchActivity;
import cn.branonex.newenergycar.utils.ViewContextUtilsKt;
import cn.branonex.newenergycar.utils.location.CityPrefs;
import cn.branonex.newenergycar.utils.location.ConfigPrefs;

/** Charging piles: the charge_pile link, the nearby list by distance, a station's detail, an error report. */
@RunWith(RobolectricTestRunner.class)
public class PileJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** the common config MainActivity stores at start (its supported cities) */
    private void loadConfig() throws Exception {
        ForumConfigModel c = ViewContextUtilsKt.getFeedService().getCommonConfig().execute().body().getData();
        ConfigPrefs.saveConfig(c, RuntimeEnvironment.getApplication());
    }

    @Test
    public void pileLinkOpensPileSearchOnlyInASupportedCity() throws Exception {
        loadConfig();
        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "110100", "Beijing");
        Intent i = DeepLinks.open("newenergycar://charge_pile/host");
        assertEquals(PileSearchActivity.class.getName(), i.getComponent().getClassName());

        CityPrefs.saveCity(RuntimeEnvironment.getApplication(), "440300", "Shenzhen");
        i = DeepLinks.open("newenergycar://charge_pile/host");
        // the config's other_link in the browser instead
        assertEquals(CommonBrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(serverRule.server.url() + "/h5.app.example/pile/other", i.getStringExtra("news_url"));
    }

    @Test
    public void nearbyStationsNearestFirstThenDetail() throws Exception {
        // what PileSearchActivity's list button sends for the map's centre at Chaoyang Park, 10 km across
        Bundle args = new Bundle();
        args.putDouble("lat", 39.94);
        args.putDouble("lon", 116.478);
        args.putFloat("range", 10f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment_class", NearbyPileFragment.class).putExtra("args", args);
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        // both stations laid out one under the other, each with its 导航
        assertTrue(Views.onScreen(Views.findText(list[0], "Chaoyang Park Chargers")));
        assertTrue(Views.onScreen(Views.findText(list[0], "Wangjing SOHO Chargers")));
        assertTrue(Views.onScreen(Views.findText(list[0].getChildAt(1), "导航")));
        View first = DeepLinks.row(list[0], 0);
        assertEquals("Chaoyang Park Chargers", ((TextView) first.findViewById(R.id.cell_pile_tv_name)).getText().toString());
        View second = DeepLinks.row(list[0], 1);
        assertEquals("Wangjing SOHO Chargers", ((TextView) second.findViewById(R.id.cell_pile_tv_name)).getText().toString());
        assertEquals("6.23公里", ((TextView) second.findViewById(R.id.cell_pile_tv_mile)).getText().toString());
        assertEquals("快充4个", ((TextView) second.findViewById(R.id.cell_pile_tv_fast)).getText().toString());
        assertEquals("慢充10个", ((TextView) second.findViewById(R.id.cell_pile_tv_slow)).getText().toString());

        second.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        PileDetailActivity d = Robolectric.buildActivity(PileDetailActivity.class, detail).setup().visible().get();
        TextView title = d.findViewById(R.id.tvTitle);
        ServerRule.await(() -> title.getText().length() > 0);
        assertEquals("Wangjing SOHO Chargers", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(d.getWindow().getDecorView(), "纠错")));
        assertTrue(Views.onScreen(Views.findText(d.getWindow().getDecorView(), "导航")));
        assertEquals("Wangjing SOHO B2, Beijing", ((TextView) d.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("6.23公里", ((TextView) d.findViewById(R.id.tvDistance)).getText().toString());
        // the page scrolls down to the opening hours and the pay type
        TextView payTime = d.findViewById(R.id.tvPayTime);
        TextView payType = d.findViewById(R.id.tvPayType);
        assertEquals("07:00-23:00", payTime.getText().toString());
        assertEquals("app", payType.getText().toString());
        payType.requestRectangleOnScreen(new Rect(0, 0, payType.getWidth(), payType.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(payTime));
        assertTrue(Views.onScreen(payType));
    }

    @Test
    public void errorReportIsStoredForTheStation() throws Exception {
        // the station page's "纠错", then "信息错误" in the chooser
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PileDetailActivity.class)
                .putExtra("keyId", "702").putExtra("keyDistance", "6.23公里");
        PileDetailActivity d = Robolectric.buildActivity(PileDetailActivity.class, detail).setup().get();
        TextView title = d.findViewById(R.id.tvTitle);
        ServerRule.await(() -> title.getText().length() > 0);
        d.findViewById(R.id.tvUpdate).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("702", intent.getStringExtra("keyId"));
        PileErrorInfoActivity a = Robolectric.buildActivity(PileErrorInfoActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = a.findViewById(R.id.etContent);
        assertTrue(content.getHint().length() > 0);
        assertTrue(Views.onScreen(Views.findText(a.getWindow().getDecorView(), "提交")));
        // the first photo slot adds photos: the menu offers the camera and the album
        TextView add = Views.findText(a.findViewById(R.id.recyclerPhotos), "添加照片");
        assertTrue(Views.onScreen(add));
        ((View) add.getParent()).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("拍照|从相册选择|取消|", Views.texts(menu));
        content.setText("two piles broken");
        a.findViewById(R.id.tvConfirm).performClick();
        ServerRule.await(() -> serverRule.server.store().list("charge_reports").size() == 1);
        JsonObject report = serverRule.server.store().list("charge_reports").get(0).getAsJsonObject();
        assertEquals("702", report.get("id").getAsString());
        assertEquals("two piles broken", report.get("content").getAsString());
        assertTrue(report.get("report_type").getAsString().equals("2"));
    }

    /** the tip that the report screens show after their report's answer */
    private static String tipText() throws Exception {
        ServerRule.settle();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        return ((TextView) tips.findViewById(R.id.clui_tips_img_text)).getText().toString();
    }

    @Test
    public void aRefusedReportSaysWhy() throws Exception {
        // a station that the server no longer knows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PileErrorInfoActivity.class).putExtra("keyId", "999");
        PileErrorInfoActivity a = Robolectric.buildActivity(PileErrorInfoActivity.class, intent).setup().visible().get();
        ((EditText) a.findViewById(R.id.etContent)).setText("two piles broken");
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("no station 999", tipText());
    }

    @Test
    public void aStationThatCannotLoadSaysSo() throws Exception {
        // no network: the station's detail request fails
        serverRule.server.stop();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PileDetailActivity.class)
                .putExtra("keyId", "702").putExtra("keyDistance", "6.23公里");
        Robolectric.buildActivity(PileDetailActivity.class, detail).setup().visible().get();
        assertEquals("网络不给力", tipText());
    }

    /** AMap's input tips service (online, no replacement here): answers each query with the places whose name holds it */
    @Implements(Inputtips.class)
    public static class ShadowInputtips {
        @RealObject
        Inputtips real;
        private Inputtips.InputtipsListener listener;

        @Implementation
        protected void setInputtipsListener(Inputtips.InputtipsListener l) {
            listener = l;
        }

        @Implementation
        protected void requestInputtipsAsyn() {
            List<Tip> tips = new ArrayList<>();
            for (String[] p : new String[][]{{"B0FFWJ01", "Wangjing SOHO", "Futong East St 1"}, {"B0FFWJ02", "Wangjing Park", "Wangjing West Rd"},
                    {"B0FFCY01", "Chaoyang Park", "Chaoyang Park Rd 1"}}) {
                if (!p[1].contains(real.getQuery().getKeyword())) continue;
                Tip t = new Tip();
                t.setID(p[0]);
                t.setName(p[1]);
                t.setAddress(p[2]);
                tips.add(t);
            }
            listener.onGetInputtips(tips, 1000);
        }
    }

    @Test
    @Config(shadows = ShadowInputtips.class, instrumentedPackages = "com.amap.api.services.help")
    public void searchBoxTipsHandThePickedPlaceBack() throws Exception {
        // the map screen's search box
        PileSearchActivity map = Robolectric.buildActivity(PileSearchActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the map leaves room for the search box and its two buttons
        assertTrue(Views.onScreen(map.findViewById(R.id.llEnter)));
        assertTrue(Views.onScreen(map.findViewById(R.id.ivNavi)));
        assertTrue(Views.onScreen(map.findViewById(R.id.ivList)));
        map.findViewById(R.id.llEnter).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(1001, sent.requestCode);
        PileSearchResultActivity a = Robolectric.buildActivity(PileSearchResultActivity.class, sent.intent).setup().get();
        EditText input = a.findViewById(R.id.etInput);
        RecyclerView list = a.findViewById(R.id.recyclerContent);
        input.setText("Wangjing");
        assertEquals(2, list.getAdapter().getItemCount());
        View park = DeepLinks.row(list, 1);
        assertEquals("Wangjing Park", ((TextView) park.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Wangjing West Rd", ((TextView) park.findViewById(R.id.tvContent)).getText().toString());
        // only spaces clear the list
        input.setText("  ");
        assertEquals(0, list.getAdapter().getItemCount());
        input.setText("Chaoyang");
        DeepLinks.row(list, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("B0FFCY01", shadowOf(a).getResultIntent().getStringExtra("poiData"));
        assertEquals("Chaoyang Park", shadowOf(a).getResultIntent().getStringExtra("poiName"));
    }

    @Test
    public void wrongPlaceIsReportedWithTheAddressUnderThePin() throws Exception {
        // the station page's "纠错", then "位置错误" in the chooser
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PileDetailActivity.class)
                .putExtra("keyId", "702").putExtra("keyDistance", "6.23公里");
        PileDetailActivity d = Robolectric.buildActivity(PileDetailActivity.class, detail).setup().get();
        TextView title = d.findViewById(R.id.tvTitle);
        ServerRule.await(() -> title.getText().length() > 0);
        d.findViewById(R.id.tvUpdate).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("702", intent.getStringExtra("id"));
        PileErrorMapActivity a = Robolectric.buildActivity(PileErrorMapActivity.class, intent).setup().get();
        // the guide shows once; closing it is remembered
        assertEquals(View.VISIBLE, a.findViewById(R.id.groupClose).getVisibility());
        a.findViewById(R.id.tvClose).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.groupClose).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(PileErrorMapActivity.class, intent).setup().get()
                .findViewById(R.id.groupClose).getVisibility());
        // the map SDK answers the reverse geocode of the pin's place
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("Futong East St 6, Chaoyang, Beijing");
        a.onRegeocodeSearched(new RegeocodeResult(null, address), 1000);
        a.findViewById(R.id.tvConfirm).performClick();
        ServerRule.await(() -> serverRule.server.store().list("charge_reports").size() == 1);
        JsonObject report = serverRule.server.store().list("charge_reports").get(0).getAsJsonObject();
        assertEquals("702", report.get("id").getAsString());
        assertEquals("Futong East St 6, Chaoyang, Beijing", report.get("content").getAsString());
        assertEquals("1", report.get("report_type").getAsString());
    }

    @Test
    public void aRefusedWrongPlaceSaysWhy() throws Exception {
        // a station that the server no longer knows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PileErrorMapActivity.class).putExtra("id", "999");
        PileErrorMapActivity a = Robolectric.buildActivity(PileErrorMapActivity.class, intent).setup().get();
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("no station 999", tipText());
    }
}
