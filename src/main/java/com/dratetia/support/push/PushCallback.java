package com.dratetia.support.push;

/**
 * Receives JPush events from JiGuangPushReceiver. Nothing is called until PushManager.init stores
 * the callback.
 */
public interface PushCallback {
    /**
     * 推送SDK注册回调
     * @param type 推送类型，统一为5
     * @param registrationId 注册得到的 RegistrationId
     */
    void onRegister(int type, String registrationId);

    /**
     * 自定义消息的回调。
     * @param extra 消息附带的 extra 字符串，没有经过解析
     */
    void onMessage(String extra);

    /**
     * 收到推送通知时的回调。
     * @param extra 通知附带的 extra 字符串，没有经过解析
     */
    void onNotificationReceived(String extra);

    /**
     * 推送通知点击的回调。
     * @param extra 通知附带的 extra 字符串，没有经过解析
     */
    void onNotificationOpened(String extra);
}
