package com.dratetia.support.cldata.cookie;

/**
 * 当 Cookie 发生变更的时候得到通知。
 */
public interface CookieListener {

    /**
     * 回调方法。
     *
     * @param cookie 当前的登陆 Cookie 的值，没有时为空字符串
     */
    void onCookieChanged(String cookie);

}
