/*
 * Relays login-module outcomes to the host app through the AppCourierClient module, and posts
 * login success and cancel to EventBus subscribers as LoginEvent codes 1 and 2. handleLoginSuccess
 * reads uid, nick, avatar and phone from the reply and saves them with AccountHelper. It then
 * forwards the raw JSON string and posts the event; each other method makes a single call to the
 * client.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;

import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import account.AccountHelper;

public class CourierBridge {

    /**
     * 处理登录成功
     */
    public static void handleLoginSuccess(Context context, JsonObject data, String jsonString) {
        String uid = null;
        JsonElement jsonElement = data.get("uid");
        // Without a readable uid, nothing is saved, the host is not notified and no event is
        // posted.
        if (jsonElement != null && !jsonElement.isJsonNull() && jsonElement.getAsString() != null) {
            uid  = jsonElement.getAsString();
        } else {
            return;
        }

        JsonElement nickElement = data.get("nick");
        // Missing or JSON-null nick, avatar and phone fields become null and are saved that way;
        // only uid is required.
        String nick = nickElement == null || nickElement.isJsonNull() ? null : nickElement.getAsString();

        JsonElement avatarElement = data.get("avatar");
        String avatar = avatarElement == null || avatarElement.isJsonNull() ? null : avatarElement.getAsString();

        JsonElement phoneElement = data.get("phone");
        String phoneNum = phoneElement == null || phoneElement.isJsonNull() ? null : phoneElement.getAsString();
        //保存用户信息
        AccountHelper.saveUserInfo(context, uid, nick, avatar, phoneNum);

        //通知登录成功
        CourierManager.getInstance().getModule(AppCourierClient.class).loginSuccess(jsonString);

        //发送登录事件
        EventBus.getDefault().post(new LoginEvent(1));
    }

    /**
     * 取消登录
     */
    public static void handleLoginCancel() {
        // Cancel posts the event before telling the host, which is the reverse of the order used
        // on success.
        EventBus.getDefault().post(new LoginEvent(2));

        CourierManager.getInstance().getModule(AppCourierClient.class).loginCancel();
    }

    /**
     * 通知登录页面已销毁
     */
    public static void handleLoginDestroy() {
        CourierManager.getInstance().getModule(AppCourierClient.class).loginDestroy();
    }

    /**
     * 重置密码成功后通知
     */
    public static void notifyResetPwdSuccess(String userInfo) {
        CourierManager.getInstance().getModule(AppCourierClient.class).resetPwdSuccess(userInfo);
    }

    /**
     * 获取用户的城市编码
     */
    public static String getCityCode2() {
        return CourierManager.getInstance().getModule(AppCourierClient.class).getCityCode();
    }

    /**
     * 通知绑定成功
     */
    public static void notifyBindSuccess(Map<String, Object> login_info, String jsonData) {
        CourierManager.getInstance().getModule(AppCourierClient.class).bindSuccess(login_info, jsonData);
    }

}
