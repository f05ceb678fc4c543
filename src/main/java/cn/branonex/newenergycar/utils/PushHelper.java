/*
 * Starts the push service and reacts to its events. A registration id, whether it comes from the
 * callback or is already known at init, goes to reportRegistration. At most once every two hours,
 * that method sends the id with the account uid, and the city code when one is cached, then stores
 * the send time. Arriving notifications are rebroadcast locally. Opened notifications are parsed
 * as JSON and routed by type to a page, to the message screen or to a fresh app launch.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.api.PushApi;
import cn.branonex.newenergycar.ui.msg.MessageActivity;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.cache.DefaultCallback;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.location.LocationCache;
import com.dratetia.support.push.PushCallback;
import com.dratetia.support.push.PushManager;

import account.AccountHelper;

import org.json.JSONObject;

public class PushHelper {

    /**
     * 初始Push服务
     *
     * @param context context
     */
    public static void initPush(final Context context) {

        PushManager.getInstance().init(context, new PushCallback() {

            @Override
            public void onRegister(int type, String registrationId) {
                reportRegistration(context, type, registrationId);
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onNotificationReceived(String content) {
                Logger.log("onNotificationMessageArrived is called. " + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Only a signal is broadcast; the notification content is not attached to the
                // intent.
                Intent intent = new Intent("action_push_arrive");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onNotificationOpened(String content) {
                Logger.log("onNotificationMessageClicked is called. " + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A payload without T is treated as type 0.
                    int type = 0;
                    if (jsonObject.has("T")) {
                        type = jsonObject.getInt("T");
                    }
                    // Type 0 with an L field opens the start page with that route; type 0 without
                    // L, and any unlisted type, relaunches the app. Types 4, 8 and 16 open
                    // MessageActivity when logged in and relaunch otherwise, and type 128 opens a
                    // fixed garage route.
                    if (type == 0) {
                        if (jsonObject.has("L")) {
                            String routeAction = jsonObject.getString("L");
                            IntentNavigator.openStartPage(context, 1, routeAction);
                        } else {
                            restartApp(context);
                        }
                    } else if (type == 4) {
                        if (!AccountHelper.isLogin(context)) {
                            restartApp(context);
                        } else {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (8 == type) {
                        if (!AccountHelper.isLogin(context)) {
                            restartApp(context);
                        } else {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (16 == type) {
                        if (!AccountHelper.isLogin(context)) {
                            restartApp(context);
                        } else {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (128 == type) {
                        IntentNavigator.openStartPage(context, 1, "autopaiwz://baojia/garage?needPush=true");

                    } else {
                        restartApp(context);
                    }
                } catch (Exception ex) {
                    // Any parsing or navigation exception falls back to relaunching the app.
                    restartApp(context);
                }
            }

            /**
             * 重启app
             * @param context context
             */
            private void restartApp(Context context) {
                // Relaunches through the package's launch intent and does nothing if there is
                // none. NEW_TASK is added because the context is not necessarily an Activity.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent == null) {
                    return;
                }
                intent.setPackage(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        // An id already held at init is reported straight away as well; the two-hour check in
        // reportRegistration stops repeat sends.
        String pushToken = PushManager.getInstance().getRegistrationId(context);
        int pushType = PushManager.getInstance().getPushType();
        if (!TextUtils.isEmpty(pushToken)) {
            PushHelper.reportRegistration(context, pushType, pushToken);
        }
    }


    /**
     * 获取PushToken
     *
     * @param context context
     * @return push token
     */
    public static String getPushToken(Context context) {
        return PushManager.getInstance().getRegistrationId(context);
    }


    /**
     * 上报push token
     *
     * @param context  context
     * @param type     推送类型
     * @param registID push token
     */
    private static void reportRegistration(Context context, int type, String registID) {
        long lastUpdateTime = LoanInfoStore.getLong(context, "jpush_registration_update_time");
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(registID)) {
            long now = System.currentTimeMillis();
            // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours. A last send 3 hours ago
            // passes, while one 1 hour ago does not, and an empty id never triggers a report.
            if (now - lastUpdateTime > 2 * 60 * 60 * 1000) {
                needUpdate = true;
            }
        }

        if (needUpdate) {

            String uid = AccountHelper.getUid(AppInitializer.getApplication());
            // A uid of "-1" is sent as null.
            if ("-1".equals(uid)) {
                uid = null;
            }
            PushApi pushApi = ApiFactory.create(PushApi.class);
            //上报账户
            pushApi.updateUser(type, registID, 8, 14, 0xff, 1, null, uid).enqueue(new DefaultCallback<>());

            //上报位置
            String cityCode = LocationCache.getCityCode(context);
            if (!TextUtils.isEmpty(cityCode)) {
                pushApi.updateLocation(registID, "GAODE", cityCode).enqueue(new DefaultCallback<>());
            }
            // The time is saved right after the requests are enqueued, whether or not they later
            // succeed.
            LoanInfoStore.putLong(context, "jpush_registration_update_time", System.currentTimeMillis());
        }
    }
}
