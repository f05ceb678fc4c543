package com.dratetia.support.privacy

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan

/**
 * The user's consent to the platform's user agreement and privacy policy, kept in the private
 * prefs file "cl_privacy_agreement": what the login screens show beside their consent box and what
 * they record once the user agreed (ticking the box and logging in, or accepting the agreement
 * dialogs).
 */
object CLPrivacyAgreement {
    const val USER_PROTOCOL_URL = "https://www.company.example/agreement/user"
    const val PRIVACY_URL = "https://www.company.example/agreement/privacy"

    private const val PREFS = "cl_privacy_agreement"
    private const val KEY_PRIVACY = "privacy_agreed"
    private const val KEY_USER_PROTOCOL = "user_protocol_agreed"
    private const val KEY_CHECKED_AT = "agreement_checked_at"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The consent line of the login screen: both documents' names, each a [URLSpan] on its address
     * (the screen swaps the spans for its own link style).
     */
    @JvmStatic
    fun getAgreementText(context: Context): SpannableStringBuilder {
        val text = SpannableStringBuilder("我已阅读并同意")
        appendLink(text, "《示例平台用户服务协议》", USER_PROTOCOL_URL)
        text.append("和")
        appendLink(text, "《示例平台隐私政策》", PRIVACY_URL)
        return text
    }

    private fun appendLink(text: SpannableStringBuilder, name: String, url: String) {
        val start = text.length
        text.append(name)
        text.setSpan(URLSpan(url), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The consent box was ticked (not yet an agreement: that comes with [confirmAgreement]). */
    @JvmStatic
    fun onAgreementChecked(context: Context) {
        prefs(context).edit().putLong(KEY_CHECKED_AT, System.currentTimeMillis()).apply()
    }

    /** The user logs in with the box ticked: both documents are agreed to. */
    @JvmStatic
    fun confirmAgreement(context: Context) {
        prefs(context).edit().putBoolean(KEY_PRIVACY, true).putBoolean(KEY_USER_PROTOCOL, true).apply()
    }

    @JvmStatic
    fun agreePrivacy(context: Context) {
        prefs(context).edit().putBoolean(KEY_PRIVACY, true).apply()
    }

    @JvmStatic
    fun agreeUserProtocol(context: Context) {
        prefs(context).edit().putBoolean(KEY_USER_PROTOCOL, true).apply()
    }
}
