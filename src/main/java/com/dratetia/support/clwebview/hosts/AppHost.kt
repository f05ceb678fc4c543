/*
 * Exposes the app's own services to web pages through the bridge. Each method is named by its
 * @JSAction model under the app host, and receives its @JSQuery values and a @JSCallBack, as the
 * paths in the doc comments show. Every method passes its arguments on to listener from
 * BridgeActionBase without change. The one exception is pay, which turns use_web_pay into a
 * boolean with flag. When no listener is set, the call is dropped and its callback is not invoked
 * here.
 */
package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSCallBack
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery

/**
 * The app's own services for a page: sign-in, phone binding, car type, location, pay, WeChat.
 */
@JSHost(action = "app")
class AppHost : BridgeActionBase() {

    /** app/login#callback: 启动登录 */
    @JSAction(model = "login")
    fun login(@JSCallBack callback: CLWebCallBackMessage) {
        // The reply to the page goes only through callback, which the listener receives; the
        // method itself returns nothing.
        listener?.login(callback)
    }

    /** app/loginWithUserInfo?comeFrom=#callback: 启动登录，并返回用户信息 */
    @JSAction(model = "loginWithUserInfo")
    fun loginWithUserInfo(@JSQuery(query = "comeFrom") comeFrom: String?, @JSCallBack callback: CLWebCallBackMessage) {
        // comeFrom is null when the page leaves it out, and the listener receives it as it is.
        listener?.loginWithUserInfo(comeFrom, callback)
    }

    /** app/loginWithTheme?come_from=&mainColor=#callback: 带来源和主题色启动登录 */
    @JSAction(model = "loginWithTheme")
    fun loginWithTheme(@JSQuery(query = "come_from") comeFrom: String?,
                       @JSQuery(query = "mainColor") mainColor: String?,
                       @JSCallBack callback: CLWebCallBackMessage) {
        // The query key here is come_from, not comeFrom as in loginWithUserInfo, so pages must use
        // the spelling of each action.
        listener?.loginWithTheme(comeFrom, mainColor, callback)
    }

    /** app/toLogin#callback: 跳转登录 (signs the user out first) */
    @JSAction(model = "toLogin")
    fun toLogin(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.toLogin(callback)
    }

    /** app/isLogin#callback: 判断是否已登录 */
    @JSAction(model = "isLogin")
    fun isLogin(@JSCallBack callback: CLWebCallBackMessage) {
        // Whether the user is signed in is answered only through callback, so the page must wait
        // for the reply.
        listener?.isLogin(callback)
    }

    /** app/checkBindPhone#callback: 判断是否登录和手机是否绑定 */
    @JSAction(model = "checkBindPhone")
    fun checkBindPhone(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.checkBindPhone(callback)
    }

    /** app/bindPhone#callback: 原生绑定手机 */
    @JSAction(model = "bindPhone")
    fun bindPhone(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.bindPhone(callback)
    }

    /** app/chooseCarType#callback: 拉起车型库 */
    @JSAction(model = "chooseCarType")
    fun chooseCarType(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.chooseCarType(callback)
    }

    /** app/getLocation#callback: 获取缓存的定位信息 */
    @JSAction(model = "getLocation")
    fun getLocation(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.getLocation(callback)
    }

    /** app/pay?order_no=&price=&channels=alipay,weixin&return_url=&use_web_pay=#callback: 请求支付接口 */
    @JSAction(model = "pay")
    fun pay(@JSQuery(query = "order_no") orderNo: String?,
            @JSQuery(query = "price") price: String?,
            @JSQuery(query = "channels") channels: String?,
            @JSQuery(query = "return_url") returnUrl: String?,
            @JSQuery(query = "use_web_pay") useWebPay: String?,
            @JSCallBack callback: CLWebCallBackMessage) {
        // useWebPay becomes true only for 1 or for true in any case; for example, TRUE gives true,
        // while yes or an absent value gives false. In the listener call the callback comes before
        // this flag, unlike the query order.
        listener?.pay(orderNo, price, channels, returnUrl, callback, flag(useWebPay))
    }

    /** app/wxBindInfo#callback: 获取微信绑定信息，未绑定时发起微信授权 */
    @JSAction(model = "wxBindInfo")
    fun wxBindInfo(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.wxBindInfo(callback)
    }

    /** app/openInWeixin?url=#callback: 打开在微信中网页 */
    @JSAction(model = "openInWeixin")
    fun openInWeixin(@JSQuery(query = "url") url: String?, @JSCallBack callback: CLWebCallBackMessage) {
        listener?.openInWeixin(url, callback)
    }

    /** app/pickContact#callback: 选择联系人 */
    @JSAction(model = "pickContact")
    fun pickContact(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.pickContact(callback)
    }
}
