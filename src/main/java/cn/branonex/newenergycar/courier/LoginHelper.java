/*
 * Applies login results that arrive through the courier. It parses user JSON into UserInfo and
 * stores it through UserPrefs, resets or cancels the LoginUtils flow, and announces login and
 * phone-binding success with LocalBroadcastManager broadcasts that stay inside the app process.
 * Every method is static and uses the Application from AppInitializer.
 */
package cn.branonex.newenergycar.courier;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.utils.GsonUtils;
import cn.branonex.newenergycar.utils.LoginUtils;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import java.util.Map;

public class LoginHelper {
    /**
     * 登录成功，保存用户信息
     */
    public static void loginSuccess(String userData) {
        // Malformed userData makes Gson throw before anything is saved or broadcast.
        UserInfo userInfo = GsonUtils.getGson().fromJson(userData, UserInfo.class);
        UserPrefs.saveUserInfo(AppInitializer.getApplication(), userInfo);
        // The broadcast is sent only after the save, so receivers that read UserPrefs see the new
        // user.
        Intent intent = new Intent("receiver_login_success");
        LocalBroadcastManager.getInstance(AppInitializer.getApplication()).sendBroadcast(intent);
    }

    public static void saveUserInfo(String userData) {
        UserInfo userInfo = GsonUtils.getGson().fromJson(userData, UserInfo.class);
        UserPrefs.saveUserInfo(AppInitializer.getApplication(), userInfo);
    }

    public static void destroyLoginFlow() {
        // Resets LoginUtils using the Application context rather than any screen's context.
        LoginUtils.getInstance().resetLogin(AppInitializer.getApplication());
    }

    /**
     * 取消登录流程
     */
    public static void cancelLoginFlow() {
        LoginUtils.getInstance().cancelLogin();
    }

    public static void notifyBindSuccess(Map<String, Object> data, String phone) {
        // The value must be a Double; a missing key makes unboxing throw, and any other number
        // type fails the cast. The cast to int truncates, so 2.9 becomes 2.
        double secureFloat = (Double) data.get("secure_level");
        int securityLevel = (int) secureFloat;
        UserPrefs.savePhoneSecurity(AppInitializer.getApplication(), phone, securityLevel);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppInitializer.getApplication());
        Intent intent = new Intent("receiver_bind_phone_success");
        manager.sendBroadcast(intent);
        // A second, separate intent carries the finish-activity action after the bind-success one.
        intent = new Intent("receiver_finish_activity");
        manager.sendBroadcast(intent);
    }
}
