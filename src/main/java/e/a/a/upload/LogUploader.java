package e.a.a.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import analytics.Analytics;
import analytics.SessionInfo;
import analytics.storage.LogStore;

import cn.branonex.analytics.model.LogModel;
import cn.branonex.analytics.model.ReqData;

import com.dratetia.support.clutils.net.HttpRequest;
import com.dratetia.support.clutils.util.AndroidUtils;
import com.dratetia.support.clutils.util.Digests;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class LogUploader {

    private static Map<String, Object> buildBaseParams(SessionInfo sessionInfo) {
        Map<String, Object> base = new HashMap<>();
        if (sessionInfo != null) {
            base.put("oudid", sessionInfo.deviceId);
            base.put("os", sessionInfo.platform);
            base.put("app", sessionInfo.sessionKey);
            base.put("brand", sessionInfo.deviceBrand);
            base.put("model", sessionInfo.deviceModel);
            if (!TextUtils.isEmpty(sessionInfo.imei)) base.put("dt", sessionInfo.imei);
            if (!TextUtils.isEmpty(sessionInfo.resolution)) base.put("res", sessionInfo.resolution);

            base.put("ck", sessionInfo.isOnline);
            String oaid = AndroidUtils.getOAID(sessionInfo.appContext);
            if (!TextUtils.isEmpty(oaid)) {
                base.put("oaid", oaid);
            }
            if (!TextUtils.isEmpty(sessionInfo.country)) {
                base.put("ct", sessionInfo.country);
            }
            if (!TextUtils.isEmpty(sessionInfo.language)) {
                base.put("la", sessionInfo.language);
            }
        }
        return base;
    }


    public static void uploadAllData(final SessionInfo sessionInfo) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    if (!Analytics.isInitialized()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(sessionInfo.appContext)) {
                        return;
                    }

                    //拉长下次计时
                    if (sessionInfo.refreshTimer != null) {
                        sessionInfo.refreshTimer.cancel();
                        sessionInfo.refreshTimer = null;
                    }
                    sessionInfo.startRefreshTimer();


                    List<LogModel> logModels = sessionInfo.store.loadAllPendingLogs();
                    if (logModels == null || logModels.isEmpty()) {
                        return;
                    }
                    ReqData data = new ReqData();
                    data.c = buildBaseParams(sessionInfo);
                    data.d = logModels;

                    String rawPostString = Analytics.gson.toJson(data);
                    String signInput = rawPostString + "SIGN_SALT_PLACEHOLDER";
                    String sign = Digests.HashUtils.md5(signInput);

                    Logger.log(rawPostString);

                    byte[] postData = rawPostString.getBytes("utf-8");

                    ByteArrayOutputStream byteArrayPool = new ByteArrayOutputStream(postData.length);

                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayPool);
                    gzipOutputStream.write(postData);
                    gzipOutputStream.flush();
                    gzipOutputStream.finish();
                    gzipOutputStream.close();
                    postData = byteArrayPool.toByteArray();

                    String url = "https://collector.example/collect.do?sign=" + sign;

                    HttpRequest request = HttpRequest.post((CharSequence) url);

                    request.connectTimeout(30000);
                    request.readTimeout(30000);
                    request.send(postData);

                    String responseBody = request.body();

                    boolean success = false;
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.optInt("code", -1) == 0) {
                            Logger.log("alldata success");
                            success = true;

                            sessionInfo.store.markUploaded(logModels);
                        }
                    }
                    if (!success) {
                        Logger.log("responseBody: " + responseBody);
                        Logger.log("alldata fail");
                    }

                    byteArrayPool.close();

                    sessionInfo.store.incrementUploadCount(logModels);
                } catch (Exception e) {
                    Logger.log("alldata exception " + e.getMessage());
                }
            }
        });
    }


    public static void uploadEventData(final SessionInfo sessionInfo) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!Analytics.isInitialized()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(sessionInfo.appContext)) {
                        return;
                    }


                    LogStore localStore = sessionInfo.store;
                    localStore.resetEventCount();

                    List<LogModel> logModels = localStore.loadEventLogs();
                    if (logModels == null || logModels.isEmpty()) {
                        return;
                    }

                    ReqData data = new ReqData();
                    data.c = buildBaseParams(sessionInfo);
                    data.d = logModels;

                    String rawPostString = Analytics.gson.toJson(data);

                    String signInput = rawPostString + "SIGN_SALT_PLACEHOLDER";

                    String sign = Digests.HashUtils.md5(signInput);

                    Logger.log(rawPostString);

                    byte[] postData = rawPostString.getBytes("utf-8");


                    ByteArrayOutputStream byteArrayPool = new ByteArrayOutputStream(postData.length);

                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayPool);
                    gzipOutputStream.write(postData);
                    gzipOutputStream.flush();
                    gzipOutputStream.finish();
                    gzipOutputStream.close();


                    postData = byteArrayPool.toByteArray();

                    String url = "https://collector.example/collect.do?sign=" + sign;

                    HttpRequest request = HttpRequest.post((CharSequence) url);
                    request.connectTimeout(30000);
                    request.readTimeout(30000);
                    request.send(postData);
                    String responseBody = request.body();

                    boolean success = false;
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.optInt("code", -1) == 0) {
                            Logger.log("event success");
                            success = true;
                            localStore.markUploaded(logModels);
                        }
                    }
                    if (!success) {
                        Logger.log("event fail");
                    }

                    localStore.incrementUploadCount(logModels);
                    byteArrayPool.close();
                } catch (Exception e) {
                    Logger.log("event exception " + e.getMessage());
                }

            }
        });

    }

}
