package com.dratetia.support.clwebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dratetia.support.cldata.ApiFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's WebView loads a page of the maker's h5 host from the server replacement; the page's
 * bridge calls (posted to window.__CLMessageCenter or navigated to as dratetiaJSBridge:// URIs)
 * reach the page owner's listener, whose answer goes back to the page's callback function.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    private StubServer server;
    private CLWebView webView;
    private final List<String> calls = new ArrayList<>();
    private final List<WebEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new CLWebView(activity);
        webView.setEventListener(recorder());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onWebEvent(WebEvent event) {
        events.add(event);
    }

    @Test
    public void pageFromTheServerCallsNativeAndGetsTheAnswer() throws Exception {
        String page = ApiFactory.host("http://h5.app.example/lab/apply");
        webView.loadUrl(page);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(page.startsWith(server.url()));
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(in.read() != -1);
        }

        // the page posts a bridge call to the JS interface the WebView gives it
        Object center = shadow.getJavascriptInterface("__CLMessageCenter");
        assertNotNull(center);
        Method post = center.getClass().getMethod("postMessage", String.class);
        post.invoke(center, "dratetiaJSBridge://ui/setTitle?title=" + Uri.encode("新能源") + "#onTitle");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("title:新能源", calls.get(0));

        // a navigation to a bridge URI: the login check answers the page's callback
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "dratetiaJSBridge://app/isLogin#__cb_1"));
        assertEquals("isLogin", calls.get(1));
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.__cb_1 && window.__cb_1({"));
        assertTrue(js, js.contains("\"status\":-1") && js.contains("\"message\":\"用户未登陆\""));

        // an action no host has: the page hears -10000, the owner nothing
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "dratetiaJSBridge://ui/nothing#__cb_2");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"status\":-10000"));
        assertEquals(2, calls.size());

        // notifications go to the app's screens on EventBus
        EventBus.getDefault().register(this);
        webView.dispatchBridgeMessage("dratetiaJSBridge://notification/post?action=action_member_lv_test_complete");
        assertEquals("action_member_lv_test_complete", events.get(0).getAction());
    }

    @Test
    public void bridgeCallsFromAPageNotFromTheWebAreRefused() {
        webView.loadUrl("file:///android_asset/page.html");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "dratetiaJSBridge://app/isLogin#__cb_1");
        assertTrue(calls.isEmpty());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void otherAddressesGoToTheOwner() {
        webView.loadUrl(ApiFactory.host("http://h5.app.example/topic/1"));
        // the owner answers another address to load instead
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://h5.app.example/topic/2"));
        assertEquals("http://h5.app.example/topic/2?from=app", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void signingOutRemovesTheLoginCookie() {
        String page = ApiFactory.host("http://h5.app.example/lab/apply");
        webView.loadUrl(page);
        webView.setLoginInfo("7", "token7");
        assertTrue(CookieManager.getInstance().getCookie(page).contains("token7"));
        webView.setLoginInfo(null, null);
        String cookie = CookieManager.getInstance().getCookie(page);
        assertTrue(cookie, cookie == null || !cookie.contains("token7"));
    }

    @Test
    public void anActionThatFailsAnswersThePageInsteadOfCrashing() {
        webView.loadUrl(ApiFactory.host("http://h5.app.example/lab/apply"));
        webView.setEventListener((CLWebView.PageOwner) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CLWebView.PageOwner.class}, (proxy, method, args) -> {
                    throw new IllegalArgumentException("owner failed");
                }));
        webView.dispatchBridgeMessage("dratetiaJSBridge://app/isLogin#__cb_1");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"status\":-10000"));
    }

    private CLWebView.PageOwner recorder() {
        return (CLWebView.PageOwner) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CLWebView.PageOwner.class}, (proxy, method, args) -> {
                    Class<?>[] p = method.getParameterTypes();
                    if (method.getName().equals("setTitle") && p.length == 1 && p[0] == String.class) {
                        calls.add("title:" + args[0]);
                    } else if (method.getName().equals("isLogin") && p.length == 1) {
                        calls.add("isLogin");
                        CLWebCallBackMessage m = (CLWebCallBackMessage) args[0];
                        m.setStatus(-1);
                        m.setMessage("用户未登陆");
                        webView.sendCallBackMessage(m);
                    } else if (method.getName().equals("urlToLoad") && p.length == 3 && p[0] == WebView.class && p[2] == boolean.class) {
                        return args[1] + "?from=app";
                    } else if (method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return null;
                });
    }
}
