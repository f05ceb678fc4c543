/*
 * An OkHttp interceptor that adds the User-Agent, session token and city code to each request,
 * then checks the response for a cookie-status header. Token and city code are read from storage
 * on every call, so a login or a city change applies to the next request. A status of 1 clears
 * stored user info and cookies and queues an expiry tip.
 */
package cn.branonex.newenergycar.interceptor;

import android.app.Application;
import android.text.TextUtils;

import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.cldata.cache.TaskExecutor;
import com.dratetia.support.cldata.cookie.CookieStorage;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor{

    /**
     * Runs the expiry tip posted from intercept. Each interceptor instance has its own executor.
     */
    private TaskExecutor cache;

    public AuthInterceptor() {
        this.cache = new TaskExecutor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Application application = AppInitializer.getApplication();
        Request srcRequest = chain.request();
        Request.Builder requestBuilder = srcRequest.newBuilder();

        // header replaces any User-Agent the request already had.
        requestBuilder.header("User-Agent", ScreenUtils.getUserAgent(application));

        String accessToken = UserPrefs.getSessionToken(application);
        String cityCode = LocationCache.getCityCode(application);
        HttpUrl.Builder httpUrl = srcRequest.url().newBuilder();

        // addQueryParam
        if (!TextUtils.isEmpty(accessToken)) {
            // Added as already-encoded text. A null or empty token leaves the URL untouched.
            httpUrl.addEncodedQueryParameter("ac_token", accessToken);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            httpUrl.addEncodedQueryParameter("_cityCode", cityCode);
        }

        // addPostParam
        if ("POST".equals(srcRequest.method())) {
            RequestBody srcBody = srcRequest.body();
            // Only FormBody posts get the extra fields. Multipart or raw bodies, like those of
            // PhotoUploadApi and DynamicUrlApi, pass through and get the parameters only in the
            // URL.
            if (srcBody instanceof FormBody) {
                FormBody srcForm = (FormBody) srcBody;
                FormBody.Builder newForm = new FormBody.Builder();
                // name and value return decoded strings and add encodes them again. Each original
                // pair is copied in order, and ac_token and _cityCode are appended after them.
                for (int index = 0; index < srcForm.size(); index++) {
                    newForm.add(srcForm.name(index), srcForm.value(index));
                }
                if (!TextUtils.isEmpty(accessToken)) {
                    newForm.add("ac_token", accessToken);
                }
                if (!TextUtils.isEmpty(cityCode)) {
                    newForm.add("_cityCode", cityCode);
                }

                requestBuilder.post(newForm.build());
            }
        }

        HttpUrl url = httpUrl.build();
        requestBuilder.url(url);

        Response response = chain.proceed(requestBuilder.build());
        // Only the exact value 1 triggers this. A missing header compares as null and does
        // nothing.
        if (TextUtils.equals(response.header("dratetia-cookie-status"), "1")) {
            if (!url.encodedPath().contains("api_v2/logout")) {
                UserPrefs.clearUserInfo(AppInitializer.getApplication());
                new CookieStorage(AppInitializer.getApplication()).clear2();
                // The tip is handed to the executor rather than shown inside intercept. The
                // response is returned either way.
                cache.execute(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.show(AppInitializer.getApplication(), "用户信息已过期，请重新登录");
                    }
                });
            }
        }
        return response;
    }
}
