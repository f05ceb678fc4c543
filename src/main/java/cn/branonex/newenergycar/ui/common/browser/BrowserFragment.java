/*
 * Hosts a CLWebView page inside a fragment. initPage reads the launch arguments and sends URLs
 * that map to native screens or other apps there; any other URL is loaded with common parameters,
 * optional extra headers and an optional privacy confirmation. The WebViewDelegate methods, which
 * this fragment registers with a JsBridgeHandler, drive the progress bar, the error view, script
 * injection and request reporting. Share results, broadcasts and photo-picker outcomes become
 * callback messages sent back to the page. onDestroy nulls webView, so deferred UI work checks it
 * again before use.
 */
package cn.branonex.newenergycar.ui.common.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import account.AccountHelper;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ad.AdLogger;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.courier.community.CommunityCourier;
import cn.branonex.newenergycar.event.Empty;
import cn.branonex.newenergycar.common.share.ShareManager;
import cn.branonex.newenergycar.share2.WebShareContent;
import cn.branonex.newenergycar.ui.BroadcastFragment;
import cn.branonex.newenergycar.utils.DownloadHelper;
import cn.branonex.newenergycar.utils.GsonUtils;
import cn.branonex.newenergycar.utils.UrlUtils;
import cn.branonex.newenergycar.utils.deeplink.DeepLinkRouter;
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.libraries.clcommunity.util.InfoRouter;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.clad.advert.AdLinkOpener;
import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.clwebview.CLWebView;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.ClwelfareCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class BrowserFragment extends BroadcastFragment implements JsBridgeHandler.WebViewDelegate, CommonBrowserActivity.ActivityListener {

    private Context context;
    private View rootView;
    /**
     * Start URL from the arguments. parseHeadJson may replace it with a copy that has cl_head_json
     * removed, and the share data, request reporting and the open-in-browser item all read this
     * field.
     */
    private String url;
    /**
     * Ad zone passed to AdLogger. reportInject does nothing unless both this and injectJs2 are
     * non-empty.
     */
    private String zoneId;
    /**
     * Script URL added to the page head once per document in onPageFinished; it is also handed to
     * JsBridgeHandler.
     */
    private String injectJs;
    private String injectJs2;// for analy
    private String title;
    /**
     * From extra_type. Value 1 hides the share item and enables the main-screen hop on navigation;
     * value 2 closes the page after processUrl routes a URL elsewhere.
     */
    private int type;
    /**
     * From extra_jump. Value 1 works with type 1 on navigation, 2 enables redirect skipping in
     * goBackOrClose, and 3 resolves ad activity links first; 4 is what this class passes to the
     * page it opens for a resolved link.
     */
    private int jumpType;
    /**
     * Extra request headers taken from cl_head_json; null means a plain loadUrl.
     */
    private Map<String, String> headers;

    private CLWebView webView;
    private ClToolbar toolbar;
    private ProgressBar progressBar;

    private View closeView;
    private DratetiaPtrRefresh refreshLayout;
    private View errorView;
    private View retryView;

    /**
     * Sticky. Once any URL carries cl_need_tbsdk=1, every later http(s) URL checked by handleUrl
     * is offered to courierClient first.
     */
    private boolean tbsChecked = false;
    private boolean progressEnabled = true;
    private ClwelfareCourierClient courierClient = CourierManager.getInstance().getModule(ClwelfareCourierClient.class);
    /**
     * Scheme prefixes that handleUrl swallows. It stays null when the config value is "0", which
     * turns the filter off.
     */
    private String[] blackList;

    private ShareManager shareHelper;
    private WebShareContent shareData;

    /**
     * Set in onPageFinished and cleared in onPageStarted; onResume resumes only a page that has
     * finished loading.
     */
    private boolean pageLoaded;

    /**
     * Sent back to the page with status 1 when action_add_car_activity_finish is received.
     */
    private com.dratetia.support.clwebview.CLWebCallBackMessage pendingCallback;
    private JsBridgeHandler webController;
    /**
     * Created only at the end of initPage, so it stays null when initPage returns early; onDestroy
     * checks for that.
     */
    private BrowserEventBridge eventBridge;

    /**
     * Runs after every finished load. It builds a script element whose text declares start_loan
     * and open_loan, which forward to __ILoan__, and appends it to the body through a javascript:
     * URL.
     */
    private void injectLoanScript() {

        String content = "var script = document.createElement(\"script\");" +
                "script.text = " +
                "function start_loan(params){ " +
                "          __ILoan__.start_loan(params);" +
                "       };" +
                "       " +
                "function open_loan(){ " +
                "          __ILoan__.open_loan();" +
                "       };";
        content += "document.body.appendChild(script);";

        webView.loadUrl("javascript:" + content);

    }

    /**
     * getGlobalVisibleRect fills the rect and returns whether any part of the view is on screen;
     * the result decides whether resumePage is called.
     */
    boolean isWebViewVisible() {
        Rect rect = new Rect();
        return webView.getGlobalVisibleRect(rect);
    }


    @Override
    public void onPhotoCancel() {
        webController.cancelFileChooser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result claimed by ActivityResultRouter is not passed on to the bridge, so each request
        // code is handled in one place only.
        if (ActivityResultRouter.getInstance().handleResult(requestCode, resultCode, data)) {
            return;
        }
        webController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back key only while history exists. goBackOrClose can still close the page
        // when jumpType is 2 and the history holds only a redirect.
        if (webView.canGoBack()) {
            goBackOrClose();
            return true;
        }

        return false;
    }

    @Subscribe
    public void onBrowserEvent(Empty event) {
        event.getValue();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult result = webView.getHitTestResult();
        final String extra = result.getExtra();
        // Hit types 5 and 8 are WebView.HitTestResult.IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so the
        // save item appears only for images.
        if (result.getType() == 5 || result.getType() == 8) {
            menu.add(0, 1, 0, "保存到手机").setOnMenuItemClickListener(item -> {
                // extra holds the image address. Anything that is neither a data: URL nor a valid
                // URL shows an error toast instead of starting a download.
                if (!URLUtil.isDataUrl(extra) && !URLUtil.isValidUrl(extra)) {
                    Toast.makeText(v.getContext(), "错误的图片地址", Toast.LENGTH_LONG).show();
                } else {
                    // Passing the handler in a WeakReference means the download does not keep it
                    // strongly reachable.
                    DownloadHelper.downloadImage(v.getContext(), extra, new WeakReference<>(handler));
                }
                return false;
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = inflater.getContext();

        // The inflated root is kept across view re-creation, so initViews and initPage run once
        // per fragment instance and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.browser_page_fragment_layout, container, false);
            initViews(rootView);
            initPage();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the view from its parent before destroying it, then blanks and clears it. Any
        // failure is only logged, so the event bridge below is still unregistered.
        try {
            if (webView != null) {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }

                webView.loadUrl("about:blank");
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
                // With the field null, the deferred UI-thread actions and the retry listener skip
                // their work after destruction.
                webView = null;
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }

        if (eventBridge != null) {
            eventBridge.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pausePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only when the current page has finished loading and the view is on screen.
        // onPageFinished covers the case where loading ends after onResume.
        if (webView != null && pageLoaded && isWebViewVisible()) {
            webView.resumePage();
        }
    }

    private Map<String, String> parseHeadJson(String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            String head_json = uri.getQueryParameter("cl_head_json");
            if (TextUtils.isEmpty(head_json)) {
                return null;
            }
            // The pattern also removes the & characters that follow, so the next parameter moves
            // into place; a trailing & or ? left behind is cut below.
            urlStr = urlStr.replaceAll("cl_head_json=[^&#]*&*", "");

            if (urlStr.endsWith("&") || urlStr.endsWith("?")) {
                urlStr = urlStr.substring(0, urlStr.length() - 1);
            }

            url = urlStr;

            Type type = new TypeToken<Map<String, String>>(){}.getType();

            return GsonUtils.getGson().fromJson(head_json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the caller should load rawUrl at once: when there is no cl_party_name, no
     * activity, or any exception. Otherwise it shows PrivacyConfirm and returns false. Confirming
     * loads the URL without cl_party_name, and declining finishes the activity.
     */
    private boolean needPrivacyConfirm(String rawUrl) {
        try {
            Uri uri = Uri.parse(rawUrl);
            String party_name = uri.getQueryParameter("cl_party_name");
            if (TextUtils.isEmpty(party_name)) {
                return true;
            }
            Activity activity = getActivity();
            if (activity != null) {
                final String originRawUrl = rawUrl;
                com.dratetia.support.privacy.PrivacyConfirm.show(activity, party_name, rawUrl, () -> {
                    // Same stripping as in parseHeadJson. Example: ...?cl_party_name=x&y=1 becomes
                    // ...?y=1.
                    String confirmedUrl = originRawUrl.replaceAll("cl_party_name=[^&#]*&*", "");
                    if (confirmedUrl.endsWith("&")) {
                        confirmedUrl = confirmedUrl.substring(0, confirmedUrl.length() - 1);
                    }
                    loadUrlWithHeaders(confirmedUrl);

                    return null;
                }, () -> {
                    getActivity().finish();
                    return null;
                });
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        return false;
    }

    /**
     * Page loads from loadPage, from the error-page retry and from the privacy confirmation all
     * pass through here, so the cl_head_json headers are applied to each of them.
     */
    private void loadUrlWithHeaders(String urlStr) {
        if (headers == null) {
            webView.loadUrl(urlStr);
        } else {
            webView.loadUrl(urlStr, headers);
        }
    }

    /**
     * Shows the error view, blanks the page and binds retry to reload url. The retry skips the
     * network and privacy checks in loadPage, and onPageStarted hides the error view again when
     * the retry load begins.
     */
    void showErrorPage(final String url) {
        errorView.setVisibility(View.VISIBLE);
        webView.removeAllViews();
        webView.loadUrl("about:blank");
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    loadUrlWithHeaders(url);
                }
            }
        });
    }

    void loadPage(String url) {
        // Common parameters are added first, so the error-page retry and the privacy-confirmed
        // load use the same final URL.
        url = UrlUtils.appendCommonParams(context, url);

        if (NetworkUtils.isNetworkUnavailable(context)) {
            showErrorPage(url);
        } else {
            // A false result means the privacy dialog has taken over and will do the load when the
            // user confirms.
            if (needPrivacyConfirm(url)) {
                loadUrlWithHeaders(url);
            }
        }
    }

    public void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void goBackOrClose() {
        // With jumpType 2, an entry whose original URL equals the previous entry's URL counts as a
        // redirect, and back skips both. Example: with history [A, B, C] at index 2 and C's
        // original URL equal to B, the view goes back two entries to A. At index 1 with B's
        // original URL equal to A, the page closes instead.
        if (jumpType == 2) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            int currentIndex = backForwardList.getCurrentIndex();
            if (currentIndex > 0 && currentIndex < backForwardList.getSize()) {
                WebHistoryItem item = backForwardList.getCurrentItem();
                WebHistoryItem backItem = backForwardList.getItemAtIndex(currentIndex - 1);
                if (backItem.getUrl().equals(item.getOriginalUrl())) {
                    if (currentIndex - 1 == 0) {
                        closePage();
                    } else {
                        webView.goBackOrForward(-2);
                    }
                    return;
                }
            }
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    public void initPage() {
        // The arguments are read here, after initViews has already run with the default type of 0.
        if (getArguments() != null) {
            title = getArguments().getString("news_title");
            url = getArguments().getString("news_url");
            type = getArguments().getInt("extra_type", 0);
            jumpType = getArguments().getInt("extra_jump", 0);
            injectJs = getArguments().getString("extra_inject_js");
            zoneId = getArguments().getString("extra_zone_id");
            injectJs2 = getArguments().getString("extra_inject_js2");
            progressEnabled = getArguments().getBoolean("extra_enable_progress", true);
        }

        // initViews checked type before the arguments were read, so hiding the share item for type
        // 1 is repeated here.
        if (type == 1) {
            toolbar.setMenuItemVisible(R.id.action_share, false);
        }

        // With no URL there is nothing to show. Returning here leaves webController and
        // eventBridge null.
        if (TextUtils.isEmpty(url)) {
            closePage();
            return;
        }

        url = url.trim();

        if (!TextUtils.isEmpty(title)) {
            toolbar.setMiddleTitle(title);
        }

        progressBar.setVisibility(progressEnabled ? View.VISIBLE : View.GONE);

        if (url.startsWith("www.")) {
            url = "http://" + url;
        }

        // A start URL that maps to a native screen or another app is sent there and the page
        // closes.
        if (handleUrl(url, true)) {
            return;
        }

        // Must run before loadPage, because it removes cl_head_json from url and fills headers.
        headers = parseHeadJson(url);

        // 初始化过滤列表，优先使用服务器配置
        String schemaBlackList = ConfigManager.getInstance().getString("schema_black_list");
        // An empty config gives a one-entry default list, and the value 0 leaves blackList null.
        // Any other value is split on commas without trimming, so "foo, bar" yields the prefix "
        // bar".
        if (TextUtils.isEmpty(schemaBlackList)) {
            blackList = new String[]{
                    "tmall"
            };
        } else if (!"0".equals(schemaBlackList)) {
            blackList = schemaBlackList.split(",");
        }

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can be set per WebView only from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (AccountHelper.isLogin(context)) {
            // The logged-in uid and token are handed to the view before the first load.
            webView.setLoginInfo(AccountHelper.getUid(context), AccountHelper.getToken(context));
        }

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        // Any download the page starts is handed to the download service and the page closes.
        // contentDisposition is used as the label, with a fixed fallback when it is empty.
        webView.setDownloadListener((String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) -> {
            String name = TextUtils.isEmpty(contentDisposition) ? "来自网页内容" : contentDisposition;
            TipsUtils.show(context, "开始下载" + name);
            DownloadHelper.startDownloadService(context, downloadUrl, name);
            closePage();
        });

        if (jumpType == 3) {
            // Ad activity links are resolved asynchronously before anything loads. A resolved link
            // opens in a new browser activity with jumpType 4 and this page closes; a failure
            // loads the original URL; a null link does nothing more.
            if (AdLinkOpener.isActivityUrl(url)) {
                toolbar.setMenuItemVisible(R.id.action_share, false);
                AdLinkOpener.openLink(url, new AdLinkOpener.OpenCallback() {
                    @Override
                    public void onSuccess(OpenResult.LinkData link) {
                        // Callbacks can arrive after the host is gone, so both paths return early
                        // when isActivityGone() reports true.
                        if (isActivityGone()) {
                            return;
                        }
                        if (link == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), CommonBrowserActivity.class);
                        intent.putExtra("news_url", link.dstlink);
                        intent.putExtra("extra_jump", 4);
                        intent.putExtra("extra_zone_id", zoneId);
                        intent.putExtra("extra_inject_js2", injectJs2);
                        startActivity(intent);
                        closePage();
                    }

                    @Override
                    public void onFailure() {
                        if (isActivityGone()) {
                            return;
                        }
                        // BrowserFragment.this.url is the field, which parseHeadJson may already
                        // have stripped.
                        loadPage(BrowserFragment.this.url);
                    }
                });
            } else {
                loadPage(url);
            }
        } else {
            loadPage(url);
        }

        // Share data starts from the title argument and the final URL, and the bridge receives
        // this same object.
        shareData = new WebShareContent(null, title, url, url);
        shareHelper.bindContent(shareData);
        shareHelper.setListener(new ShareTarget.ShareListener() {
            @Override
            public void onStart(SharePlatform platform) {
                if (platform != SharePlatform.TYPE_CHEYOU) {
                    TipsUtils.show(context.getApplicationContext(), "准备分享...");
                }
            }

            @Override
            public void onFailure(SharePlatform platform) {
                TipsUtils.show(context.getApplicationContext(), "分享失败");
                // Failure marks the page callback with status -1 and cancel with -2, while success
                // sends it unchanged; runWebViewAction ignores a null message.
                if (shareData.getWebPage() != null) {
                    com.dratetia.support.clwebview.CLWebCallBackMessage view =
                            shareData.getWebPage();
                    view.setStatus(-1);
                    runWebViewAction(view);
                }
            }

            @Override
            public void onSuccess(SharePlatform platform) {
                TipsUtils.show(context.getApplicationContext(), "分享成功");
                runWebViewAction(shareData.getWebPage());
            }

            @Override
            public void onCancel(SharePlatform platform) {
                if (shareData.getWebPage() != null) {
                    com.dratetia.support.clwebview.CLWebCallBackMessage view =
                            shareData.getWebPage();
                    view.setStatus(-2);
                    runWebViewAction(view);
                }
            }
        });

        // The bridge gets the view, toolbar, share objects, refresh layout and inject script, then
        // becomes the view's event listener.
        webController = new JsBridgeHandler(this, webView, toolbar, type);
        webController.setWebDelegate(this);
        webController.setShareHost(shareHelper);
        webController.setShareHelper(shareData);
        webController.setRefreshLayout(refreshLayout);
        webController.setExtraJs(injectJs);
        webView.setEventListener(webController);

        // Registered last, so it is reached only when initPage did not return early.
        eventBridge = new BrowserEventBridge();
        eventBridge.register(this);
    }

    /**
     * The bundle is read in initPage using keys such as news_url, news_title, extra_type and
     * extra_jump.
     */
    public static BrowserFragment newInstance(Bundle bundle) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @SuppressLint("AddJavascriptInterface")
    private void initViews(View v) {
        new TipsDialog(context);

        FragmentActivity activity = this.getActivity();
        // Inside a BaseActivity2 the activity's toolbar is reused; otherwise a separate ClToolbar
        // is created so the menu and title calls still have a target.
        if (activity != null && activity instanceof BaseActivity2) {
            toolbar = ((BaseActivity2) activity).getToolbar();
        } else {
            toolbar = new ClToolbar(context);
        }

        webView = (CLWebView) v.findViewById(R.id.content_webview);
        refreshLayout = (DratetiaPtrRefresh) v.findViewById(R.id.refresh_layout);
        errorView = v.findViewById(R.id.error_view);
        retryView = v.findViewById(R.id.retry_view);
        progressBar = (ProgressBar) v.findViewById(R.id.google_progress_bar);

        // The clip drawable is registered as the progress layer, so the bar reveals a solid fill
        // from the left as progress rises. It starts at 5 of 100 so something shows at once.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(0xff51c151), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{d});
        drawable.setId(0, android.R.id.progress);
        progressBar.setProgressDrawable(drawable);
        progressBar.setMax(100);
        progressBar.setProgress(5);

        if (type == 1) {
            toolbar.setMenuItemVisible(R.id.action_share, false);
        }
        closeView = LayoutInflater.from(context).inflate(R.layout.down_ico_close, null);
        toolbar.addCustomView(closeView, Gravity.START);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 with jumpType 1, the main screen is started with CLEAR_TOP before the
                // usual back-or-close.
                if (type == 1 && jumpType == 1) {
                    Intent intent = new Intent(v.getContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                goBackOrClose();
            }
        });
        toolbar.inflateMenu(R.menu.browser_menu);
        toolbar.setOnMenuItemClickListener((MenuItem item) -> {
            if (item.getItemId() == R.id.action_refresh) {
                if (activity != null) {
                    // Posted to the UI thread with a null check, because the view may have been
                    // destroyed by the time it runs.
                    activity.runOnUiThread(() -> {
                        if (webView != null) {
                            webView.refreshPage();
                        }
                    });
                }
            } else if (item.getItemId() == R.id.action_browser) {
                // Opens the start URL, not the page currently shown, in an external viewer if an
                // activity resolves for it.
                Uri canonicalizeUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, canonicalizeUri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "没有找到浏览器程序", Toast.LENGTH_SHORT).show();
                }
            } else if (item.getItemId() == R.id.action_copy) {
                if (webView != null) {
                    webView.reload();
                }
            }
            return true;
        });
        // The share item starts hidden whatever the type.
        toolbar.setMenuItemVisible(R.id.action_share, false);

        shareHelper = new ShareManager(getActivity());

        //默认不开启下拉刷新
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        // A long press on the view leads to onCreateContextMenu and the image-saving item.
        registerForContextMenu(webView);
    }

    @Override
    public WebResourceResponse interceptUrlRequest(WebView view, String url) {
        // From Lollipop on, interceptRequest reports each request with its method, so reporting
        // here only on older versions avoids counting a request twice. It returns null, so no
        // substitute response is given.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            reportInject((String) null, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrl(Uri uri) {
        uri.getHost();
        uri.getLastPathSegment();
        uri.getFragment();

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new navigation clears the loaded flag and hides any error view.
        pageLoaded = false;
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (!progressEnabled) {
            return;
        }

        // Progress is raised to at least 5 so the bar never looks empty, and at 99 or more the bar
        // is hidden. Example: 2 shows as 5, and 99 hides the bar.
        if (progress < 5) {
            progress = 5;
        }

        progressBar.setProgress(progress);
        if (progress >= 99) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a callback message to the page on the UI thread. The null check is repeated inside the
     * task because onDestroy may null webView before it runs.
     */
    private void runWebViewAction(final com.dratetia.support.clwebview.CLWebCallBackMessage view) {
        if (webView != null && view != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (webView != null) {
                        webView.sendCallBackMessage(view);
                    }
                });
            }
        }
    }

    @Override
    public String processUrl(WebView view, String url, boolean isRedirect) {
        // Routed URLs return null, and type 2 also closes the page. Redirects pass finish as
        // false, so a redirect alone never closes the page through handleUrl.
        if (handleUrl(url, !isRedirect)) {
            // 处理URL跳转
            if (2 == type) {
                closePage();
            }
            return null;
        }

        // Any other URL gets the common parameters and is returned for loading. When the privacy
        // dialog takes over, null is returned instead and the dialog loads the URL on
        // confirmation.
        String newUrl = UrlUtils.appendCommonParams(context, url);
        if (needPrivacyConfirm(newUrl)) {
            return newUrl;
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        // The script tag is added once per document: the first run sets window.__CL__scriptTemp,
        // and later runs check it first. injectJs2 uses its own flag, so both scripts can be
        // added.
        if (!TextUtils.isEmpty(injectJs)) {
            String jsonScript = "var script = document.createElement('script');"
                    + "script.type = 'text/javascript';"
                    + "script.src = '" + injectJs
                    + "';document.getElementsByTagName('head').item(0).appendChild(script); ";

            view.loadUrl("javascript:{if('undefined' == typeof(window.__CL__scriptTemp)){window.__CL__scriptTemp = 'temp';"
                    + jsonScript
                    + "}};");
        }
        if (!TextUtils.isEmpty(injectJs2)) {
            String jsonScript = "var script = document.createElement('script');"
                    + "script.type = 'text/javascript';"
                    + "script.src = '" + injectJs2
                    + "';document.getElementsByTagName('head').item(0).appendChild(script); ";

            view.loadUrl("javascript:{if('undefined' == typeof(window.__CL__analy_scriptTemp)){window.__CL__analy_scriptTemp = 'temp';"
                    + jsonScript
                    + "}};");
        }
        // Without a title argument, the page's own title fills the toolbar.
        if (TextUtils.isEmpty(title)) {
            this.toolbar.setMiddleTitle(view.getTitle());
        }

        injectLoanScript();

        // 设置关闭按钮
        if (this.webView.canGoBack()) {
            if (!(this.getActivity() instanceof MainActivity)) { // 在MainActivity中不用显示关闭按钮
                this.closeView.setVisibility(View.VISIBLE);
            }
        }
        // Resumes here as well, because onResume skips resumePage until the page has loaded.
        if (isWebViewVisible()) {
            webView.resumePage();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // Every request is reported first, POST included. POST then returns null at once, and
        // other requests go through interceptUrlRequest, which reports again only on older
        // versions.
        reportInject(request.getMethod(), request.getUrl().toString());

        if ("POST".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptUrlRequest(view, request.getUrl().toString());
    }

    /**
     * Logs an ad request with the zone, the start URL and the request's method and URL. Nothing is
     * sent unless zoneId and injectJs2 are both set, and method is null on the pre-Lollipop path.
     */
    void reportInject(String method, String url) {
        if (TextUtils.isEmpty(zoneId)) {
            return;
        }
        if (TextUtils.isEmpty(injectJs2)) {
            return;
        }

        AdLogger.logAdRequest(context, zoneId, this.url, method, url);
    }

    /**
     * Decides whether a URL leaves the web view: true means it was routed or swallowed and must
     * not load, and finish closes the page after routing. The path checks use contains, so any
     * host matches. The web/view and photobrowser branches return false when tid is empty, and any
     * URL that is not http(s) returns true.
     */
    private boolean handleUrl(String url, boolean finish) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        uri.getHost();
        String requestPath = uri.getPath();
        if (TextUtils.isEmpty(requestPath)) {
            requestPath = "";
        }
        // 响应跳转到频道
        if (requestPath.contains("web/topic_list")) {
            String fid = uri.getQueryParameter("fid");
            CommunityCourier.openMainArea(context, fid);
            if (finish) {
                closePage();
            }
            return true;
        } else if (requestPath.contains("web/information")) {
            String tid = uri.getQueryParameter("info_tid");
            InfoRouter.openInfoDetailWithTid(context, null, tid);
            if (finish) {
                closePage();
            }
            return true;
        } else if (requestPath.contains("web/view") || requestPath.contains("web/byctime")) {
            // 跳转
            String tid = uri.getQueryParameter("tid");
            if (!TextUtils.isEmpty(tid)) {
                CommunityCourier.openForumPost(context, tid, null);
                if (finish) {
                    closePage();
                }
                return true;
            }
        } else if (requestPath.contains("2017/photobrowser")) {
            String tid = uri.getQueryParameter("tid");
            if (!TextUtils.isEmpty(tid)) {
                InfoRouter.openInfoAtlas(context, tid);
                if (finish) {
                    closePage();
                }
                return true;
            }
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A blacklisted scheme prefix returns true without opening anything or closing the
            // page.
            if (blackList != null) {
                for (int i = 0; i < blackList.length; i++) {
                    if (url.startsWith(blackList[i])) {
                        return true;
                    }
                }
            }

            final boolean isHandled = DeepLinkRouter.handleUri(getActivity(), uri);

            if (isHandled) {
                if (finish) {
                    closePage();
                }
                return true;
            }

            try {
                // CATEGORY_BROWSABLE limits the intent to activities that accept links from
                // browsers, and clearing the component and selector leaves matching to the URI.
                // Failures, such as no matching app, are ignored, and the page still closes when
                // finish is set.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                startActivity(viewIntent);
            } catch (Throwable ignored) {
            }
            if (finish) {
                closePage();
            }
            return true;
        } else {
            // http(s)链接：需要时交给淘宝处理
            final String needTBSDK = uri.getQueryParameter("cl_need_tbsdk");
            // The non-short-circuit or keeps tbsChecked true once it is set. Example: a first URL
            // with cl_need_tbsdk=1 sets it, and a later plain https URL is then offered to
            // courierClient as well.
            tbsChecked = tbsChecked | TextUtils.equals(needTBSDK, "1");

            if (tbsChecked && courierClient != null) {
                if (courierClient.handleTaobaoUrl(context, url)) {
                    if (finish) {
                        closePage();
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onPhotoError(@Nullable Throwable throwable) {
        webController.onUploadFailed(throwable);
    }

    @Override
    public void onPhotoSuccess(@NonNull List<String> tags) {
        webController.onFilesSelected(tags);
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        // Adds the four actions this page listens for.
        intentFilter.addAction("receiver_bind_phone_success");
        intentFilter.addAction("receiver_login_success");
        intentFilter.addAction("action_add_car_activity_finish");
        intentFilter.addAction("receiver_tag_car_model");
        return true;
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        // webController is null when initPage returned early, so the bridge gets no broadcasts in
        // that case.
        if (webController != null) {
            webController.handleBroadcast(intent);
        }

        // Finishing the add-car flow reports status 1 to the waiting page callback.
        if ("action_add_car_activity_finish".equals(intent.getAction())) {
            if (pendingCallback != null) {
                pendingCallback.setStatus(1);
                runWebViewAction(pendingCallback);
            }
        }
    }
}
