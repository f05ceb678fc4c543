/*
 * Handles a token prefetch result: it stores whether resultCode was 103000 as the pre-phone flag
 * in LoginPrefs, and logs success or failure plus the raw code as analytics events.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;

import com.dratetia.libraries.login.analytics.EventLogger;
import com.dratetia.libraries.login.auth.prefs.LoginPrefs;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class TokenPrefetchListener implements TokenListener {

    private Context context;

    public TokenPrefetchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onGetTokenComplete(int requestCode, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A reply without resultCode, or an exception while reading it, is logged as a
                // failed prefetch and leaves the stored flag unchanged; a null reply is ignored
                // completely.
                if (jsonObject.has("resultCode")) {
                    int resultCode = jsonObject.optInt("resultCode");
                    LoginPrefs.setPrePhone(context, resultCode == 103000);

                    EventLogger.trackEvent(context, "704_superlogin", resultCode == 103000 ? "预取成功" : "预取失败");
                    EventLogger.trackEvent(context, "704_superlogin_precode", String.valueOf(resultCode));
                }else {
                    EventLogger.trackEvent(context, "704_superlogin", "预取失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.trackEvent(context, "704_superlogin", "预取失败");
            }

        }
    }
}
