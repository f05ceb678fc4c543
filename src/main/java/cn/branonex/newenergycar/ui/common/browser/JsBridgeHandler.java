package cn.branonex.newenergycar.ui.common.browser;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DynamicUrlApi;
import cn.branonex.newenergycar.api.PhotoUploadApi;
import cn.branonex.newenergycar.api.UnionAuthApi;
import cn.branonex.newenergycar.api.WeixinBindApi;
import cn.branonex.newenergycar.courier.login.LoginCourier;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PhotoInfo;
import cn.branonex.newenergycar.model.auth.AuthInfo;
import cn.branonex.newenergycar.model.main.CarCategory;
import cn.branonex.newenergycar.share.web.ShareManager;
import cn.branonex.newenergycar.share2.WebShareContent;
import cn.branonex.newenergycar.ad.EventLogger;
import cn.branonex.newenergycar.ui.BroadcastFragment;
import cn.branonex.newenergycar.ui.user.CarTypeListActivity;
import cn.branonex.newenergycar.utils.ImageCompressor;
import cn.branonex.newenergycar.utils.LoginHelper;
import cn.branonex.newenergycar.utils.LoginUtils;
import cn.branonex.newenergycar.utils.UrlUtils;
import cn.branonex.newenergycar.utils.location.UserPrefs;
import cn.branonex.newenergycar.utils.ptr.DratetiaPtrRefresh;
import cn.branonex.newenergycar.widget.dialog.DialogItem;
import cn.branonex.newenergycar.widget.dialog.GridDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clwebview.CLWebView;
import com.dratetia.support.clwebview.b;
import com.dratetia.support.photomaster.CLPMCameraOptions;
import com.dratetia.support.photomaster.CLPMCompressOptions;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsBridgeHandler implements CLWebView.a {

    private CLWebView webView;
    private ClToolbar toolbar;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private b carTypeCallback;
    Context appContext;
    private BrowserFragment hostPage;
    private DratetiaPtrRefresh refreshLayout;
    com.dratetia.libraries.clui.tips.c.a loadingTips;

    private int pageMode;
    private int pickMode;
    private b loginCallback;
    private b photoCallback;
    private b picUploadCallback;
    private b phoneBindCallback;
    private b scanCallback;
    private b transCallback;
    private b contactCallback;
    private retrofit2.Call<DataResponse<AuthInfo>> unionCall;
    retrofit2.Call<DataResponse<Map<String, String>>> unionTokenCall;
    private retrofit2.Call<DataResponse<Map<String, String>>> unionUidCall;
    private WebShareContent shareHelper;
    private ShareManager shareHost;
    private boolean needTransId;
    private WebViewDelegate webDelegate;
    private boolean chooserOpened;
    private com.dratetia.clpay.e.e_2 payHelper = null;
    private b resultCodeCallback8;
    private b resultCodeCallback9;
    private b resultCodeCallback10;

    private ValueCallback<Uri[]> fileUploadCallbacks;
    private ValueCallback<Uri> fileUploadCallback;
    private String extraInjectJs;
    private String pageTitle;
    private boolean useAltPicCallback;

    public JsBridgeHandler(BrowserFragment fragment, CLWebView webView, ClToolbar toolbar, int pageMode) {
        this.hostPage = fragment;
        this.appContext = fragment.getContext();
        this.webView = webView;
        this.toolbar = toolbar;
        this.pageMode = pageMode;

        loadingTips = new com.dratetia.libraries.clui.tips.c.a(hostPage.getContext());
    }

    @Override
    public void a(boolean useDefNav, List<String> shareTypes, boolean useClJs, boolean showBackBtn, boolean showMenu) {
        if (pageMode != 1) {
            toolbar.setMenuItemVisible(R.id.browser_menu_close, useDefNav);
        }
        if (showBackBtn) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hostPage.getActivity() != null) {
                        hostPage.getActivity().finish();
                    }
                }
            });
        }

        if (shareTypes != null && shareTypes.size() > 0) {
            // 属于指定分享
            boolean hasBrowser = shareTypes.contains("menu:openWithBrowser");
            toolbar.setMenuItemVisible(R.id.browser_menu_browser, hasBrowser);
            boolean hasRefresh = shareTypes.contains("menu:refresh");
            toolbar.setMenuItemVisible(R.id.browser_menu_refresh, hasRefresh);

            if (hasBrowser) {
                shareTypes.remove("menu:openWithBrowser");
            }
            if (hasRefresh) {
                shareTypes.remove("menu:refresh");
            }


            toolbar.setMenuItemVisible(R.id.browser_menu_others, shareTypes.size() > 0);

            shareHelper.setShareTypes(shareTypes);
        } else {
            toolbar.setMenuItemVisible(R.id.browser_menu_browser, true);
            toolbar.setMenuItemVisible(R.id.browser_menu_refresh, true);
            toolbar.setMenuItemVisible(R.id.browser_menu_others, true);

            shareHelper.setShareTypes(null);
        }
    }

    @Override
    public void b(String icon) {
        this.pageTitle = icon;
        toolbar.setMiddleTitle(icon);
    }

    @Override
    public void a(@Nullable String js) {

    }

    @Override
    public void a(String clMessage, String wxMessage, String wxTimeline, String qq, String sina, String sms, Boolean copy, b callback) {

    }

    /**
     * <p>调起分享</p>
     *
     * @param shareContent 分享内容
     * @param result 分享结果
     */
    @Override
    public void a(b result, com.dratetia.support.clwebview.e_2 shareContent) {
        shareHelper.setResultCallback(result);
        shareHelper.setShareData(shareContent);

        if (TextUtils.isEmpty(shareContent.a)) {
            shareHost.setContent(shareHelper);
            shareHost.show();
        } else {
            String sharePlatform = shareContent.a;
            if ("clMessage".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_CHEYOU);
            } else if ("wxMessage".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_WEIXIN);
            } else if ("wxTimeline".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_WEIXIN_CIRCLE);
            } else if ("qq".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_QQ);
            } else if ("sina".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_SINA);
            } else if ("sms".equals(sharePlatform)) {
                shareHost.shareTo(com.dratetia.clshare.b.c_2.TYPE_SMS);
            }
        }
    }

    /**
     * 0:弹框选择相册或拍照 1:拍照 2:相册选一张
     */
    @Override
    public void a(int pickerType, b callback) {
        useAltPicCallback = false;
        this.photoCallback = callback;
        this.pickMode = 1001;

        if (pickerType == 0) {
            final ArrayList<DialogItem> items = new ArrayList<>();
            DialogItem photos = new DialogItem();
            photos.setText("相册");
            DialogItem camera = new DialogItem();
            camera.setText("拍照");
            items.add(photos);
            items.add(camera);

            final GridDialog dialog = new GridDialog(appContext, "选择图片", R.dimen.dlg_simple_w, items);
            dialog.setItemClickListener(new GridDialog.ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    if (position != 0) {
                        if (position == 1 && hostPage != null) {
                            CLPMCameraOptions.b options = hostPage.getPhotoOptions().a();
                            options.a(1);
                            options.b().b().a();
                        }
                    } else if (hostPage != null) {
                        // 相册
                        CLPMPickPhotoOptions.b options = hostPage.getPhotoOptions().c();
                        options.a(1);
                        options.a();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    callback.a(2);
                    pushResult(callback);
                }
            });

            dialog.show();
        } else if (pickerType == 1) {
            // 相机
            if (hostPage != null) {
                CLPMCameraOptions.b options = hostPage.getPhotoOptions().a();
                options.a(1);
                options.b().b().a();
            }
        } else if (pickerType == 2) {
            // 相册
            if (hostPage != null) {
                CLPMPickPhotoOptions.b options = hostPage.getPhotoOptions().c();
                options.a(1);
                CLPMCompressOptions.b compressOptions = options.b().b();
                compressOptions.a(200);
                compressOptions.a();
            }
        }

    }

    /**
     * 获取微信绑定信息，未绑定时发起微信授权
     *
     */
    @Override
    public void h(final b callback) {
        if (UserPrefs.isLoggedIn(appContext)) {
            com.dratetia.support.cldata.a.a(WeixinBindApi.class).getWxUserInfo("YOUR_WECHAT_APP_ID")
                    .a(new com.dratetia.support.cldata.cache.d_2<JsonObject>() {

                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            if (body != null && body.has("code") && body.get("code").getAsInt() == 1) {
                                if (body.has("data")) {
                                    JsonObject json = body.getAsJsonObject("data");
                                    callback.a(1);
                                    callback.a("wxappid", "YOUR_WECHAT_APP_ID");
                                    callback.a("uid", json.get("uid").getAsString());
                                    callback.a("oauthid", json.get("oauthid").getAsString());
                                    callback.a("unionid", json.get("unionid").getAsString());
                                    pushResult(callback);
                                } else {
                                    wxAuthorize(callback);
                                }
                            }
                        }

                    });
        } else {
            callback.a(-1);
            pushResult(callback);
        }
    }

    /**
     * 启动登录
     *
     */
    @Override
    public void s(final b callback) {
        if (LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.a(-1);
                callback.a("已取消登录");
                pushResult(callback);
            }

            @Override
            public void onSuccess() {
                callback.a("用户已登陆");
                pushResult(callback);
            }
        })) {
            callback.a("用户已登陆");
            pushResult(callback);
        }
    }

    /**
     * 启动登录，并返回用户信息
     */
    @Override
    public void h(String comeFrom, final b callback) {
        if (LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.a(-1);
                pushResult(callback);
            }

            @Override
            public void onSuccess() {
                fillUserInfo(callback);
            }
        })) {
            fillUserInfo(callback);
        } else if (!TextUtils.isEmpty(comeFrom)) {
            EventLogger.logEvent(appContext, "602_logreg", comeFrom);
        }
    }

    /**
     * 拉起车型库
     */
    @Override
    public void j(b callback) {
        carTypeCallback = callback;

        Intent car = new Intent(appContext, CarTypeListActivity.class);
        hostPage.startActivity(car);
    }

    /**
     * 在新的浏览器页面打开文章
     */
    @Override
    public void k(String newsUrl, b callback) {
        Intent newsIntent = new Intent(appContext, CommonBrowserActivity.class);
        newsIntent.putExtra("news_url", newsUrl);
        if (!TextUtils.isEmpty(extraInjectJs)) {
            newsIntent.putExtra("extra_inject_js", extraInjectJs);
        }
        hostPage.startActivity(newsIntent);

        callback.a(1);
        pushResult(callback);
    }

    /**
     * 判断是否登录和手机是否绑定
     */
    @Override
    public void l(b callback) {
        if (UserPrefs.isLoggedIn(appContext)) {
            String phone = e.a.d.a.a.a.e(appContext);
            int code = (!TextUtils.isEmpty(phone)) ? 1 : 0;
            callback.a("code", code);
            pushResult(callback);
        } else {
            callback.a(-1);
            pushResult(callback);
        }
    }

    /**
     * 获取 unionUID
     */
    @Override
    public void b(String appId, final b callback) {
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.a(9998);
            callback.a("用户未登录");
            pushResult(callback);
        }

        if (unionUidCall != null) {
            unionUidCall.cancel();
        }

        unionUidCall = com.dratetia.support.cldata.a.a(UnionAuthApi.class).getUnionUid(appId);
        unionUidCall.enqueue(new retrofit2.Callback<DataResponse<Map<String, String>>>() {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<Map<String, String>>> call, Response<DataResponse<Map<String, String>>> response) {
                DataResponse<Map<String, String>> body = response.body();
                if (body.getCode() == 0) {
                    String unionUid = body.data.get("unionUID");
                    callback.a("unionUID", unionUid);
                    pushResult(callback);
                } else {
                    callback.a(body.getCode());
                    callback.a(body.getMessage());
                    pushResult(callback);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataResponse<Map<String, String>>> call, Throwable t) {
                callback.a(8002);
                callback.a("网络失败，请稍后重试");
                pushResult(callback);
            }
        });
    }

    @Override
    public void m(b callback) {

    }

    /**
     * 原生绑定手机
     */
    @Override
    public void o(final b callback) {
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.a(-1);
            pushResult(callback);
        }

        String phone = e.a.d.a.a.a.e(appContext);
        boolean bindPhone = (!TextUtils.isEmpty(phone) && !"0".equals(phone));
        if (bindPhone) {
            callback.a(1);
            callback.a("phone", phone);
            pushResult(callback);
        } else {
            phoneBindCallback = callback;
            LoginCourier.startBindPhone(hostPage.getActivity(), "");
        }
    }

    /**
     * 跳转
     *
     * @param url 跳转url
     */
    @Override
    public void b(Uri url) {
        if (e.a.d.a.a.a.i(appContext)) {
            Logger.log("openApiGetToken: login");
            String token = e.a.d.a.a.a.b(appContext);
            String appid = e.a.d.a.a.a.h(appContext);

            webView.a(appid, token);
            webView.loadUrl(url.toString());
        } else {
            Logger.log("openApiGetToken: start login");
            LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
                @Override
                public void onSuccess() {
                    Logger.log("openApiGetToken: success");
                    String token = e.a.d.a.a.a.b(appContext);
                    String appid = e.a.d.a.a.a.h(appContext);

                    webView.a(appid, token);
                    webView.loadUrl(url.toString());
                }
            });
        }
    }

    /**
     * 打开在微信中网页
     */
    @Override
    public void l(final String url, b callback) {
        final IWXAPI api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            OpenWebview.Req request = new OpenWebview.Req();
            request.url = url;
            api.sendReq(request);
        } else {
            callback.a(2);
            callback.a("微信未安装");
        }
    }

    /**
     * 获取缓存的定位信息
     */
    @Override
    public void k(b callback) {
        SharedPreferences prefs = com.dratetia.support.e.c_2.o(appContext);
        String lat = prefs.getString("pre_location_lat", null);
        if(TextUtils.isEmpty(lat)) {
            callback.a(-1);
            pushResult(callback);
        }else{
            String lng = prefs.getString("pre_location_lng", null);
            String location_country = prefs.getString("pre_location_country", null);
            String location_province = prefs.getString("pre_location_province", null);
            String location_city = prefs.getString("pre_location_city", null);
            String location_district = prefs.getString("pre_location_district", null);
            String location_address = prefs.getString("pre_location_address", null);
            String gd_cityAdCode = prefs.getString("pre_location_adcode", null);
            String gd_cityCode = prefs.getString("pre_location_city_code", null);

            callback.a("gcjLat", lat);
            callback.a("gcjLng", lng);
            callback.a("gaodCityCode", gd_cityCode);
            callback.a("gdAdCode", gd_cityAdCode);

            callback.a("country", location_country);
            callback.a("province", location_province);
            callback.a("city", location_city);
            callback.a("district", location_district);
            callback.a("address", location_address);
            callback.a(1);
            pushResult(callback);
        }
    }

    @Override
    public void d(String order_no, String price, b callback) {
        resultCodeCallback8 = callback;
    }

    @Override
    public void c(String order_no, String price, b callback) {
        resultCodeCallback9 = callback;
    }

    @Override
    public void c(String resultUrl, String endBtn, String cancelBtn, String extra, b callback) {
        resultCodeCallback10 = callback;
    }

    /**
     * 请求支付接口
     * @param order_no 支付订单号
     * @param price 支付金额
     * @param channels 支付渠道，多个渠道用逗号隔开 alipay,weixin,wallet,cmb_ywt
     * @param return_url 回调url
     * @param callback 回调
     */
    @Override
    public void a(String order_no, String price, String channels, String return_url, b callback, boolean use_web_pay) {
        if (payHelper == null) {
            payHelper = new com.dratetia.clpay.e.e_2();
        }

        com.dratetia.clpay.f.g_2 config = new com.dratetia.clpay.f.g_2();
        config.a(e.a.d.a.a.a.b(appContext));
        config.c(com.dratetia.support.clutils.d.j.a(appContext).a().toString());
        config.e(order_no);
        config.d(price);
        if (channels != null) {
            String[] ways = channels.split(",");
            for (String channel : ways) {
                if ("weixin".equals(channel)) {
                    config.e(true);
                }

                if ("alipay".equals(channel)) {
                    config.a(true);
                }

                if ("cmb_ywt".equals(channel)) {
                    config.f(true);
                }

                if ("wallet".equals(channel)) {
                    config.d(true);
                }
            }
        }
        FragmentActivity fragmentActivity = hostPage.getActivity();
        payHelper.a(fragmentActivity, config, new com.dratetia.clpay.c.b() {

            @Override
            public void b() {
                LoginHelper.getInstance().requireBindPhone(appContext, null);
            }

            @Override
            public void a() {
                if (callback != null) {
                    callback.a(1);
                    pushResult(callback);
                }

                if (!TextUtils.isEmpty(return_url)) {
                    String reqUrl;
                    if (return_url.contains("?")) {
                        reqUrl = return_url + "&status=1";
                    } else {
                        reqUrl = return_url + "?status=1";
                    }
                    webView.loadUrl(reqUrl);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("支付错误码: " + errorCode);
                if (callback != null) {
                    callback.a(errorCode);
                    pushResult(callback);
                }

                if (!TextUtils.isEmpty(return_url)) {
                    String reqUrl;
                    if (return_url.contains("?")) {
                        reqUrl = return_url + "&status=" + errorCode;
                    } else {
                        reqUrl = return_url + "?status=" + errorCode;
                    }
                    webView.loadUrl(reqUrl);
                }
            }

            @Override
            public void a(com.dratetia.clpay.e.k result) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 原生统计
     * @param eventId 事件id
     * @param eventParam 事件参数
     */
    @Override
    public void a(String eventId, String eventParam) {
        EventLogger.logEvent(appContext, eventId, eventParam);
    }

    /**
     * 右上角按钮
     *
     * @param text text
     * @param iconUrl iconUrl
     * @param callback js回调
     */
    @Override
    public void a(String text, String iconUrl, final String jsFunction, final b callback) {
        toolbar.getMenu().clear();

        View oldIcon = toolbar.findViewById(R.id.cl_common_toolbar_icon);
        if (oldIcon != null) {
            toolbar.removeView(oldIcon);
        }

        if (!TextUtils.isEmpty(text)) {
            MenuItem item = toolbar.getMenu().add(Menu.NONE, 0, 0, text);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (!TextUtils.isEmpty(jsFunction)) {
                        webView.loadUrl("javascript:" + jsFunction + "();");
                    }

                    if (callback != null) {
                        callback.a(1);
                        pushResult(callback);
                    }
                    return true;
                }
            });
        }

        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(iconUrl)) {
            // 添加右上角图标
            ImageView menuIcon = new ImageView(appContext);
            menuIcon.setId(R.id.cl_common_toolbar_icon);
            int iconSize = com.dratetia.support.clutils.d.k.a(32f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = com.dratetia.support.clutils.d.k.a(8f);
            menuIcon.setLayoutParams(params);
            toolbar.addView(menuIcon);

            com.dratetia.support.b.g_2.b imageRequest = new com.dratetia.support.b.g_2.b();
            imageRequest.a(iconUrl);
            imageRequest.a(menuIcon);
            imageRequest.b(R.drawable.cle_pic_default_s);
            com.dratetia.support.b.h.a(appContext, imageRequest.b());

            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(jsFunction)) {
                        webView.loadUrl("javascript:" + jsFunction + "();");
                    }

                    if (callback != null) {
                        callback.a(1);
                        pushResult(callback);
                    }
                }
            });
        }
    }

    @Override
    public void a(@Nullable String type, @Nullable String type1,
            b callback, b moneyCallback) {

    }

    @Override
    public void g(@NonNull String type, @NonNull b callback) {

    }

    @Override
    public void p(b callback) {

    }

    @Override
    public void n(b callback) {

    }

    @Override
    public void b(b callback) {

    }

    @Override
    public void n(String id, b callback) {

    }

    /**
     * 显示加载状态，20秒后超时
     */
    @Override
    public void a(boolean show, b callback) {
        if (show) {
            refreshLayout.a();

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.i();
                    callback.a(-1);
                    pushResult(callback);
                }
            }, TimeUnit.SECONDS.toMillis(20));

        } else {
            mainHandler.removeCallbacksAndMessages(null);
            refreshLayout.i();

        }
    }

    public void setRefreshLayout(DratetiaPtrRefresh refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void a(@Nullable String eventId, @Nullable String eventParams, String channel, String url, String sign, b callback) {

    }

    @Override
    public void a(String first, String second, String third, String fourth, b callback) {

    }

    @Override
    public void b(String first, String second, String third, String fourth, b callback) {

    }

    @Override
    public void c(String type, b callback) {

    }

    /**
     * 判断是否已登录
     */
    @Override
    public void r(b callback) {
        if (UserPrefs.isLoggedIn(appContext)) {
            callback.a("用户已登陆");
            pushResult(callback);
        } else {
            callback.a(-1);
            callback.a("用户未登陆");
            pushResult(callback);
        }
    }

    /**
     * 显示隐藏导航栏
     * @param isDisplay 是否显示
     */
    @Override
    public void b(boolean isDisplay, b callback) {
        toolbar.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        pushResult(callback);
    }

    @Override
    public void q(b callback) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(@NonNull b callback) {

    }

    @Override
    public void i(@NonNull b callback) {

    }

    @Override
    public void a(@NonNull String type, @NonNull b callback) {

    }

    @Override
    public void i(String json, b callback) {

    }

    @Override
    public void j(String json, b callback) {

    }

    @Override
    public void f(String json, b callback) {

    }

    /**
     * 关闭当前页面
     */
    @Override
    public void e(b callback) {
        if (hostPage.getActivity() != null) {
            hostPage.getActivity().finish();
        }
        pushResult(callback);
    }

    @Override
    public void d(@NonNull String type, @NonNull b callback) {

    }

    /**
     * 请求授权，需要时弹出确认框
     */
    @Override
    public void e(String json, b callback) {
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.a(9998);
            callback.a("用户未登录");
            pushResult(callback);
        }

        if (unionCall != null) {
            unionCall.cancel();
        }
        if (unionTokenCall != null) {
            unionTokenCall.cancel();
        }

        String host = Uri.parse(webView.getUrl()).getHost();
        UnionAuthApi api = com.dratetia.support.cldata.a.a(UnionAuthApi.class);
        unionCall = api.authorize(json, host);
        unionTokenCall = api.getAccessToken(json, host);
        unionCall.enqueue(new AuthResultCallback(this, callback));
    }

    @Override
    public void m(@NonNull String json, @NonNull b callback) {

    }

    /**
     * 跳转登录
     */
    @Override
    public void g(b callback) {
        loginCallback = callback;
        UserPrefs.clearLoginInfo(appContext);
        LoginCourier.startLogin(appContext);
    }

    @Override
    public void a(int mode, int teamId, b callback) {

    }

    /**
     * 选择联系人
     */
    @Override
    public void f(b callback) {
        contactCallback = callback;
    }

    /**
     * 带来源和主题色启动登录，并返回用户信息
     */
    @Override
    public void a(String openId, String unionUid, final b callback) {
        Bundle bundle = new Bundle();
        bundle.putString("come_from", openId);
        bundle.putString("mainColor", unionUid);
        if (LoginUtils.getInstance().login(appContext, bundle, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.a(-1);
                pushResult(callback);
            }

            @Override
            public void onSuccess() {
                fillUserInfo(callback);
            }
        })) {
            fillUserInfo(callback);
        } else if (!TextUtils.isEmpty(openId)) {
            EventLogger.logEvent(appContext, "602_logreg", openId);
        }
    }

    /**
     * 将内容提交到指定地址
     */
    @Override
    public void b(String url, String content, final b callback) {
        if (content == null) {
            content = "";
        }

        if (UrlUtils.isValidUrl(url)) {
            RequestBody body = RequestBody.create(MediaType.parse("text/html; charset=utf-8"), content);
            com.dratetia.support.cldata.a.a(DynamicUrlApi.class).post(url, body).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void a(@NonNull retrofit2.Call<String> call, @NonNull Response<String> response) {
                    callback.a(1);
                    pushResult(callback);
                }

                @Override
                public void a(@NonNull retrofit2.Call<String> call, @NonNull Throwable t) {
                    callback.a(-1);
                    pushResult(callback);
                }
            });
        }
    }

    @Override
    public void c(b callback) {

    }

    @Override
    public void d(b callback) {

    }

    void cancelFileChooser() {
        resetFileCallbacks();
    }

    public void setExtraJs(String extraJs) {
        extraInjectJs = extraJs;
    }

    public interface WebViewDelegate {
        boolean shouldOverrideUrl(Uri uri);

        void onProgressChanged(WebView view, int percent);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        String processUrl(WebView view, String key, boolean inc);

        void onPageFinished(WebView webView, String url);

        WebResourceResponse interceptUrlRequest(WebView webView, String url);
    }

    public void setWebDelegate(WebViewDelegate webDelegate) {
        this.webDelegate = webDelegate;
    }

    @Override
    public boolean a(Uri uri) {
        if (webDelegate != null) {
            return webDelegate.shouldOverrideUrl(uri);
        }
        return false;
    }

    @Override
    public void a(WebView view, int newProgress) {
        if (webDelegate != null) {
            webDelegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void a(WebView view, String url, Bitmap favicon) {
        if (webDelegate != null) {
            webDelegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public WebResourceResponse a(WebView view, WebResourceRequest request) {
        if (webDelegate != null) {
            return webDelegate.interceptRequest(view, request);
        }
        return null;
    }

    @Override
    public WebResourceResponse b(WebView view, String url) {
        if (webDelegate != null) {
            return webDelegate.interceptUrlRequest(view, url);
        }
        return null;
    }

    @Override
    public String a(WebView webView, String url, boolean toMainPage) {
        if (webDelegate != null) {
            return webDelegate.processUrl(webView, url, toMainPage);
        }
        return null;
    }

    @Override
    public void a(WebView view, String url) {
        if (webDelegate != null) {
            webDelegate.onPageFinished(view, url);
        }
    }

    @Override
    public void c(WebView view, String url) {

    }

    @Override
    public void a(WebView view, int code, String desc, String url) {
        hostPage.showErrorPage(url);
    }

    @Override
    public void a(WebView view, SslErrorHandler handler, SslError error) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean a(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean dealt = ActivityResultRouter.getInstance().handleFileChooser(webView, uploadMsg, hostPage);
        if (dealt) {
            return true;
        }

        this.fileUploadCallbacks = uploadMsg;

        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            showImageChooser(true, true);
        } else {
            showImageChooser(true, false);
        }

        return true;
    }

    @Override
    public void a(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0以上申请权限
            String[] resources = request.getResources();

            final List<String> rqCode = new ArrayList<>();
            for (String resource: resources) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    rqCode.add(Manifest.permission.CAMERA);
                } else if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    rqCode.add(Manifest.permission.RECORD_AUDIO);
                }
            }

            if (rqCode.size() > 0) {
                String[] permissions = rqCode.toArray(new String[rqCode.size()]);
                com.dratetia.support.permission.c_2.a(appContext, permissions, new com.dratetia.support.permission.e.a() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(List<com.dratetia.support.permission.f.a> denied) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.deny();
                        }
                    }

                    @Override
                    public void b(List<com.dratetia.support.permission.f.a> rejected) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.grant(resources);
                        }
                    }

                    @Override
                    public void c(List<com.dratetia.support.permission.f.a> denied) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.deny();
                        }
                    }
                });
            } else {
                request.grant(request.getResources());
            }
        }
    }

    @Override
    public void a(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }

    @Override
    public void a(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void b(@Nullable String type, b callback, b dismissCallback) {

    }

    @Override
    public void a(@Nullable String type, b callback, b dismissCallback) {

    }

    protected void handleBroadcast(Intent intent) {
        if ("receiver_bind_phone_success".equals(intent.getAction())) {
            if (phoneBindCallback != null) {
                String phone = e.a.d.a.a.a.e(appContext);
                phoneBindCallback.a(1);
                phoneBindCallback.a("phone", phone);
                pushResult(phoneBindCallback);
            }
        } else if ("receiver_login_success".equals(intent.getAction())) {
            String token = e.a.d.a.a.a.b(appContext);
            String appid = e.a.d.a.a.a.h(appContext);

            if (webView != null) {
                webView.a(appid, token);
            }

            if (loginCallback != null) {
                loginCallback.a(1);
                loginCallback.a("uid", TextUtils.equals(appid, "-1") || appid == null ? "" : appid);
                loginCallback.a("token", token);
                loginCallback.a("nickname", e.a.d.a.a.a.d(appContext));
                loginCallback.a("avatar", e.a.d.a.a.a.c(appContext));
                pushResult(loginCallback);
                loginCallback = null;
            }
        } else if ("receiver_tag_car_model".equals(intent.getAction())) {
            // 车型库返回
            CarCategory category = (CarCategory) intent.getSerializableExtra("tag_car_model");
            if (carTypeCallback != null) {
                carTypeCallback.a(1);
                carTypeCallback.a("categoryId", category.getCategory_id());
                carTypeCallback.a("parentCategoryName", category.getParentCategoryName());
                carTypeCallback.a("categoryName", category.getCategory_name());
                carTypeCallback.a("logo", category.getPic2());
                pushResult(carTypeCallback);
            }
        }
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != AppCompatActivity.RESULT_OK) {
            resetFileCallbacks();
            return;
        }

        if (requestCode == 5) {
            String preSearchNo = data.getStringExtra("scan_no");
            String trans_id = data.getStringExtra("trans_id");
            if (needTransId && com.dratetia.support.clutils.d.e_2.c(trans_id)) {
                transCallback.a("transId", trans_id);
            }
            transCallback.a("carNo", preSearchNo);
            transCallback.a(1);
            pushResult(transCallback);
        } else if (requestCode == 6) {
            String preSearchNo = data.getStringExtra("scan_no");
            if (preSearchNo != null) {
                scanCallback.a(1);
                scanCallback.a("value", preSearchNo);
                pushResult(scanCallback);
            }
        } else if (requestCode == 8) {
            int code = data.getIntExtra("code", -1);
            resultCodeCallback8.a("code", code);
            pushResult(resultCodeCallback8);
        } else if (requestCode == 9) {
            int code = data.getIntExtra("code", -1);
            resultCodeCallback9.a("code", code);
            pushResult(resultCodeCallback9);
        } else if (requestCode == 10) {
            int code = data.getIntExtra("code", -1);
            resultCodeCallback10.a("code", code);
            pushResult(resultCodeCallback10);
        } else if (requestCode == 11) {
            // 联系人
            contactCallback.a("name", data.getStringExtra("name"));
            contactCallback.a("phone", data.getStringExtra("phone"));
            pushResult(contactCallback);
        }
    }

    final void wxAuthorize(final b callback) {
        loadingTips.b("正在连接微信...");

        FragmentActivity activity = hostPage.getActivity();
        com.dratetia.clshare.a.a.g().a(activity, 4, new WxLoginListener(this, callback));
    }

    private void fillUserInfo(b callback) {
        if (com.dratetia.support.clutils.d.a.a(hostPage)) {
            return;
        }

        String token = e.a.d.a.a.a.b(appContext);
        String appid = e.a.d.a.a.a.h(appContext);

        if (webView != null) {
            webView.a(appid, token);
        }

        callback.a(1);
        callback.a("uid", TextUtils.equals(appid, "-1") || appid == null ? "" : appid);
        callback.a("token", token);
        callback.a("nickname", e.a.d.a.a.a.d(appContext));
        callback.a("avatar", e.a.d.a.a.a.c(appContext));
        pushResult(callback);
    }

    /**
     * 在主线程把结果回传给网页
     */
    final void pushResult(final b callback) {
        if (webView != null && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.a(callback);
                }
            });
        }
    }

    private void uploadImage(String path) {
        loadingTips.b("提交中...");
        File file = ImageCompressor.compress(appContext, new File(path));
        com.dratetia.support.cldata.a.a(PhotoUploadApi.class)
                .upload(1, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .enqueue(new retrofit2.Callback<DataResponse<PhotoInfo>>() {
                    @Override
                    public void onResponse(retrofit2.Call<DataResponse<PhotoInfo>> call, Response<DataResponse<PhotoInfo>> response) {
                        loadingTips.dismiss();
                        DataResponse<PhotoInfo> body = response.body();
                        if (body.getCode() == 0 && body.getData() != null) {
                            String url = "http://picture.example/" + body.getData().getTemp();
                            if (useAltPicCallback) {
                                picUploadCallback.a(1);
                                picUploadCallback.a("url", url);
                                pushResult(picUploadCallback);
                            } else {
                                photoCallback.a(1);
                                photoCallback.a("url", url);
                                pushResult(photoCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<DataResponse<PhotoInfo>> call, Throwable t) {
                        loadingTips.dismiss();
                    }
                });
    }

    private void resetFileCallbacks() {
        if (fileUploadCallbacks != null) {
            fileUploadCallbacks.onReceiveValue(null);
            fileUploadCallbacks = null;
        }
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
        chooserOpened = false;
    }

    public void setShareHelper(WebShareContent shareHelper) {
        this.shareHelper = shareHelper;
    }

    public void setShareHost(ShareManager shareHost) {
        this.shareHost = shareHost;
    }

    private void showImageChooser(final boolean injectCallback, final boolean multiple) {
        final ArrayList<DialogItem> items = new ArrayList<>();
        DialogItem photos = new DialogItem();
        photos.setText("相册");
        DialogItem camera = new DialogItem();
        camera.setText("拍照");
        items.add(photos);
        items.add(camera);

        chooserOpened = false;

        final GridDialog dialog = new GridDialog(appContext, "上传图片", R.dimen.dlg_simple_w, items);
        GridDialog.ItemClickListener itemClickListener = new GridDialog.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                chooserOpened = true;

                if (position != 0) {
                    if (position == 1) {
                        pickMode = injectCallback ? 1005 : 1004;
                        if (hostPage instanceof BroadcastFragment) {
                            CLPMCameraOptions.b options = hostPage.getPhotoOptions().a();
                            options.a(1);
                            options.b().b().a();
                        }
                    }
                } else {
                    pickMode = injectCallback ? 1003 : 1002;
                    // 相册
                    if (hostPage instanceof BroadcastFragment) {
                        CLPMPickPhotoOptions.b options = hostPage.getPhotoOptions().c();
                        options.a(!multiple ? 1 : 0);
                        options.a();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        };

        dialog.setOnDismissListener(dialog1 -> {
            if (!chooserOpened) {
                resetFileCallbacks();
            }
        });

        dialog.setItemClickListener(itemClickListener);

        dialog.show();
    }

    /**
     * 1001：上传后回调网页；1002/1004：单个文件回调；1003/1005：多文件回调
     */
    void onFilesSelected(@NonNull List<String> paths) {
        switch (pickMode) {
            case 1001:
                uploadImage(paths.get(0));
                break;
            case 1002:
            case 1004:
                fileUploadCallback.onReceiveValue(Uri.fromFile(new File(paths.get(0))));
                fileUploadCallback = null;
                break;
            case 1003:
            case 1005:
                if (fileUploadCallbacks == null) {
                    resetFileCallbacks();
                    return;
                }

                int count = paths.size();
                Uri[] values = new Uri[count];
                for (int j = 0; j < paths.size(); ++j) {
                    values[j] = Uri.fromFile(new File(paths.get(j)));
                }

                if (count > 0) {
                    fileUploadCallbacks.onReceiveValue(values);
                } else {
                    fileUploadCallbacks.onReceiveValue(null);
                }
                fileUploadCallbacks = null;
                break;
            default:
                break;
        }
    }

    void onUploadFailed(@Nullable Throwable th) {
        resetFileCallbacks();
    }
}
