package com.dratetia.clpay.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.clpay.channel.PayCallbackHelper;
import com.dratetia.clpay.channel.PayChannel;

/**
 * Pays on the bank's web cashier (China Merchants Bank "一网通"): the pay info is the page's url or
 * its HTML. Reaching the payment's return page ends it as paid by the bank's page; leaving the page
 * before that cancels the payment.
 */
public class ClPayYwtWebViewActivity extends Activity {

    public static final String EXTRA_PAY_INFO = "payinfo_key";
    /** The page the bank's cashier goes to when the payment is done. */
    public static final String RETURN_MARK = "clpay_return";

    protected final PayCallbackHelper callbackHelper = new PayCallbackHelper();
    private boolean done;
    protected WebView webView;

    protected PayChannel channel() {
        return PayChannel.YWT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPageUrl(url);
            }
        });
        String payInfo = getIntent().getStringExtra(EXTRA_PAY_INFO);
        if (TextUtils.isEmpty(payInfo)) {
            finish();
        } else if (payInfo.startsWith("http://") || payInfo.startsWith("https://")) {
            webView.loadUrl(payInfo);
        } else {
            webView.loadDataWithBaseURL(null, payInfo, "text/html", "utf-8", null);
        }
    }

    /**
     * @return true when the url ends the payment
     */
    protected boolean onPageUrl(String url) {
        if (url != null && url.contains(RETURN_MARK)) {
            done = true;
            callbackHelper.dispatchSuccess(channel());
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (!done) {
            done = true;
            callbackHelper.dispatchCancel(channel());
        }
        super.onDestroy();
    }
}
