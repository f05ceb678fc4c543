/*
 * Holds the carrier one-tap login state and builds the SDK auth page theme. requestLoginType sends
 * the SDK's operator and network type to the server, and NetworkTypeCallback later writes the
 * answer into LoginPrefs. refreshLoginType must be called after that to copy the stored value into
 * loginType, which hasLoginType tests. buildAuthThemeConfig inflates a content view with close,
 * switch and operator-label views, wires them to the listener classes, and returns the SDK's
 * AuthThemeConfig.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.login.R
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.prefs.LoginPrefs
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.NetworkUtils
import com.cmic.sso.sdk.AuthThemeConfig
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.utils.rglistener.CustomInterface

/**
 * loginType is a single in-memory value shared by every caller in the process.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object UmcAuthHelper {

    /**
     * 登录类型，"-1" 表示不可用
     */
    var loginType = "-1"
        private set

    fun hasLoginType(): Boolean {
        // Any value other than exactly "-1" counts as available, for example "1" or "2".
        return !TextUtils.equals(loginType, "-1")
    }

    fun refreshLoginType(context: Context) {
        // Reads whatever was stored last, so calling this before the request's callback runs
        // yields the previously stored value.
        loginType = LoginPrefs.getLoginType(context)
    }

    fun clearLoginType() {
        // Resets only the in-memory value and leaves the stored preference alone, so a later
        // refreshLoginType can bring it back.
        loginType = "-1"
    }

    fun requestLoginType(context: Context) {
        // getNetworkType returns a JSON object, and optString turns any absent key into an empty
        // string that is still sent.
        val networkTypeInfos =  AuthnHelper.getInstance(context).getNetworkType(context)
        val operator: String = networkTypeInfos.optString("operatorType")
        val networkType: String = networkTypeInfos.optString("networkType")
        val cellularAvailable = if (NetworkUtils.isWifi(context)) "wifi" else "flow"
        ApiFactory.create(LoginApi2::class.java)
                .fetchTyrzInfo(cellularAvailable,operator,networkType)
                .enqueue(NetworkTypeCallback(context))
    }

    fun buildAuthThemeConfig(
        context: Context,
        customInterface: CustomInterface
    ): AuthThemeConfig {
        val typedValue = TypedValue()
        // Resolves the theme's clToolbarStyle so the content background can match the styled
        // toolbar background.
        context.theme.resolveAttribute(R.attr.clToolbarStyle, typedValue, true)
        val typedArray = context.obtainStyledAttributes(typedValue.resourceId, R.styleable.ClToolbar)
        val resources = context.resources
        // The id is 0 when the attribute is unset. getColor(0) then throws, and the white default
        // stays.
        val toolbarBackgroundId = typedArray.getResourceId(R.styleable.ClToolbar_clToolBarBackground, 0)
        var toolbarBackground = Color.WHITE
        try{
            toolbarBackground = resources.getColor(toolbarBackgroundId)
        }catch (e: Throwable) {
            // 取不到颜色时保持白色
        }

        // The close icon quits the auth page, and the menu item switches to code login through
        // LoginMenuItemListener.
        val toolbar = ClToolbar(context).apply {
            title = "登录"
            setNavigationIcon(R.drawable.cllg_svg_black_pressed_close_icon)
            setNavigationOnClickListener(CloseClickListener(context))
            menu.add("验证码登录").setOnMenuItemClickListener(
                LoginMenuItemListener(
                    context
                )
            )
        }
        // Recycled only after the background attribute has been read.
        typedArray.recycle()

        // Inflated without a parent, so its layout params are set by hand before it goes to
        // setAuthContentView.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.cllg_umc_content_layout, null)
        contentView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        contentView.setBackgroundColor(toolbarBackground)
        val back = contentView.findViewById<ImageView>(R.id.cllg_umc_close)
        val closeDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.cllg_svg_black_pressed_close_icon, null)
        // The !! throws if the close drawable cannot be loaded.
        back.setImageDrawable(closeDrawable!!)
        back.setOnClickListener(QuitClickListener)
        val login = contentView.findViewById<TextView>(R.id.cllg_umc_switch)
        login.setOnClickListener(SwitchClickListener(toolbarBackground,context,customInterface))
        val operatorView = contentView.findViewById<TextView>(R.id.cllg_umc_operator)
        // Queried again on each build rather than reusing the value from requestLoginType.
        val networkTypeInfos = AuthnHelper.getInstance(context).getNetworkType(context)
        val operator: String? = networkTypeInfos?.optString("operatorType")
        if (operator != null) {
            // Operator codes "1", "2" and "3" each get a carrier label. Any other value, including
            // an empty one, hides the label.
            when (operator) {
                "1" -> {
                    operatorView.text = "中国移动提供认证服务"
                }
                "2" -> {
                    operatorView.text = "中国联通提供认证服务"
                }
                "3" -> {
                    operatorView.text = "中国电信提供认证服务"
                }
                else -> {
                    operatorView.visibility = View.GONE
                }
            }
        } else {
            operatorView.visibility = View.GONE
        }

        // The number field sits at offset 160, the privacy block at 250 and the login button at
        // 310. The button and checkbox images are passed by resource name, so drawables with
        // exactly those names must exist.
        return AuthThemeConfig.Builder()
            //状态栏
            .setStatusBar(Color.WHITE,true)
            .setAuthContentView(contentView)
            //手机号码文案自定义
            .setNumberColor(ContextCompat.getColor(context, R.color.clTextColorPrimary))// 手机号颜色
            .setNumberSize(24) //设置手机号码字体大小
            .setNumFieldOffsetY(160)//手机号信息的Y轴偏移
            //登录按钮
            .setLogBtnText(
                "本机一键登录",
                ContextCompat.getColor(
                    context,
                    R.color.clTextColorPrimary
                ), 16
            )// 登录按钮文字的颜色以及字体大小
            .setLogBtnOffsetY(310)
            .setLogBtn(Color.WHITE, 48)
            .setLogBtnImgPath("clui_button_background_large")
            //隐私条款
            .setPrivacyOffsetY(250)
            .setPrivacyAlignment( // 隐私条款内容文案
                "登录即同意\$\$《运营商条款》\$\$和《示例平台用户服务协议》、《示例平台隐私政策》",
                "《示例平台用户服务协议》", "https://www.company.example/agreement/user", "《示例平台隐私政策》", "https://www.company.example/agreement/privacy")
            .setPrivacyText(12, ContextCompat.getColor(context,R.color.clTextColorTertiary), ContextCompat.getColor(context,R.color.clTextColorLink), false) // 隐私条款内容文字的大小和颜色
            .setPrivacyState(true)
            .setCheckBoxImgPath("clui_svg_check_box_checked","clui_svg_check_box_unchecked",18,18)
            //页面的自定义
            .setNavTextColor(ContextCompat.getColor(context,R.color.clTextColorPrimary))
            .setClauseLayoutResID(R.layout.cllg_umc_protocol_toolbar_layout)
            .setNavTextSize(20)
            .build()
    }
}
