package com.dratetia.support.clwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.support.clwebview.bridge.defaults.DefaultWebViewBridge;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's WebView. Pages call native code through the JS bridge: a
 * {@code dratetiaJSBridge://host/action?query#callback} URI, either posted to
 * {@code window.__CLMessageCenter.postMessage(uri)} or navigated to; the bridge's hosts
 * ({@code bridge/defaults/DefaultWebViewBridge}, {@code hosts/*}) turn each action into a call of
 * the page owner's {@link PageOwner}, which answers through {@link #sendCallBackMessage}. Page events
 * (start, progress, finish, errors, file chooser, permissions) go to the same listener.
 */
public class CLWebView extends WebView {

    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$.]*");

    private PageOwner eventListener;
    private final DefaultWebViewBridge bridge;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String loginUid;
    private String loginToken;

    public CLWebView(Context context) {
        this(context, null);
    }

    public CLWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
        bridge = new DefaultWebViewBridge(this);
        bridge.init();
    }

    public void setEventListener(PageOwner listener) {
        this.eventListener = listener;
    }

    public PageOwner getEventListener() {
        return eventListener;
    }

    /**
     * The signed-in user: pages of the maker's hosts get the login cookie {@code dratetia_auth}
     * with the token (as the API servers do); a null token clears it from later loads.
     */
    public void setLoginInfo(String uid, String token) {
        this.loginUid = uid;
        this.loginToken = token;
        String url = getUrl();
        if (url != null) {
            applyLoginCookie(url);
        }
    }

    public String getLoginUid() {
        return loginUid;
    }

    private void applyLoginCookie(String url) {
        if (!UrlChecker.isTrustedUrl(url)) {
            return;
        }
        try {
            CookieManager.getInstance().setCookie(url, TextUtils.isEmpty(loginToken)
                    ? "dratetia_auth=; Max-Age=0" : "dratetia_auth=" + loginToken);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            applyLoginCookie(url);
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        applyLoginCookie(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** Hands a bridge message (a bridge URI) to the bridge's dispatchers. */
    public void dispatchBridgeMessage(String message) {
        bridge.dispatch(message);
    }

    /**
     * Calls the page function named by the message's callback name with the message's JSON, on the
     * main thread. A message without a (well-formed) callback name is dropped.
     */
    public void sendCallBackMessage(final CLWebCallBackMessage message) {
        if (message == null) {
            return;
        }
        final String name = message.getCallBackName();
        if (TextUtils.isEmpty(name) || !CALLBACK_NAME.matcher(name).matches()) {
            return;
        }
        final String script = "window." + name + " && window." + name + "(" + message.toJson() + ");";
        Runnable run = () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(script, null);
            } else {
                super.loadUrl("javascript:" + script);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    public void pausePage() {
        onPause();
    }

    public void resumePage() {
        onResume();
    }

    public void refreshPage() {
        reload();
    }

    private boolean overrideUrl(WebView view, String url, boolean isRedirect) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (UrlChecker.SCHEME.equalsIgnoreCase(uri.getScheme())) {
            bridge.dispatch(url);
            return true;
        }
        if (eventListener == null) {
            return false;
        }
        if (eventListener.shouldOverrideUrlLoading(uri)) {
            return true;
        }
        String newUrl = eventListener.urlToLoad(view, url, isRedirect);
        if (newUrl == null) {
            // the owner has handled the address (opened a screen, or asks first)
            return true;
        }
        if (newUrl.equals(url)) {
            return false;
        }
        loadUrl(newUrl);
        return true;
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrl(view, url, false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean redirect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect();
            return overrideUrl(view, request.getUrl().toString(), redirect);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (eventListener != null) {
                eventListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (eventListener != null) {
                eventListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (eventListener != null) {
                eventListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (eventListener != null) {
                eventListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // only the page itself counts as a failed page, not its pictures or scripts
            if (request.isForMainFrame() && eventListener != null) {
                eventListener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (eventListener != null) {
                eventListener.onReceivedSslError(view, handler, error);
            }
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (eventListener != null) {
                return eventListener.shouldInterceptRequest(view, request);
            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (eventListener != null) {
                return eventListener.shouldInterceptRequest(view, url);
            }
            return null;
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (eventListener != null) {
                eventListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (eventListener != null) {
                return eventListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return false;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (eventListener != null) {
                eventListener.onPermissionRequest(request);
            } else {
                request.deny();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (eventListener != null) {
                eventListener.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (eventListener != null) {
                eventListener.onShowCustomView(view, callback);
            }
        }
    }

    /**
     * What the page's owner does for the page: the bridge's actions (see the hosts for which
     * action reaches which method), each named after its action, and the page events, each named
     * after the WebViewClient or WebChromeClient callback it relays. Members that nothing calls and
     * whose use shows no meaning keep their short names.
     */
    public interface PageOwner {
        // ---- bridge actions
        /** ui/config: default navigation, share menu entries ("menu:..."), back button, menu */
        void config(boolean useDefNav, List<String> shareTypes, boolean useClJs, boolean showBackBtn, boolean showMenu);

        /** ui/setTitle */
        void setTitle(String title);

        void a(String js);

        void shareChannels(String clMessage, String wxMessage, String wxTimeline, String qq, String sina, String sms, Boolean copy, CLWebCallBackMessage callback);

        /** ui/share */
        void share(CLWebCallBackMessage result, WebShareInfo shareContent);

        /** ui/pickPhoto: 0 ask album or camera, 1 camera, 2 one photo of the album */
        void pickPhoto(int pickerType, CLWebCallBackMessage callback);

        /** app/wxBindInfo */
        void wxBindInfo(CLWebCallBackMessage callback);

        /** app/login */
        void login(CLWebCallBackMessage callback);

        /** app/loginWithUserInfo */
        void loginWithUserInfo(String comeFrom, CLWebCallBackMessage callback);

        /** app/chooseCarType */
        void chooseCarType(CLWebCallBackMessage callback);

        /** ui/openUrl */
        void openUrl(String newsUrl, CLWebCallBackMessage callback);

        /** app/checkBindPhone */
        void checkBindPhone(CLWebCallBackMessage callback);

        /** openApi/getUnionUID */
        void getUnionUID(String appId, CLWebCallBackMessage callback);

        void m(CLWebCallBackMessage callback);

        /** app/bindPhone */
        void bindPhone(CLWebCallBackMessage callback);

        /** openApi/getToken */
        void getToken(Uri url);

        /** app/openInWeixin */
        void openInWeixin(String url, CLWebCallBackMessage callback);

        /** app/getLocation */
        void getLocation(CLWebCallBackMessage callback);

        void awaitOrderResult8(String orderNo, String price, CLWebCallBackMessage callback);

        void awaitOrderResult9(String orderNo, String price, CLWebCallBackMessage callback);

        void awaitResultPage10(String resultUrl, String endBtn, String cancelBtn, String extra, CLWebCallBackMessage callback);

        /** app/pay */
        void pay(String orderNo, String price, String channels, String returnUrl, CLWebCallBackMessage callback, boolean useWebPay);

        /** data/track */
        void track(String eventId, String eventParam);

        /** ui/setRightButton */
        void setRightButton(String text, String iconUrl, String jsFunction, CLWebCallBackMessage callback);

        void a(String type, String type1, CLWebCallBackMessage callback, CLWebCallBackMessage moneyCallback);

        void g(String type, CLWebCallBackMessage callback);

        void p(CLWebCallBackMessage callback);

        void n(CLWebCallBackMessage callback);

        void b(CLWebCallBackMessage callback);

        void n(String id, CLWebCallBackMessage callback);

        /** ui/showLoading */
        void showLoading(boolean show, CLWebCallBackMessage callback);

        void a(String eventId, String eventParams, String channel, String url, String sign, CLWebCallBackMessage callback);

        void a(String first, String second, String third, String fourth, CLWebCallBackMessage callback);

        void b(String first, String second, String third, String fourth, CLWebCallBackMessage callback);

        void c(String type, CLWebCallBackMessage callback);

        /** app/isLogin */
        void isLogin(CLWebCallBackMessage callback);

        /** ui/showNavigationBar */
        void showNavigationBar(boolean isDisplay, CLWebCallBackMessage callback);

        void q(CLWebCallBackMessage callback);

        void a();

        void a(CLWebCallBackMessage callback);

        void i(CLWebCallBackMessage callback);

        void a(String type, CLWebCallBackMessage callback);

        void i(String json, CLWebCallBackMessage callback);

        void j(String json, CLWebCallBackMessage callback);

        void f(String json, CLWebCallBackMessage callback);

        /** ui/close */
        void close(CLWebCallBackMessage callback);

        void d(String type, CLWebCallBackMessage callback);

        /** openApi/authorize */
        void authorize(String json, CLWebCallBackMessage callback);

        void m(String json, CLWebCallBackMessage callback);

        /** app/toLogin */
        void toLogin(CLWebCallBackMessage callback);

        void a(int mode, int teamId, CLWebCallBackMessage callback);

        /** app/pickContact */
        void pickContact(CLWebCallBackMessage callback);

        /** app/loginWithTheme */
        void loginWithTheme(String comeFrom, String mainColor, CLWebCallBackMessage callback);

        /** data/post */
        void post(String url, String content, CLWebCallBackMessage callback);

        void c(CLWebCallBackMessage callback);

        void d(CLWebCallBackMessage callback);

        void b(String type, CLWebCallBackMessage callback, CLWebCallBackMessage dismissCallback);

        void a(String type, CLWebCallBackMessage callback, CLWebCallBackMessage dismissCallback);

        // ---- page events
        /** true: the owner has taken the address, the page does not load it */
        boolean shouldOverrideUrlLoading(Uri uri);

        void onProgressChanged(WebView view, int newProgress);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        /** the address to load instead of url (url itself: load it; null: the owner handled it) */
        String urlToLoad(WebView view, String url, boolean isRedirect);

        /** page finished */
        void onPageFinished(WebView view, String url);

        /** a resource of the page loads */
        void onLoadResource(WebView view, String url);

        void onReceivedError(WebView view, int code, String desc, String url);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams);

        void onPermissionRequest(PermissionRequest request);

        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    }
}
