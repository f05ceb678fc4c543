/*
 * Community helpers that share one courier client, looked up when the object loads: a base URL
 * chosen by environment flags, login entry points, a screen-height query and width-based text
 * truncation. login calls back at once when AccountHelper already reports a session. Otherwise it
 * wraps the caller's LoginCallback in LoginResultCallback, and the courier passes the login result
 * to that wrapper.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.handler.SchemeHandler
import account.AccountHelper
import java.util.regex.Pattern

object CommunityHelper {
    private val wordCharPattern = Pattern.compile("[A-Za-z0-9_]{1}")
    private var courierClient: AppCourierClient? =
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
    /**
     * Evaluated once, when the object initialises. The test flag wins over the pre-publish flag,
     * and a null client falls through to the production host.
     */
    val baseUrl: String = when {
        courierClient?.isTestEvn == true -> "http://community-test.vendor.example/"
        courierClient?.isPrePublishEvn == true -> "http://communitypre.vendor.example/"
        else -> "http://community.vendor.example/"
    }

    fun loginWithoutCallback(context: Context) {
        courierClient?.doLogin(context, "", false)
    }

    fun login(context: Context, callback: LoginCallback?) {
        if (AccountHelper.isLogin(context)) {
            callback?.onLoggedIn()
        } else {
            // With a null courier client no login starts and the callback is never called.
            courierClient?.doLogin(context, "", false, LoginResultCallback(callback))
        }
    }

    /**
     * 获取屏幕高度，如果考虑虚拟按键可能获取到的不准确，返回值是一个约数。
     *
     * @param context context
     * @return 屏幕高度
     */
    fun getScreenHeight(context: Context?): Int {
        // Stays -1 only when context is null, since every non-null branch assigns it.
        var screenHeight = -1
        if (context != null) {
            if (ScreenUtils.isJellyBeanMr1OrLater()) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
                // If the service is not a WindowManager, the display-metrics height is used, as on
                // older releases.
                if (windowManager is WindowManager) {
                    val point = Point()
                    windowManager.defaultDisplay.getSize(point)
                    screenHeight = point.y
                } else {
                    val displayMetrics = context.resources.displayMetrics
                    screenHeight = displayMetrics.heightPixels
                }
            } else {
                val displayMetrics = context.resources.displayMetrics
                screenHeight = displayMetrics.heightPixels
            }
        }
        return screenHeight
    }

    fun truncateText(text: String?, maxWidth: Int): String {
        if (text == null || text.isEmpty()) return ""
        var validLength = 0f
        val newText = StringBuilder()
        for (char in text) {
            // Letters, digits and '_' count as half a character
            if (wordCharPattern.matcher(char.toString()).find()) {
                validLength = (validLength + 0.5).toFloat()
            } else {
                validLength += 1
            }
            // Only exceeding maxWidth stops the loop. For example, "ab中" with maxWidth 1 gives
            // a=0.5 and b=1.0 (both kept), then 2.0 for the third character, so the result is
            // "ab".
            if (validLength > maxWidth) break
            newText.append(char)
        }
        return newText.toString()
    }

    interface LoginCallback {
        fun onLoggedIn()
    }

    class LoginResultCallback(private val callback: LoginCallback?) : SchemeHandler() {
        override fun handle(courierData: CourierData?) {
            // Any other state, or a null payload, leaves the callback uncalled.
            if (courierData?.getData<String>("state") == "success") {
                callback?.onLoggedIn()
            }
        }
    }

}
