/*
 * Lets a page drive its own screen. Each action converts its query strings and hands them to
 * listener. Values that work like switches go through flag, where only 1 or true in any case count
 * as yes. shareTypes is split into a list, pickerType becomes an int, and each share channel's
 * JSON is parsed into a WebShareInfo.Item by item. The top-level flag is internal, so AppHost.pay
 * uses it too.
 */
package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.WebShareInfo
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSCallBack
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery
import com.google.gson.Gson

/**
 * 界面相关: the page's title, navigation bar, menu, loading state, share, photos, new pages.
 */
@JSHost(action = "ui")
class UiHost : BridgeActionBase() {

    /** ui/config?useDefNav=&shareTypes=a,b&useClJs=&showBackBtn=&showMenu= */
    @JSAction(model = "config")
    fun config(@JSQuery(query = "useDefNav") useDefNav: String?,
               @JSQuery(query = "shareTypes") shareTypes: String?,
               @JSQuery(query = "useClJs") useClJs: String?,
               @JSQuery(query = "showBackBtn") showBackBtn: String?,
               @JSQuery(query = "showMenu") showMenu: String?) {
        // For example, shareTypes=" wechat, ,qq" gives [wechat, qq], because parts are trimmed and
        // empty ones dropped; a missing value stays null rather than becoming an empty list.
        val types = shareTypes?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toMutableList()
        // Any of the four switches that is absent or not 1 or true arrives as false.
        listener?.config(flag(useDefNav), types, flag(useClJs), flag(showBackBtn), flag(showMenu))
    }

    /** ui/setTitle?title= */
    @JSAction(model = "setTitle")
    fun setTitle(@JSQuery(query = "title") title: String?) {
        listener?.setTitle(title)
    }

    /** ui/share?channel=&common={json}&wechat=&timeline=&qq=&weibo=&sms=#callback */
    @JSAction(model = "share")
    fun share(@JSQuery(query = "channel") channel: String?,
              @JSQuery(query = "common") common: String?,
              @JSQuery(query = "wechat") wechat: String?,
              @JSQuery(query = "timeline") timeline: String?,
              @JSQuery(query = "qq") qq: String?,
              @JSQuery(query = "weibo") weibo: String?,
              @JSQuery(query = "sms") sms: String?,
              @JSCallBack callback: CLWebCallBackMessage) {
        val info = WebShareInfo()
        info.channel = channel
        // Each channel is parsed on its own, so a blank or malformed value makes only that channel
        // null while the others still go through.
        info.common = item(common)
        info.wechat = item(wechat)
        info.timeline = item(timeline)
        info.qq = item(qq)
        info.weibo = item(weibo)
        info.sms = item(sms)
        listener?.share(callback, info)
    }

    /** ui/pickPhoto?pickerType=0|1|2#callback */
    @JSAction(model = "pickPhoto")
    fun pickPhoto(@JSQuery(query = "pickerType") pickerType: String?, @JSCallBack callback: CLWebCallBackMessage) {
        // A missing or non-numeric pickerType, such as abc, falls back to 0; other numbers, such
        // as 5, are passed as they are.
        listener?.pickPhoto(pickerType?.toIntOrNull() ?: 0, callback)
    }

    /** ui/setRightButton?text=&iconUrl=&jsFunction=#callback */
    @JSAction(model = "setRightButton")
    fun setRightButton(@JSQuery(query = "text") text: String?,
                       @JSQuery(query = "iconUrl") iconUrl: String?,
                       @JSQuery(query = "jsFunction") jsFunction: String?,
                       @JSCallBack callback: CLWebCallBackMessage) {
        listener?.setRightButton(text, iconUrl, jsFunction, callback)
    }

    /** ui/showLoading?show=1#callback */
    @JSAction(model = "showLoading")
    fun showLoading(@JSQuery(query = "show") show: String?, @JSCallBack callback: CLWebCallBackMessage) {
        // show=0, show=no or no show value at all gives false.
        listener?.showLoading(flag(show), callback)
    }

    /** ui/showNavigationBar?isDisplay=1#callback */
    @JSAction(model = "showNavigationBar")
    fun showNavigationBar(@JSQuery(query = "isDisplay") isDisplay: String?, @JSCallBack callback: CLWebCallBackMessage) {
        listener?.showNavigationBar(flag(isDisplay), callback)
    }

    /** ui/close#callback */
    @JSAction(model = "close")
    fun close(@JSCallBack callback: CLWebCallBackMessage) {
        listener?.close(callback)
    }

    /** ui/openUrl?url=#callback: the address in a new browser page */
    @JSAction(model = "openUrl")
    fun openUrl(@JSQuery(query = "url") url: String?, @JSCallBack callback: CLWebCallBackMessage) {
        listener?.openUrl(url, callback)
    }

    private fun item(json: String?): WebShareInfo.Item? {
        // Null or blank input returns null without building a Gson.
        if (json.isNullOrBlank()) return null
        return try {
            // A new Gson is built for each call, and any exception while parsing yields null
            // instead of reaching the bridge.
            Gson().fromJson(json, WebShareInfo.Item::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

/** "1" and "true" are yes. */
internal fun flag(value: String?): Boolean = value == "1" || value.equals("true", ignoreCase = true)
