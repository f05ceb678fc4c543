package account

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * The signed-in account of this device: the tokens the passport server hands out on login
 * (saveLoginInfo) and the user it belongs to (saveUserInfo), kept in the private prefs file
 * "cl_account". Every module reads the current uid, nick, avatar and token from here.
 * clear() is the log-out: it drops everything but the last phone number used to sign in.
 */
object AccountHelper {
    private const val PREFS = "cl_account"
    private const val KEY_UID = "uid"
    private const val KEY_NICK = "nick"
    private const val KEY_AVATAR = "avatar"
    private const val KEY_PHONE = "phone"
    private const val KEY_SIGN = "sign"
    private const val KEY_AC_TOKEN = "ac_token"
    private const val KEY_RF_TOKEN = "rf_token"
    private const val KEY_EXPIRE = "expire"
    private const val KEY_NEW_USER = "new_user"
    private const val KEY_NEW_USER_TIME = "new_user_time"
    private const val KEY_LAST_PHONE = "last_phone"

    /** the application whose account store was last used, for [currentToken] */
    @Volatile
    private var appContext: Context? = null

    private fun prefs(context: Context): SharedPreferences {
        val app = context.applicationContext ?: context
        appContext = app
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    /**
     * The access token of the signed-in account for code that has no context at hand (the HTTP
     * client that adds it to every request), or "" when logged out or no account was read yet.
     */
    @JvmStatic
    fun currentToken(): String = appContext?.let { getToken(it) } ?: ""

    /** Tokens of a successful login; expire is the token lifetime the server sends. */
    @JvmStatic
    fun saveLoginInfo(context: Context, acToken: String?, rfToken: String?, expire: Long?) {
        prefs(context).edit()
            .putString(KEY_AC_TOKEN, acToken)
            .putString(KEY_RF_TOKEN, rfToken)
            .putLong(KEY_EXPIRE, expire ?: 0L)
            .apply()
    }

    /** The user the tokens belong to. A non-empty phone is also kept as the last login phone. */
    @JvmStatic
    fun saveUserInfo(context: Context, uid: String?, nick: String?, avatar: String?, phone: String?) {
        val editor = prefs(context).edit()
            .putString(KEY_UID, uid)
            .putString(KEY_NICK, nick)
            .putString(KEY_AVATAR, avatar)
            .putString(KEY_PHONE, phone)
        if (!TextUtils.isEmpty(phone)) {
            editor.putString(KEY_LAST_PHONE, phone)
        }
        editor.apply()
    }

    /** Logged in when a token was saved and the user behind it is known. */
    @JvmStatic
    fun isLogin(context: Context?): Boolean {
        if (context == null) return false
        return !TextUtils.isEmpty(getToken(context)) && !TextUtils.isEmpty(getUid(context))
    }

    /** The current user's id, or "" when nobody is logged in. */
    @JvmStatic
    fun getUid(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_UID, null) ?: ""
    }

    @JvmStatic
    fun getNickname(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_NICK, null) ?: ""
    }

    @JvmStatic
    fun saveNickname(context: Context, nickname: String?) {
        prefs(context).edit().putString(KEY_NICK, nickname).apply()
    }

    @JvmStatic
    fun getPhone(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_PHONE, null) ?: ""
    }

    @JvmStatic
    fun getAvatar(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_AVATAR, null) ?: ""
    }

    @JvmStatic
    fun setAvatar(context: Context, avatar: String?) {
        prefs(context).edit().putString(KEY_AVATAR, avatar).apply()
    }

    /** The access token sent with requests, or "" when logged out. */
    @JvmStatic
    fun getToken(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_AC_TOKEN, null) ?: ""
    }

    @JvmStatic
    fun getSign(context: Context?): String {
        if (context == null) return ""
        return prefs(context).getString(KEY_SIGN, null) ?: ""
    }

    /** The phone number of the last login, kept across log-outs to prefill the login screens. */
    @JvmStatic
    fun getLastPhone(context: Context): String = prefs(context).getString(KEY_LAST_PHONE, null) ?: ""

    @JvmStatic
    fun setNewUser(context: Context, isNewUser: Boolean) {
        prefs(context).edit().putBoolean(KEY_NEW_USER, isNewUser).apply()
    }

    /** Records when the account was registered on this device, for a login that created it. */
    @JvmStatic
    fun notifyNewUser(context: Context, isNewUser: Boolean) {
        if (isNewUser) {
            prefs(context).edit().putLong(KEY_NEW_USER_TIME, System.currentTimeMillis()).apply()
        }
    }

    /** Log-out: forgets tokens and user; only the last login phone stays. */
    @JvmStatic
    fun clear(context: Context) {
        val lastPhone = getLastPhone(context)
        prefs(context).edit().clear().putString(KEY_LAST_PHONE, lastPhone).apply()
    }
}
