/*
 * Downloads, caches and serves remote configuration organised by group, with "common" as the
 * default group. load points the manager at the SQLite-backed ConfigStore and, at most once every
 * 20 seconds per group, starts a background fetch. The fetch builds the request from a project
 * name derived from the app, decrypts the returned config and replaces that group's stored rows.
 * Reads go straight to the store, so values saved on an earlier run are available before a fetch
 * completes; before load they return null or -1. Every fetch ends by posting the group and its
 * rows to a main-thread handler, which hands them to a registered callback once.
 */
package com.dratetia.support.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.net.CipherHelper;
import com.dratetia.support.clutils.net.HttpRequest;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class ConfigManager {

    private static volatile ConfigManager instance;
    private ConfigStore store;

    /**
     * Uptime in ms when a fetch for each group was last started; this is what enforces the
     * 20-second throttle in load.
     */
    private final Map<String, Long> lastFetchTimes = new HashMap<String, Long>();
    /**
     * Callbacks keyed by group; the handler removes each one after delivering to it.
     */
    private final Map<String, ConfigCallback> callbacks = new HashMap<String, ConfigCallback>();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries {group, map}, where map is null when the fetch threw. The entry is
            // removed even when no callback was found, so a callback fires at most once.
            if (msg.what == 1) {
                Object[] objects = (Object[]) msg.obj;
                if (objects == null || objects.length < 2) {
                    return;
                }
                String key = (String) objects[0];
                ConfigCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.onConfigLoaded((Map<String, String>) objects[1]);
                }
                callbacks.remove(key);
            }
        }
    };

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {
    }

    public void init(Context context) {
        load(context, "common");
    }

    public String getString(String key) {
        return getString("common", key);
    }

    public String getString(String group, String key) {
        if (store == null) {
            return null;
        }
        return store.getValue(group, key);
    }

    public long getLong(String key) {
        return getLong("common", key);
    }

    /**
     * A missing value (null) or non-numeric text becomes -1. For example, "15000" gives 15000,
     * while "abc" or an absent key gives -1.
     */
    public long getLong(String group, String key) {
        String data = getString(group, key);
        try {
            return Long.valueOf(data);
        } catch (Exception e) {
            return -1;
        }
    }

    public void load(Context context, final String group) {
        if (context == null || TextUtils.isEmpty(group)) {
            return;
        }
        // A new store is built on each load, but all stores share the one database helper.
        store = new ConfigStore(context);

        final String project = resolveProject(context);

        Long lastFetchTime = lastFetchTimes.get(group);
        long now = SystemClock.uptimeMillis();
        // Example: a fetch started at uptime 100000 blocks a load at 115000 (a 15000 ms gap), but
        // allows one at 125000. The time is recorded when the thread starts, so a failed fetch
        // also blocks retries for 20 s.
        if (lastFetchTime == null || now - lastFetchTime > TimeUnit.SECONDS.toMillis(20)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchConfig(project, group);

                }
            }).start();
            lastFetchTimes.put(group, SystemClock.uptimeMillis());
        }
    }

    /**
     * A few known package names map to fixed project names. Any other app uses
     * ScreenUtils.getApplicationIdentity: two identities are mapped to names and any other is used
     * as is. An empty result falls back to the default.
     */
    private String resolveProject(Context context) {
        String packageName = context.getPackageName();
        String project = "kaojiazhao";
        String defaultProject = "chaweizhang";
        if (TextUtils.equals("cn.branonex.dratetia", packageName)) {
            project = "dratetia";
        } else if (TextUtils.equals("cn.branonex.wzsearch", packageName)) {
            project = "chaweizhang";
        } else if (TextUtils.equals("cn.branonex.drivingtest", packageName)) {
            project = "kaojiazhao";
        } else if (TextUtils.equals("com.fzcx.supercoach.assistant", packageName)) {
            project = "supercoach";
        } else if (TextUtils.equals("cn.branonex.chelunheadline", packageName)) {
            project = "headline";
        } else {
            String chl = ScreenUtils.getApplicationIdentity(context);
            if (TextUtils.equals("DrivingTest", chl)) {
                project = "kaojiazhao";
            } else if (TextUtils.equals("QueryViolations", chl)) {
                project = "chaweizhang";
            } else {
                project = chl;
            }
        }
        return !TextUtils.isEmpty(project) ? project : defaultProject;
    }

    /**
     * Here key is the group name being fetched.
     */
    private void fetchConfig(String project, String key) {
        try {
            String url = "https://passport.config-service.example/app/config";
            String projectQuery = "project=" + project;
            String keyQuery = "key=" + key;

            String urlStr = url + "?" + projectQuery + "&" + keyQuery;

            // The update time is kept under the reserved group "__local__" and sent back to the
            // server; it is left out on the first fetch.
            String updateTime = getString("__local__", "update_time");
            if (updateTime != null && updateTime.length() > 0) {
                urlStr += "&update_time=" + updateTime;
            }

            HttpRequest ir = HttpRequest.get(urlStr);
            ir.connectTimeout(10000);
            ir.readTimeout(10000);
            if (ir.ok()) {
                String response = ir.body();
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    // A code other than 1 wipes the group locally, so the post below delivers an
                    // empty map.
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (dataJson != null) {
                            if (dataJson.has("config")) {
                                String config = dataJson.getString("config");
                                config = decrypt(config);
                                // The decrypted text must be a JSON object; each of its fields
                                // becomes one row of the group.
                                JSONObject root2 = new JSONObject(config);
                                store.saveGroup(root2, key);
                                // The callback is posted before the new update time is saved.
                                handler.obtainMessage(1, new Object[]{key, store.getGroup(key)}).sendToTarget();

                                String updateTimeNow = dataJson.optString("update_time", null);
                                if (updateTimeNow != null) {
                                    store.saveValue("__local__", "update_time", updateTimeNow);
                                }
                                // Returning here keeps a successful fetch from posting a second
                                // time.
                                return;
                            }
                        }
                    } else {
                        store.deleteGroup(key);
                    }
                }
            }
            // Reached on an HTTP failure, an empty body, a non-success code or data without
            // "config". It posts whatever rows the store holds: the previous ones, or none after a
            // wipe.
            handler.obtainMessage(1, new Object[]{key, store.getGroup(key)}).sendToTarget();
        } catch (Throwable e) {
            // Any exception, including a JSON parse or decrypt failure, posts null instead of a
            // map.
            handler.obtainMessage(1, new Object[]{key, null}).sendToTarget();
        }
    }

    /**
     * Base64 text without line wrapping is decoded, run through the cipher from CipherHelper and
     * read with the platform default charset. Returns null when no cipher is available. The
     * plaintext is logged only in debug mode.
     */
    private String decrypt(String res) throws Throwable {
        Cipher cipher = CipherHelper.getCipher();
        if (cipher != null) {
            // The input is one line without line breaks.
            byte[] encodeByte = Base64.decode(res.getBytes(), Base64.NO_WRAP);
            byte[] decodeByte = cipher.doFinal(encodeByte);
            String decode_str = new String(decodeByte);

            if (Logger.isDebug()) {
                Logger.log(decode_str);
            }
            return decode_str;
        }
        return null;
    }
}
