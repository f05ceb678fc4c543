/*
 * Serves the native side of a web page's JavaScript bridge inside a BrowserFragment. As a
 * CLWebView.PageOwner, it receives each bridge call together with a CLWebCallBackMessage, fills
 * that message in, and sends it back through pushResult on the main thread. Calls that finish
 * later park their message in a field, such as login, phone binding, photo, car type, contact or
 * result pages. Those are answered by handleBroadcast, handleActivityResult, onFilesSelected or
 * the package's callback classes when the matching event arrives. WebView client events are
 * forwarded to an optional WebViewDelegate. setShareHelper must run before config or share,
 * setShareHost before share, and setRefreshLayout before showLoading, because those methods use
 * the fields without null checks.
 */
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
import android.os.SystemClock;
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
import cn.branonex.newenergycar.common.share.ShareManager;
import cn.branonex.newenergycar.share2.WebShareContent;
import cn.branonex.newenergycar.ad.EventLogger;
import cn.branonex.newenergycar.ui.BroadcastFragment;
import cn.branonex.newenergycar.ui.user.CarTypeListActivity;
import cn.branonex.newenergycar.utils.ImageCompressor;
import cn.branonex.newenergycar.utils.LoginHelper;
import cn.branonex.newenergycar.utils.LoginUtils;
import cn.branonex.newenergycar.utils.UrlUtils;
import cn.branonex.newenergycar.utils.location.UserPrefs;
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh;
import cn.branonex.newenergycar.widget.dialog.DialogItem;
import cn.branonex.newenergycar.widget.dialog.GridDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.clutils.util.ActivityUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.StringUtils;
import com.dratetia.support.location.LocationCache;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import account.AccountHelper;
import com.dratetia.support.clwebview.CLWebView;
import com.dratetia.support.clwebview.CLWebCallBackMessage;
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

public class JsBridgeHandler implements CLWebView.PageOwner {

    private CLWebView webView;
    private ClToolbar toolbar;
    /**
     * Bound to the main looper. pushResult and the showLoading timeout both post here, so
     * callbacks reach the WebView on the UI thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by chooseCarType and answered when the car-model broadcast reaches handleBroadcast.
     */
    private CLWebCallBackMessage carTypeCallback;
    /**
     * Taken from the fragment at construction. AuthResultCallback uses it as the context for the
     * permission dialog.
     */
    Context appContext;
    private BrowserFragment hostPage;
    private DratetiaPtrRefresh refreshLayout;
    /**
     * Shared with WxLoginListener and WxBindCallback, which show progress and failure tips on it
     * during the WeChat bind chain.
     */
    TipsDialog loadingTips;
    /**
     * Marks the showLoading timeout runnable. removeCallbacksAndMessages(loadingToken) then
     * cancels just that runnable, not other posts on mainHandler.
     */
    private final Object loadingToken = new Object();

    /**
     * When this is 1, config leaves the close menu item as it is.
     */
    private int pageMode;
    /**
     * Tells onFilesSelected what to do with the next picked files. pickPhoto sets 1001, which
     * uploads the file. showImageChooser sets 1002 to 1005, which hand Uris to the WebView file
     * chooser.
     */
    private int pickMode;
    private CLWebCallBackMessage loginCallback;
    private CLWebCallBackMessage photoCallback;
    private CLWebCallBackMessage picUploadCallback;
    private CLWebCallBackMessage phoneBindCallback;
    private CLWebCallBackMessage scanCallback;
    private CLWebCallBackMessage transCallback;
    private CLWebCallBackMessage contactCallback;
    /**
     * Built by authorize and sent at once. A new authorize call cancels it.
     */
    private retrofit2.Call<DataResponse<AuthInfo>> unionCall;
    /**
     * Built by authorize together with unionCall but not sent there. ConfirmClickListener clones
     * and sends it after the user confirms, so it is package-visible.
     */
    retrofit2.Call<DataResponse<Map<String, String>>> unionTokenCall;
    /**
     * The latest getUnionUID request. It is kept so the next call can cancel it.
     */
    private retrofit2.Call<DataResponse<Map<String, String>>> unionUidCall;
    private WebShareContent shareHelper;
    private ShareManager shareHost;
    /**
     * When true, a request-code 5 result also returns trans_id as transId.
     */
    private boolean needTransId;
    private WebViewDelegate webDelegate;
    /**
     * Set when an item in the image chooser is chosen, so the dialog's dismiss listener does not
     * release the file callbacks that the picker still needs.
     */
    private boolean chooserOpened;
    /**
     * Created on the first pay call and reused after that.
     */
    private com.dratetia.clpay.channel.PayManager payHelper = null;
    /**
     * These three hold the callbacks answered in handleActivityResult for request codes 8, 9 and
     * 10.
     */
    private CLWebCallBackMessage resultCodeCallback8;
    private CLWebCallBackMessage resultCodeCallback9;
    private CLWebCallBackMessage resultCodeCallback10;

    /**
     * The WebView's pending file-chooser callback from onShowFileChooser. resetFileCallbacks
     * answers it with null, and onFilesSelected answers it with the picked Uris.
     */
    private ValueCallback<Uri[]> fileUploadCallbacks;
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Forwarded to each page that openUrl starts.
     */
    private String extraInjectJs;
    private String pageTitle;
    /**
     * Chooses picUploadCallback over photoCallback in uploadImage. pickPhoto clears it.
     */
    private boolean useAltPicCallback;

    public JsBridgeHandler(BrowserFragment fragment, CLWebView webView, ClToolbar toolbar, int pageMode) {
        this.hostPage = fragment;
        // getContext() is read once, here. It returns null for a fragment that is not attached,
        // and appContext would then stay null.
        this.appContext = fragment.getContext();
        this.webView = webView;
        this.toolbar = toolbar;
        this.pageMode = pageMode;

        loadingTips = new TipsDialog(hostPage.getContext());
    }

    @Override
    public void config(boolean useDefNav, List<String> shareTypes, boolean useClJs, boolean showBackBtn, boolean showMenu) {
        // In page mode 1, the close item's visibility is left untouched.
        if (pageMode != 1) {
            toolbar.setMenuItemVisible(R.id.browser_menu_close, useDefNav);
        }
        if (showBackBtn) {
            // The back button finishes the host activity. The null check covers a fragment that
            // has already lost its activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hostPage.getActivity() != null) {
                        hostPage.getActivity().finish();
                    }
                }
            });
        }

        // The "menu:" entries become toolbar items and are removed from the caller's own list.
        // What is left is passed to shareHelper as share channels. For example, ["menu:refresh",
        // "wxMessage"] shows refresh and hides browser. It then shows "others", since one entry
        // remains, and passes ["wxMessage"].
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

            shareHelper.setMenuItems(shareTypes);
        } else {
            // With no list, or an empty one, all three items are shown and shareHelper receives
            // null.
            toolbar.setMenuItemVisible(R.id.browser_menu_browser, true);
            toolbar.setMenuItemVisible(R.id.browser_menu_refresh, true);
            toolbar.setMenuItemVisible(R.id.browser_menu_others, true);

            shareHelper.setMenuItems(null);
        }
    }

    @Override
    public void setTitle(String title) {
        this.pageTitle = title;
        toolbar.setMiddleTitle(title);
    }

    @Override
    public void a(@Nullable String js) {

    }

    @Override
    public void shareChannels(String clMessage, String wxMessage, String wxTimeline, String qq, String sina, String sms, Boolean copy, CLWebCallBackMessage callback) {

    }

    /**
     * <p>调起分享</p>
     *
     * @param shareContent 分享内容
     * @param result 分享结果
     */
    @Override
    public void share(CLWebCallBackMessage result, com.dratetia.support.clwebview.WebShareInfo shareContent) {
        // The result callback and the content reach shareHelper before either branch runs, so
        // whichever share path runs can report through it.
        shareHelper.setWebPage(result);
        shareHelper.setShareData(shareContent);

        // An empty channel binds the content and opens the general share. A known channel name
        // maps to one SharePlatform type. An unrecognised name shares nothing, and no result is
        // pushed here.
        if (TextUtils.isEmpty(shareContent.channel)) {
            shareHost.bindContent(shareHelper);
            shareHost.share();
        } else {
            String sharePlatform = shareContent.channel;
            if ("clMessage".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_CHEYOU);
            } else if ("wxMessage".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_WEIXIN);
            } else if ("wxTimeline".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_WEIXIN_CIRCLE);
            } else if ("qq".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_QQ);
            } else if ("sina".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_SINA);
            } else if ("sms".equals(sharePlatform)) {
                shareHost.share(SharePlatform.TYPE_SMS);
            }
        }
    }

    /**
     * 0:弹框选择相册或拍照 1:拍照 2:相册选一张
     */
    @Override
    public void pickPhoto(int pickerType, CLWebCallBackMessage callback) {
        // Each call points the upload back at photoCallback. pickMode 1001 makes onFilesSelected
        // upload the first picked file.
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
                    // Position 0 is the album and 1 is the camera, matching the order the items
                    // were added. Both pick a single image.
                    if (position != 0) {
                        if (position == 1 && hostPage != null) {
                            CLPMCameraOptions.Builder options = hostPage.getPhotoOptions().camera();
                            options.setCount(1);
                            // The camera path goes through done().compress(). The album path in
                            // this dialog starts without a compress step.
                            options.done().compress().start();
                        }
                    } else if (hostPage != null) {
                        // 相册
                        CLPMPickPhotoOptions.Builder options = hostPage.getPhotoOptions().pickPhoto();
                        options.setCount(1);
                        options.start();
                    }
                    dialog.dismiss();
                }

                // Cancelling the dialog answers the page with status 2.
                @Override
                public void onCancel() {
                    callback.setStatus(2);
                    pushResult(callback);
                }
            });

            dialog.show();
        } else if (pickerType == 1) {
            // 相机
            if (hostPage != null) {
                CLPMCameraOptions.Builder options = hostPage.getPhotoOptions().camera();
                options.setCount(1);
                options.done().compress().start();
            }
        } else if (pickerType == 2) {
            // 相册
            if (hostPage != null) {
                CLPMPickPhotoOptions.Builder options = hostPage.getPhotoOptions().pickPhoto();
                options.setCount(1);
                CLPMCompressOptions.Builder compressOptions = options.done().compress();
                // Album picks for type 2 are compressed with a max size of 200, in the library's
                // own unit.
                compressOptions.setMaxSize(200);
                compressOptions.start();
            }
        }

    }

    /**
     * 获取微信绑定信息，未绑定时发起微信授权
     *
     */
    @Override
    public void wxBindInfo(final CLWebCallBackMessage callback) {
        // When logged in, asks the server for the WeChat binding. Code 1 with data returns uid,
        // oauthid and unionid with status 1. Code 1 without data starts WeChat authorization
        // through wxAuthorize, and that chain answers the callback later. Any other reply, or no
        // login, gives -1.
        if (UserPrefs.isLoggedIn(appContext)) {
            com.dratetia.support.cldata.ApiFactory.create(WeixinBindApi.class).getWxUserInfo("YOUR_WECHAT_APP_ID")
                    .enqueue(new com.dratetia.support.cldata.cache.DefaultCallback<JsonObject>() {

                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            if (body != null && body.has("code") && body.get("code").getAsInt() == 1) {
                                if (body.has("data")) {
                                    JsonObject json = body.getAsJsonObject("data");
                                    callback.setStatus(1);
                                    callback.put("wxappid", "YOUR_WECHAT_APP_ID");
                                    // Each of these members must exist in data, because get
                                    // returns null for a missing member.
                                    callback.put("uid", json.get("uid").getAsString());
                                    callback.put("oauthid", json.get("oauthid").getAsString());
                                    callback.put("unionid", json.get("unionid").getAsString());
                                    pushResult(callback);
                                } else {
                                    wxAuthorize(callback);
                                }
                            } else {
                                callback.setStatus(-1);
                                pushResult(callback);
                            }
                        }

                    });
        } else {
            callback.setStatus(-1);
            pushResult(callback);
        }
    }

    /**
     * 启动登录
     *
     */
    @Override
    public void login(final CLWebCallBackMessage callback) {
        // A true return is treated as already logged in, and the page is answered at once. On
        // false, the listener reports cancel (-1) or success later.
        if (LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.setStatus(-1);
                callback.setMessage("已取消登录");
                pushResult(callback);
            }

            @Override
            public void onSuccess() {
                callback.setMessage("用户已登陆");
                pushResult(callback);
            }
        })) {
            callback.setMessage("用户已登陆");
            pushResult(callback);
        }
    }

    /**
     * 启动登录，并返回用户信息
     */
    @Override
    public void loginWithUserInfo(String comeFrom, final CLWebCallBackMessage callback) {
        // Same handling of the return as login, but success answers with the account fields
        // through fillUserInfo. When a login flow starts, the comeFrom source is logged as event
        // 602_logreg if one is given.
        if (LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.setStatus(-1);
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
    public void chooseCarType(CLWebCallBackMessage callback) {
        carTypeCallback = callback;

        Intent car = new Intent(appContext, CarTypeListActivity.class);
        // The page is answered when the "receiver_tag_car_model" broadcast reaches
        // handleBroadcast.
        hostPage.startActivity(car);
    }

    /**
     * 在新的浏览器页面打开文章
     */
    @Override
    public void openUrl(String newsUrl, CLWebCallBackMessage callback) {
        // Status 1 is pushed once the activity is started, not when the new page finishes loading.
        // extraInjectJs is passed along when set.
        Intent newsIntent = new Intent(appContext, CommonBrowserActivity.class);
        newsIntent.putExtra("news_url", newsUrl);
        if (!TextUtils.isEmpty(extraInjectJs)) {
            newsIntent.putExtra("extra_inject_js", extraInjectJs);
        }
        hostPage.startActivity(newsIntent);

        callback.setStatus(1);
        pushResult(callback);
    }

    /**
     * 判断是否登录和手机是否绑定
     */
    @Override
    public void checkBindPhone(CLWebCallBackMessage callback) {
        if (UserPrefs.isLoggedIn(appContext)) {
            String phone = AccountHelper.getPhone(appContext);
            // The result goes in a "code" entry, 1 when a phone is stored and 0 otherwise, with
            // the status left as it is. Not being logged in gives status -1.
            int code = (!TextUtils.isEmpty(phone)) ? 1 : 0;
            callback.put("code", code);
            pushResult(callback);
        } else {
            callback.setStatus(-1);
            pushResult(callback);
        }
    }

    /**
     * 获取 unionUID
     */
    @Override
    public void getUnionUID(String appId, final CLWebCallBackMessage callback) {
        // Without a login, the page gets status 9998.
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.setStatus(9998);
            callback.setMessage("用户未登录");
            pushResult(callback);
            return;
        }

        // Cancelling makes Retrofit call the old request's onFailure, so the earlier page callback
        // receives 8002 while the new request goes out.
        if (unionUidCall != null) {
            unionUidCall.cancel();
        }

        unionUidCall = com.dratetia.support.cldata.ApiFactory.create(UnionAuthApi.class).getUnionUid(appId);
        unionUidCall.enqueue(new retrofit2.Callback<DataResponse<Map<String, String>>>() {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<Map<String, String>>> call, Response<DataResponse<Map<String, String>>> response) {
                DataResponse<Map<String, String>> body = response.body();
                if (body == null) {
                    callback.setStatus(8002);
                    callback.setMessage("网络失败，请稍后重试");
                    pushResult(callback);
                    return;
                }
                if (body.getCode() == 0) {
                    // Reads "unionUID" from the data map. The callback's status is left as it is.
                    String unionUid = body.data.get("unionUID");
                    callback.put("unionUID", unionUid);
                    pushResult(callback);
                } else {
                    callback.setStatus(body.getCode());
                    callback.setMessage(body.getMessage());
                    pushResult(callback);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataResponse<Map<String, String>>> call, Throwable t) {
                callback.setStatus(8002);
                callback.setMessage("网络失败，请稍后重试");
                pushResult(callback);
            }
        });
    }

    @Override
    public void m(CLWebCallBackMessage callback) {

    }

    /**
     * 原生绑定手机
     */
    @Override
    public void bindPhone(final CLWebCallBackMessage callback) {
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.setStatus(-1);
            pushResult(callback);
            return;
        }

        String phone = AccountHelper.getPhone(appContext);
        // A stored phone of "0" counts as not bound, as an empty one does.
        boolean bindPhone = (!TextUtils.isEmpty(phone) && !"0".equals(phone));
        if (bindPhone) {
            callback.setStatus(1);
            callback.put("phone", phone);
            pushResult(callback);
        } else {
            // Parked until the "receiver_bind_phone_success" broadcast reaches handleBroadcast.
            phoneBindCallback = callback;
            LoginCourier.openBindPhone(hostPage.getActivity(), "");
        }
    }

    /**
     * 跳转
     *
     * @param url 跳转url
     */
    @Override
    public void getToken(Uri url) {
        if (AccountHelper.isLogin(appContext)) {
            Logger.log("openApiGetToken: login");
            String token = AccountHelper.getToken(appContext);
            String appid = AccountHelper.getUid(appContext);

            // The login info is set on the WebView before the URL loads, so the page gets
            // credentials on the first request.
            webView.setLoginInfo(appid, token);
            webView.loadUrl(url.toString());
        } else {
            Logger.log("openApiGetToken: start login");
            // When not logged in, the URL is loaded after login succeeds. If login does not
            // succeed, it is not loaded here.
            LoginUtils.getInstance().login(appContext, new LoginUtils.LoginListener() {
                @Override
                public void onSuccess() {
                    Logger.log("openApiGetToken: success");
                    String token = AccountHelper.getToken(appContext);
                    String appid = AccountHelper.getUid(appContext);

                    webView.setLoginInfo(appid, token);
                    webView.loadUrl(url.toString());
                }
            });
        }
    }

    /**
     * 打开在微信中网页
     */
    @Override
    public void openInWeixin(final String url, CLWebCallBackMessage callback) {
        final IWXAPI api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID");
        // A result is pushed only when WeChat is missing (status 2). When it is installed, the
        // request is sent and no result is pushed from here.
        if (api.isWXAppInstalled()) {
            OpenWebview.Req request = new OpenWebview.Req();
            request.url = url;
            api.sendReq(request);
        } else {
            callback.setStatus(2);
            callback.setMessage("微信未安装");
            pushResult(callback);
        }
    }

    /**
     * 获取缓存的定位信息
     */
    @Override
    public void getLocation(CLWebCallBackMessage callback) {
        SharedPreferences prefs = LocationCache.getPrefs(appContext);
        String lat = prefs.getString("pre_location_lat", null);
        // A missing or empty cached latitude gives -1. Otherwise every field is read from the
        // location cache and put as is, so an absent field is passed as null.
        if(TextUtils.isEmpty(lat)) {
            callback.setStatus(-1);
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

            callback.put("gcjLat", lat);
            callback.put("gcjLng", lng);
            callback.put("gaodCityCode", gd_cityCode);
            callback.put("gdAdCode", gd_cityAdCode);

            callback.put("country", location_country);
            callback.put("province", location_province);
            callback.put("city", location_city);
            callback.put("district", location_district);
            callback.put("address", location_address);
            callback.setStatus(1);
            pushResult(callback);
        }
    }

    @Override
    public void awaitOrderResult8(String order_no, String price, CLWebCallBackMessage callback) {
        // The order and price arguments are not read here. The callback is answered by request
        // code 8 in handleActivityResult, and the two methods below work the same way for codes 9
        // and 10.
        resultCodeCallback8 = callback;
    }

    @Override
    public void awaitOrderResult9(String order_no, String price, CLWebCallBackMessage callback) {
        resultCodeCallback9 = callback;
    }

    @Override
    public void awaitResultPage10(String resultUrl, String endBtn, String cancelBtn, String extra, CLWebCallBackMessage callback) {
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
    public void pay(String order_no, String price, String channels, String return_url, CLWebCallBackMessage callback, boolean use_web_pay) {
        // Created lazily and reused by later pay calls.
        if (payHelper == null) {
            payHelper = new com.dratetia.clpay.channel.PayManager();
        }

        com.dratetia.clpay.data2.PayConfig config = new com.dratetia.clpay.data2.PayConfig();
        config.setOrderNo(order_no);
        config.setAmount(price);
        if (channels != null) {
            // Channels are matched by exact name after splitting on commas. For example,
            // "alipay,weixin" enables only those two, and an unknown name is ignored.
            String[] ways = channels.split(",");
            for (String channel : ways) {
                if ("weixin".equals(channel)) {
                    config.setWechatEnabled(true);
                }

                if ("alipay".equals(channel)) {
                    config.setAlipayEnabled(true);
                }

                if ("cmb_ywt".equals(channel)) {
                    config.setYwtEnabled(true);
                }

                if ("wallet".equals(channel)) {
                    config.setWalletEnabled(true);
                }
            }
        }
        FragmentActivity fragmentActivity = hostPage.getActivity();
        payHelper.pay(fragmentActivity, config, new com.dratetia.clpay.callback.PayCallback() {

            @Override
            public void onFinish() {
                // After payment finishes, LoginHelper is asked to require a bound phone.
                LoginHelper.getInstance().requireBindPhone(appContext, null);
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.setStatus(1);
                    pushResult(callback);
                }

                // status=1 is appended to return_url with the right separator. For example, /done
                // becomes /done?status=1, and /done?a=1 becomes /done?a=1&status=1.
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
                    callback.setStatus(errorCode);
                    pushResult(callback);
                }

                // The same append as onStart, but with the error code as the status value. The
                // page callback also gets that code as its status.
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
            public void onSuccess(com.dratetia.clpay.channel.PayChannel channel) {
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
    public void track(String eventId, String eventParam) {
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
    public void setRightButton(String text, String iconUrl, final String jsFunction, final CLWebCallBackMessage callback) {
        // Clearing the menu and removing the old icon first makes each call replace the right
        // button instead of adding another one.
        toolbar.getMenu().clear();

        View oldIcon = toolbar.findViewById(R.id.cl_common_toolbar_icon);
        if (oldIcon != null) {
            toolbar.removeView(oldIcon);
        }

        // A non-empty text wins. The icon is used only when the text is empty and an icon URL is
        // given.
        if (!TextUtils.isEmpty(text)) {
            MenuItem item = toolbar.getMenu().add(Menu.NONE, 0, 0, text);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (!TextUtils.isEmpty(jsFunction)) {
                        // Runs the named page function with no arguments. The same callback is
                        // pushed again with status 1 on every click.
                        webView.loadUrl("javascript:" + jsFunction + "();");
                    }

                    if (callback != null) {
                        callback.setStatus(1);
                        pushResult(callback);
                    }
                    return true;
                }
            });
        }

        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(iconUrl)) {
            // 添加右上角图标
            ImageView menuIcon = new ImageView(appContext);
            // The fixed id lets a later call find and remove this icon.
            menuIcon.setId(R.id.cl_common_toolbar_icon);
            // A 32dp square placed at the right and vertically centred, 8dp from the edge.
            int iconSize = DensityUtils.dp2px(32f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = DensityUtils.dp2px(8f);
            menuIcon.setLayoutParams(params);
            toolbar.addView(menuIcon);

            ImageRequest2.ImageRequestBuilder imageRequest = new ImageRequest2.ImageRequestBuilder();
            imageRequest.url(iconUrl);
            imageRequest.into(menuIcon);
            imageRequest.placeholder(R.drawable.cle_pic_default_s);
            ImageLoader.load(appContext, imageRequest.build());

            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(jsFunction)) {
                        webView.loadUrl("javascript:" + jsFunction + "();");
                    }

                    if (callback != null) {
                        callback.setStatus(1);
                        pushResult(callback);
                    }
                }
            });
        }
    }

    @Override
    public void a(@Nullable String type, @Nullable String type1,
            CLWebCallBackMessage callback, CLWebCallBackMessage moneyCallback) {

    }

    @Override
    public void g(@NonNull String type, @NonNull CLWebCallBackMessage callback) {

    }

    @Override
    public void p(CLWebCallBackMessage callback) {

    }

    @Override
    public void n(CLWebCallBackMessage callback) {

    }

    @Override
    public void b(CLWebCallBackMessage callback) {

    }

    @Override
    public void n(String id, CLWebCallBackMessage callback) {

    }

    /**
     * 显示加载状态，20秒后超时
     */
    @Override
    public void showLoading(boolean show, CLWebCallBackMessage callback) {
        if (show) {
            // Showing starts the refresh animation and schedules a 20-second timeout, measured
            // from now on the uptime clock. The timeout ends the refresh and pushes -1. Calling
            // show twice schedules two timeouts.
            refreshLayout.autoRefresh();

            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.refreshComplete();
                    callback.setStatus(-1);
                    pushResult(callback);
                }
            }, loadingToken, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(20));

        } else {
            // Hiding cancels any pending timeout by its token and ends the refresh. No result is
            // pushed on this path.
            mainHandler.removeCallbacksAndMessages(loadingToken);
            refreshLayout.refreshComplete();

        }
    }

    public void setRefreshLayout(DratetiaPtrRefresh refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void a(@Nullable String eventId, @Nullable String eventParams, String channel, String url, String sign, CLWebCallBackMessage callback) {

    }

    @Override
    public void a(String first, String second, String third, String fourth, CLWebCallBackMessage callback) {

    }

    @Override
    public void b(String first, String second, String third, String fourth, CLWebCallBackMessage callback) {

    }

    @Override
    public void c(String type, CLWebCallBackMessage callback) {

    }

    /**
     * 判断是否已登录
     */
    @Override
    public void isLogin(CLWebCallBackMessage callback) {
        if (UserPrefs.isLoggedIn(appContext)) {
            // When logged in, the status is left as it is. Otherwise it is -1.
            callback.setMessage("用户已登陆");
            pushResult(callback);
        } else {
            callback.setStatus(-1);
            callback.setMessage("用户未登陆");
            pushResult(callback);
        }
    }

    /**
     * 显示隐藏导航栏
     * @param isDisplay 是否显示
     */
    @Override
    public void showNavigationBar(boolean isDisplay, CLWebCallBackMessage callback) {
        // GONE also frees the toolbar's layout space, unlike INVISIBLE.
        toolbar.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        pushResult(callback);
    }

    @Override
    public void q(CLWebCallBackMessage callback) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(@NonNull CLWebCallBackMessage callback) {

    }

    @Override
    public void i(@NonNull CLWebCallBackMessage callback) {

    }

    @Override
    public void a(@NonNull String type, @NonNull CLWebCallBackMessage callback) {

    }

    @Override
    public void i(String json, CLWebCallBackMessage callback) {

    }

    @Override
    public void j(String json, CLWebCallBackMessage callback) {

    }

    @Override
    public void f(String json, CLWebCallBackMessage callback) {

    }

    /**
     * 关闭当前页面
     */
    @Override
    public void close(CLWebCallBackMessage callback) {
        if (hostPage.getActivity() != null) {
            hostPage.getActivity().finish();
        }
        // Pushed after finish(). pushResult still posts it as long as webView is set.
        pushResult(callback);
    }

    @Override
    public void d(@NonNull String type, @NonNull CLWebCallBackMessage callback) {

    }

    /**
     * 请求授权，需要时弹出确认框
     */
    @Override
    public void authorize(String json, CLWebCallBackMessage callback) {
        // Without a login, the page gets 9998.
        if (!UserPrefs.isLoggedIn(appContext)) {
            callback.setStatus(9998);
            callback.setMessage("用户未登录");
            pushResult(callback);
            return;
        }

        // Both calls from an earlier authorize are cancelled, so a stale reply or confirmation
        // cannot answer through the new pair.
        if (unionCall != null) {
            unionCall.cancel();
        }
        if (unionTokenCall != null) {
            unionTokenCall.cancel();
        }

        // Both requests carry the page's json and the host of the page currently loaded in the
        // WebView.
        String host = Uri.parse(webView.getUrl()).getHost();
        UnionAuthApi api = com.dratetia.support.cldata.ApiFactory.create(UnionAuthApi.class);
        unionCall = api.authorize(json, host);
        unionTokenCall = api.getAccessToken(json, host);
        // Only unionCall is sent here. unionTokenCall waits for the user to confirm the permission
        // dialog.
        unionCall.enqueue(new AuthResultCallback(this, callback));
    }

    @Override
    public void m(@NonNull String json, @NonNull CLWebCallBackMessage callback) {

    }

    /**
     * 跳转登录
     */
    @Override
    public void toLogin(CLWebCallBackMessage callback) {
        loginCallback = callback;
        // Stored user info is cleared before the login screen opens. The parked callback is
        // answered by the "receiver_login_success" broadcast.
        UserPrefs.clearUserInfo(appContext);
        LoginCourier.openLogin(appContext);
    }

    @Override
    public void a(int mode, int teamId, CLWebCallBackMessage callback) {

    }

    /**
     * 选择联系人
     */
    @Override
    public void pickContact(CLWebCallBackMessage callback) {
        // Parked until request code 11 arrives in handleActivityResult.
        contactCallback = callback;
    }

    /**
     * 带来源和主题色启动登录，并返回用户信息
     */
    @Override
    public void loginWithTheme(String comeFrom, String mainColor, final CLWebCallBackMessage callback) {
        // The bundle passes the source and theme colour to the login screen. The return value is
        // handled as in loginWithUserInfo.
        Bundle bundle = new Bundle();
        bundle.putString("come_from", comeFrom);
        bundle.putString("mainColor", mainColor);
        if (LoginUtils.getInstance().loginWithBundle(appContext, bundle, new LoginUtils.LoginListener() {
            @Override
            public void onCancel() {
                callback.setStatus(-1);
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
     * 将内容提交到指定地址
     */
    @Override
    public void post(String url, String content, final CLWebCallBackMessage callback) {
        // A null content is sent as an empty body.
        if (content == null) {
            content = "";
        }

        // For a URL that fails the check, nothing is sent and no result is pushed.
        if (com.dratetia.support.clutils.helper.UrlUtils.isValidUrl(url)) {
            RequestBody body = RequestBody.create(MediaType.parse("text/html; charset=utf-8"), content);
            com.dratetia.support.cldata.ApiFactory.create(DynamicUrlApi.class).postDynamic(url, body).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<String> call, @NonNull Response<String> response) {
                    // Any HTTP reply gives status 1, since the response is not inspected. -1 comes
                    // from onFailure.
                    callback.setStatus(1);
                    pushResult(callback);
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<String> call, @NonNull Throwable t) {
                    callback.setStatus(-1);
                    pushResult(callback);
                }
            });
        }
    }

    @Override
    public void c(CLWebCallBackMessage callback) {

    }

    @Override
    public void d(CLWebCallBackMessage callback) {

    }

    void cancelFileChooser() {
        // The chooser's callbacks are answered with null, releasing the page's pending file input.
        resetFileCallbacks();
    }

    public void setExtraJs(String extraJs) {
        extraInjectJs = extraJs;
    }

    /**
     * Receives the WebView events forwarded by the PageOwner overrides below, one method per
     * override.
     */
    public interface WebViewDelegate {
        boolean shouldOverrideUrl(Uri uri);

        void onProgressChanged(WebView view, int percent);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        String processUrl(WebView view, String url, boolean isRedirect);

        void onPageFinished(WebView webView, String url);

        WebResourceResponse interceptUrlRequest(WebView webView, String url);
    }

    public void setWebDelegate(WebViewDelegate webDelegate) {
        this.webDelegate = webDelegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri) {
        if (webDelegate != null) {
            return webDelegate.shouldOverrideUrl(uri);
        }
        // Without a delegate, false is returned, so the WebView loads the URL itself.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webDelegate != null) {
            webDelegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webDelegate != null) {
            webDelegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (webDelegate != null) {
            return webDelegate.interceptRequest(view, request);
        }
        // Returning null lets the WebView fetch the resource normally.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (webDelegate != null) {
            return webDelegate.interceptUrlRequest(view, url);
        }
        return null;
    }

    @Override
    public String urlToLoad(WebView webView, String url, boolean isRedirect) {
        if (webDelegate != null) {
            return webDelegate.processUrl(webView, url, isRedirect);
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webDelegate != null) {
            webDelegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int code, String desc, String url) {
        // Any load error replaces the content with the host fragment's error page for that URL.
        hostPage.showErrorPage(url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        // ActivityResultRouter gets the first chance. If it takes the request, nothing is stored
        // here.
        boolean dealt = ActivityResultRouter.getInstance().handleFileChooser(webView, uploadMsg, hostPage);
        if (dealt) {
            return true;
        }

        // The callback is kept for onFilesSelected or resetFileCallbacks. Returning true means the
        // WebView expects it to be answered.
        this.fileUploadCallbacks = uploadMsg;

        // Multiple mode lets the album pick many files. Otherwise one file is picked.
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            showImageChooser(true, true);
        } else {
            showImageChooser(true, false);
        }

        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Below Android 6.0, the request is neither granted nor denied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0以上申请权限
            String[] resources = request.getResources();

            final List<String> rqCode = new ArrayList<>();
            for (String resource: resources) {
                // Video capture maps to CAMERA and audio capture to RECORD_AUDIO. Other resources
                // add no runtime permission.
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    rqCode.add(Manifest.permission.CAMERA);
                } else if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    rqCode.add(Manifest.permission.RECORD_AUDIO);
                }
            }

            if (rqCode.size() > 0) {
                String[] permissions = rqCode.toArray(new String[rqCode.size()]);
                com.dratetia.support.permission.PermissionHelper.request(hostPage.getActivity(), permissions, new com.dratetia.support.permission.listener.PermissionRequestCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onRationale(List<com.dratetia.support.permission.model.PermissionInfo> denied) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.deny();
                        }
                    }

                    @Override
                    public void onGranted(List<com.dratetia.support.permission.model.PermissionInfo> rejected) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Grants every resource the page asked for, including any that were
                            // not mapped to a permission.
                            request.grant(resources);
                        }
                    }

                    @Override
                    public void onDeniedForever(List<com.dratetia.support.permission.model.PermissionInfo> denied) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.deny();
                        }
                    }
                });
            } else {
                // With nothing needing a runtime permission, the request is granted as it came.
                request.grant(request.getResources());
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allows geolocation for the requesting origin. With retain false, the WebView does not
        // remember the choice and asks again next time.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void b(@Nullable String type, CLWebCallBackMessage callback, CLWebCallBackMessage dismissCallback) {

    }

    @Override
    public void a(@Nullable String type, CLWebCallBackMessage callback, CLWebCallBackMessage dismissCallback) {

    }

    protected void handleBroadcast(Intent intent) {
        if ("receiver_bind_phone_success".equals(intent.getAction())) {
            // phoneBindCallback is not cleared, so a later bind broadcast would push it again.
            if (phoneBindCallback != null) {
                String phone = AccountHelper.getPhone(appContext);
                phoneBindCallback.setStatus(1);
                phoneBindCallback.put("phone", phone);
                pushResult(phoneBindCallback);
            }
        } else if ("receiver_login_success".equals(intent.getAction())) {
            String token = AccountHelper.getToken(appContext);
            String appid = AccountHelper.getUid(appContext);

            if (webView != null) {
                // The WebView gets the new login info even when no page callback is waiting.
                webView.setLoginInfo(appid, token);
            }

            if (loginCallback != null) {
                loginCallback.setStatus(1);
                // A uid of "-1" or null is sent as an empty string.
                loginCallback.put("uid", TextUtils.equals(appid, "-1") || appid == null ? "" : appid);
                loginCallback.put("token", token);
                loginCallback.put("nickname", AccountHelper.getNickname(appContext));
                loginCallback.put("avatar", AccountHelper.getAvatar(appContext));
                pushResult(loginCallback);
                // Cleared so that a later login broadcast does not answer the same page call
                // twice.
                loginCallback = null;
            }
        } else if ("receiver_tag_car_model".equals(intent.getAction())) {
            // 车型库返回
            CarCategory category = (CarCategory) intent.getSerializableExtra("tag_car_model");
            if (carTypeCallback != null) {
                carTypeCallback.setStatus(1);
                carTypeCallback.put("categoryId", category.getCategory_id());
                carTypeCallback.put("parentCategoryName", category.getParentCategoryName());
                carTypeCallback.put("categoryName", category.getCategory_name());
                carTypeCallback.put("logo", category.getPic2());
                pushResult(carTypeCallback);
            }
        }
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK releases the file-chooser callbacks and stops. Page callbacks
        // waiting on codes 5 to 11 get no answer in that case.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            resetFileCallbacks();
            return;
        }

        if (requestCode == 5) {
            String preSearchNo = data.getStringExtra("scan_no");
            String trans_id = data.getStringExtra("trans_id");
            // transId is added only when needTransId is set and the extra is non-empty. carNo is
            // always put, even when null.
            if (needTransId && StringUtils.isNotEmpty(trans_id)) {
                transCallback.put("transId", trans_id);
            }
            transCallback.put("carNo", preSearchNo);
            transCallback.setStatus(1);
            pushResult(transCallback);
        } else if (requestCode == 6) {
            String preSearchNo = data.getStringExtra("scan_no");
            // Nothing is pushed when scan_no is missing.
            if (preSearchNo != null) {
                scanCallback.setStatus(1);
                scanCallback.put("value", preSearchNo);
                pushResult(scanCallback);
            }
        } else if (requestCode == 8) {
            // A missing "code" extra is reported as -1. Codes 9 and 10 below read it the same way.
            int code = data.getIntExtra("code", -1);
            resultCodeCallback8.put("code", code);
            pushResult(resultCodeCallback8);
        } else if (requestCode == 9) {
            int code = data.getIntExtra("code", -1);
            resultCodeCallback9.put("code", code);
            pushResult(resultCodeCallback9);
        } else if (requestCode == 10) {
            int code = data.getIntExtra("code", -1);
            resultCodeCallback10.put("code", code);
            pushResult(resultCodeCallback10);
        } else if (requestCode == 11) {
            // 联系人
            contactCallback.put("name", data.getStringExtra("name"));
            contactCallback.put("phone", data.getStringExtra("phone"));
            pushResult(contactCallback);
        }
    }

    final void wxAuthorize(final CLWebCallBackMessage callback) {
        // The loading tip stays up through the chain. WxLoginListener, WxBindCallback and
        // WxUserInfoCallback take the result from here, and WxUserInfoCallback can call this
        // again.
        loadingTips.showLoading("正在连接微信...");

        FragmentActivity activity = hostPage.getActivity();
        com.dratetia.clshare.auth.ShareManager.getInstance().startShare(activity, 4, new WxLoginListener(this, callback));
    }

    private void fillUserInfo(CLWebCallBackMessage callback) {
        // Nothing is pushed when the host fragment is already destroyed.
        if (ActivityUtils.isDestroyed(hostPage)) {
            return;
        }

        String token = AccountHelper.getToken(appContext);
        String appid = AccountHelper.getUid(appContext);

        // The WebView gets the fresh login info before the page is told.
        if (webView != null) {
            webView.setLoginInfo(appid, token);
        }

        callback.setStatus(1);
        callback.put("uid", TextUtils.equals(appid, "-1") || appid == null ? "" : appid);
        callback.put("token", token);
        callback.put("nickname", AccountHelper.getNickname(appContext));
        callback.put("avatar", AccountHelper.getAvatar(appContext));
        pushResult(callback);
    }

    /**
     * 在主线程把结果回传给网页
     */
    final void pushResult(final CLWebCallBackMessage callback) {
        // A null WebView or callback drops the result silently. Posting keeps sendCallBackMessage
        // on the main thread, whichever thread calls this.
        if (webView != null && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.sendCallBackMessage(callback);
                }
            });
        }
    }

    private void uploadImage(String path) {
        loadingTips.showLoading("提交中...");
        File file = ImageCompressor.compressToFile(appContext, new File(path));
        // When compression yields no file, the active callback gets -1 and nothing is uploaded.
        if (file == null) {
            loadingTips.dismiss();
            CLWebCallBackMessage target = useAltPicCallback ? picUploadCallback : photoCallback;
            if (target != null) {
                target.setStatus(-1);
                pushResult(target);
            }
            return;
        }
        com.dratetia.support.cldata.ApiFactory.create(PhotoUploadApi.class)
                .uploadPhoto(1, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .enqueue(new retrofit2.Callback<DataResponse<PhotoInfo>>() {
                    @Override
                    public void onResponse(retrofit2.Call<DataResponse<PhotoInfo>> call, Response<DataResponse<PhotoInfo>> response) {
                        loadingTips.dismiss();
                        DataResponse<PhotoInfo> body = response.body();
                        // Success needs code 0 and data. The URL is then the fixed prefix plus the
                        // returned temp name. Any other body dismisses the tip without pushing a
                        // result.
                        if (body != null && body.getCode() == 0 && body.getData() != null) {
                            String url = "http://picture.example/" + body.getData().getTemp();
                            if (useAltPicCallback) {
                                picUploadCallback.setStatus(1);
                                picUploadCallback.put("url", url);
                                pushResult(picUploadCallback);
                            } else {
                                photoCallback.setStatus(1);
                                photoCallback.put("url", url);
                                pushResult(photoCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<DataResponse<PhotoInfo>> call, Throwable t) {
                        loadingTips.dismiss();
                        CLWebCallBackMessage target = useAltPicCallback ? picUploadCallback : photoCallback;
                        if (target != null) {
                            target.setStatus(-1);
                            pushResult(target);
                        }
                    }
                });
    }

    private void resetFileCallbacks() {
        // Each pending callback is answered with null once and then cleared. chooserOpened is
        // reset for the next chooser.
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

        // The flag starts false each time the dialog opens. The dismiss listener then resets the
        // callbacks unless an item was chosen.
        chooserOpened = false;

        final GridDialog dialog = new GridDialog(appContext, "上传图片", R.dimen.dlg_simple_w, items);
        GridDialog.ItemClickListener itemClickListener = new GridDialog.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                chooserOpened = true;

                if (position != 0) {
                    if (position == 1) {
                        // The caller's flag picks the mode pair. A true value gives 1005 for the
                        // camera or 1003 for the album, and false gives 1004 or 1002.
                        pickMode = injectCallback ? 1005 : 1004;
                        // The picker starts only when the host fragment is a BroadcastFragment.
                        if (hostPage instanceof BroadcastFragment) {
                            CLPMCameraOptions.Builder options = hostPage.getPhotoOptions().camera();
                            options.setCount(1);
                            options.done().compress().start();
                        }
                    }
                } else {
                    pickMode = injectCallback ? 1003 : 1002;
                    // 相册
                    if (hostPage instanceof BroadcastFragment) {
                        CLPMPickPhotoOptions.Builder options = hostPage.getPhotoOptions().pickPhoto();
                        // A count of 1 limits the album to one image. Multiple mode passes 0 to
                        // the picker.
                        options.setCount(!multiple ? 1 : 0);
                        options.start();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        };

        // dismiss() inside onItemClick also fires this listener. The flag set just before it keeps
        // the callbacks alive for onFilesSelected.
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
                // Without a pending multi-file callback, the remaining state is reset and the
                // paths are dropped.
                if (fileUploadCallbacks == null) {
                    resetFileCallbacks();
                    return;
                }

                int count = paths.size();
                Uri[] values = new Uri[count];
                // Each path becomes a file Uri. For example, two paths give a two-element array.
                for (int j = 0; j < paths.size(); ++j) {
                    values[j] = Uri.fromFile(new File(paths.get(j)));
                }

                // An empty selection is answered with null rather than an empty array.
                if (count > 0) {
                    fileUploadCallbacks.onReceiveValue(values);
                } else {
                    fileUploadCallbacks.onReceiveValue(null);
                }
                fileUploadCallbacks = null;
                break;
            // Any other mode ignores the files.
            default:
                break;
        }
    }

    void onUploadFailed(@Nullable Throwable th) {
        // A failed upload releases the WebView's pending file callbacks with null.
        resetFileCallbacks();
    }
}
