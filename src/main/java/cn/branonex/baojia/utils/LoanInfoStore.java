package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import cn.branonex.baojia.model.LoanApplyInfo;

/**
 * What the price screens remember between visits, in one preferences file: the name, phone and
 * city last entered (keys "yiche_order_*"), the loan form, the phones already verified by a code,
 * and other small values.
 */
public class LoanInfoStore {
    private static final String PREFS = "baojia_loan_info";
    private static final String KEY_LOAN_INFO = "loan_apply_info";
    private static final String KEY_VERIFIED_PHONES = "verified_phones";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** Stores value under key; a null value removes the key. */
    public static void putString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /** The stored long, 0 when none. */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The loan form saved last, or null before the first save. */
    public static LoanApplyInfo loadLoanInfo(Context context) {
        String json = prefs(context).getString(KEY_LOAN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoanApplyInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveLoanInfo(Context context, LoanApplyInfo info) {
        if (info == null) {
            prefs(context).edit().remove(KEY_LOAN_INFO).apply();
        } else {
            prefs(context).edit().putString(KEY_LOAN_INFO, new Gson().toJson(info)).apply();
        }
    }

    /** Records phone as verified; later visits need no code for it. */
    public static void saveVerifiedPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Set<String> phones = new HashSet<>(prefs(context).getStringSet(KEY_VERIFIED_PHONES, new HashSet<String>()));
        phones.add(phone.trim());
        prefs(context).edit().putStringSet(KEY_VERIFIED_PHONES, phones).apply();
    }

    public static boolean isPhoneVerified(Context context, String phone) {
        return !TextUtils.isEmpty(phone)
                && prefs(context).getStringSet(KEY_VERIFIED_PHONES, new HashSet<String>()).contains(phone.trim());
    }
}
