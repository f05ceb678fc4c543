// Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk), which no registry serves.
// Here no carrier can vouch for the SIM's number: the network type names no operator, and every
// pre-fetch or login request answers at once with a failure resultCode, so the app falls back to
// logging in with a phone number and an SMS code.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** The SDK's code for "one-key login is not available in this environment". */
    public static final String RESULT_UNAVAILABLE = "200010";

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** operatorType "0": no known operator; networkType "0": no cellular data. */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatorType", "0");
            result.put("networkType", "0");
        } catch (JSONException ignored) {
        }
        return result;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void quitAuthActivity() {
    }

    private static void answerUnavailable(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_UNAVAILABLE);
            result.put("desc", "one-key login is not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(0, result);
    }
}
