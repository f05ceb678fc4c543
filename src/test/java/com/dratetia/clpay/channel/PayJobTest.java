package com.dratetia.clpay.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.dratetia.clpay.R;
import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.data2.PayConfig;
import com.dratetia.clpay.data2.PayParamBuilder;
import com.dratetia.clpay.data2.PayQueryResult;
import com.dratetia.clpay.model.SwitchHolder;
import com.dratetia.clpay.view.BaseClpayDialog;
import com.dratetia.clpay.view.ClPayUpmpActivity;
import com.dratetia.support.cldata.ApiFactory;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order through a channel. The pay server (the server replacement) makes no payment;
 * the channels' SDK stand-ins answer "unpaid" unless the test itself asks them for "paid". The
 * payment's callback hears what the code makes of each answer (onStart is the code's "paid").
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private StubServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<Object> posted = new ArrayList<>();

    private final PayCallback callback = new PayCallback() {
        @Override
        public void onStart() { events.add("paid"); }

        @Override
        public void onSuccess(PayChannel payChannel) { events.add("chose " + payChannel); }

        @Override
        public void onFinish() { events.add("finish"); }

        @Override
        public void onCancel() { events.add("cancel"); }

        @Override
        public void onError(int code, String desc) { events.add("error " + code); }
    };

    @Subscribe
    public void onSwitch(SwitchHolder holder) {
        posted.add(holder);
    }

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
        UPPayAssistEx.setPluginInstalled(false);
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void inPayment() {
        PayContext.setActivity(activity);
        PayContext.setPayListener(callback);
    }

    private void payInCashierWithAlipay(String orderNo) {
        PayConfig config = new PayConfig();
        config.setOrderNo(orderNo);
        config.setAmount("9.90");
        config.setAlipayEnabled(true);
        config.setWechatEnabled(true);
        new PayManager().pay(activity, config, callback);
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog cashier = ShadowDialog.getLatestDialog();
        assertTrue(cashier.isShowing());
        assertEquals(View.GONE, cashier.findViewById(R.id.clpay_payway_select_baidu).getVisibility());
        cashier.findViewById(R.id.clpay_payway_select_alipay).performClick();
    }

    private boolean serverSaysPaid(String orderNo) throws Exception {
        String answer = ApiFactory.create(PayApi.class)
                .getPayData(PayParamBuilder.buildQueryParams("alipay", orderNo)).execute().body();
        return new PayQueryResult(answer).isPaySuccess();
    }

    @Test
    public void orderPickedInCashierGoesThroughPayServerToAlipayAndStaysUnpaid() throws Exception {
        payInCashierWithAlipay("EV20261216001");
        await(2);

        assertEquals("[chose alipay, cancel]", events.toString());
        assertEquals("out_trade_no=EV20261216001&subject=order EV20261216001", PayTask.getLastOrder());
        assertFalse(serverSaysPaid("EV20261216001"));
    }

    @Test
    public void cashierOrderIsPaidWhenAlipayAndTheServerSaySo() throws Exception {
        PayTask.answerNextPay("9000");
        payInCashierWithAlipay("EV20261216002");
        await(2);
        server.setOrderPaid("EV20261216002");

        assertEquals("[chose alipay, paid]", events.toString());
        assertTrue(serverSaysPaid("EV20261216002"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestAsksForPaid() throws Exception {
        inPayment();
        new AlipayChannel().startPay("out_trade_no=EV20261216001&total_fee=9.90");
        await(1);
        assertEquals("[cancel]", events.toString());
        assertEquals("out_trade_no=EV20261216001&total_fee=9.90", PayTask.getLastOrder());
        assertTrue(posted.isEmpty());

        inPayment();
        PayTask.answerNextPay("9000");
        new AlipayChannel().startPay("out_trade_no=EV20261216001&total_fee=9.90");
        await(2);
        assertEquals("[cancel, paid]", events.toString());
        assertEquals(1, posted.size());
        assertTrue(((SwitchHolder) posted.get(0)).getEnabled());
    }

    @Test
    public void wechatPayWithoutWechatReportsNotInstalled() {
        inPayment();
        PayContext.setChannelKey("wx-test-app");
        new WechatPayHandler().startPay("{\"appid\":\"wx-test-app\",\"prepayid\":\"p1\"}");
        assertEquals("[error " + PayErrorCode.NOWECHATINSTALL.getCode() + "]", events.toString());
    }

    @Test
    public void wechatPayAnswerThatCouldNotBeSentReportsAnError() {
        inPayment();
        PayContext.setChannelKey("wx-test-app");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        entry.onResp(answer);
        assertEquals("[error " + PayErrorCode.WECHATFAIL.getCode() + "]", events.toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cashierWithOnlyYwtShowsItsRowAndNoNoWayTip() {
        PayConfig config = new PayConfig();
        config.setOrderNo("EV20261216003");
        config.setAmount("9.90");
        config.setYwtEnabled(true);
        new PayManager().pay(activity, config, callback);
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog cashier = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.clpay_payway_select_ywt).getVisibility());
        assertEquals(View.GONE, cashier.findViewById(R.id.clpay_payway_select_noway_tips).getVisibility());
    }

    @Test
    public void aPayDialogBuiltOnThePayingScreenShows() {
        BaseClpayDialog dialog = new BaseClpayDialog(activity) {};
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void unionPayFailsWithoutPluginAndPaysWhenThePluginSaysSo() {
        inPayment();
        new UpmpPayHandler().startPay("TN-42");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClPayUpmpActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ClPayUpmpActivity.class, started).setup();
        assertEquals("[error " + PayErrorCode.UPMPFAIL.getCode() + "]", events.toString());

        inPayment();
        UPPayAssistEx.setPluginInstalled(true);
        ClPayUpmpActivity upmp = Robolectric.buildActivity(ClPayUpmpActivity.class, started).setup().get();
        ShadowActivity.IntentForResult plugin = shadowOf(upmp).getNextStartedActivityForResult();
        assertNotNull(plugin);
        assertEquals("TN-42", plugin.intent.getStringExtra("paydata"));
        shadowOf(upmp).receiveResult(plugin.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("[error " + PayErrorCode.UPMPFAIL.getCode() + ", paid]", events.toString());
        assertTrue(upmp.isFinishing());
    }
}
