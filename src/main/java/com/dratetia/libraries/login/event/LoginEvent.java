package com.dratetia.libraries.login.event;

/**
 * EventBus payload; CourierBridge posts code 1 on login success and 2 on cancel.
 */
public class LoginEvent {

    public int code;//1 登录成功

    public LoginEvent(int code) {
        this.code = code;
    }
}
