/*
 * Receives push broadcasts, logs their extras, and forwards registration, custom message,
 * notification received and notification opened events to the callback held by PushManager; rich
 * push and connection actions are only logged. The registration id is also saved through
 * TokenStore, so PushManager.getRegistrationId can fall back to it later. Nothing is handled until
 * PushManager.init has stored a callback, and any exception is swallowed, so a failing callback or
 * bundle read never escapes onReceive.
 */
package com.dratetia.support.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JiGuangPushReceiver extends BroadcastReceiver {

    /**
     * Builds one "\nkey:..., value:..." line per bundle key for the debug log, reading each known
     * key with its own typed getter. For example, an extra of {"a":1} adds the line
     * "key:cn.jpush.android.EXTRA, value: [a - 1]". A null bundle gives an empty string.
     */
    private String formatBundle(Bundle bundle){
        if (bundle == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
            case "cn.jpush.android.NOTIFICATION_ID":
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                break;
            case "cn.jpush.android.CONNECTION_CHANGE":
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                break;
            case "cn.jpush.android.EXTRA":
                // The continue moves on to the next bundle key, so an empty extra adds no line at
                // all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JIGUANG", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key becomes its own line; optString turns non-string values into
                    // text and never throws.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:").append(key).append(", value: [")
                                .append(myKey).append(" - ").append(json.optString(myKey))
                                .append("]");
                    }
                } catch (JSONException e) {
                    // Extra text that is not a JSON object adds nothing to the output. The rest of
                    // the keys are still formatted.
                    Log.e("JIGUANG", "Get message extra JSON error!");
                }
                break;
            default:
                // Any other key is printed through the untyped get, so its value shows in its
                // toString form.
                sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
                break;
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushCallback callback = PushManager.getInstance().getCallback();
            // Without a callback from PushManager.init, the broadcast is dropped before any
            // logging or token saving.
            if (callback == null){
                return;
            }
            Bundle bundle = intent.getExtras();
            Log.d("JIGUANG", "onReceive - " + intent.getAction() + ", extras: " + formatBundle(bundle));

            // Only the log above tolerates a missing bundle; every branch below reads from it.
            if (bundle == null) {
                return;
            }


            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d("JIGUANG", "接收Registration Id : " + regId);
                // The 5 here is the same value PushManager.getPushType returns.
                callback.onRegister(5, regId);
                // Runs after the callback, so if onRegister throws, the catch below skips saving
                // the token.
                TokenStore.saveToken(context, regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d("JIGUANG", "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The callback gets the raw extra string, not the message body logged above.
                callback.onMessage(bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d("JIGUANG", "接收到推送下来的通知");
                Log.d("JIGUANG", "接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                callback.onNotificationReceived(bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d("JIGUANG", "用户点击打开了通知");
                callback.onNotificationOpened(bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d("JIGUANG", "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent extras with a false default, so a missing flag logs as
                // disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w("JIGUANG", intent.getAction() + " connected state change to " + connected);

            } else {
                Log.d("JIGUANG", "Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored){}
    }
}
