/*
 * Produces one device UUID, keeps it in a static field and saves it in the "device_id"
 * SharedPreferences file so it survives restarts. getInstance creates the single instance under a
 * lock. The constructor fills the UUID on the first run, and getUuid returns it afterwards.
 * Sources are tried in order: the saved value, then ANDROID_ID, then the telephony device ID, then
 * a random UUID.
 */
package com.dratetia.support.clutils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 用于标识设备的ID
 */

public class DeviceUuid {

    //用于标识设备的ID
    protected static UUID uuid;

    /**
     * Double-checked on the static uuid, so the lookup and the write run at most once per process,
     * even if the constructor is reached again.
     */
    private DeviceUuid(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuid.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
                    // Once a value is saved, it is used as is, and the later sources are not
                    // consulted.
                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        //本地已经保存了一个id这直接使用
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        try {
                            // ANDROID_ID is used only when it is non-null and differs from the
                            // single value listed here. Otherwise the telephony device ID is
                            // tried.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID
                                // always gives the same UUID.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                //androidid没有获取信息，则获取设备的ID
                                @SuppressLint("MissingPermission") final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                            }
                        } catch (Exception ignored) {
                        }

                        //都取不到时使用随机UUID
                        if (uuid == null) {
                            // Reached with uuid still null when the lookup threw an exception, for
                            // example a SecurityException from getDeviceId without phone-state
                            // permission.
                            uuid = UUID.randomUUID();
                        }

                        // commit() writes synchronously, so the id is on disk before the
                        // constructor returns.
                        prefs.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }

    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Guards creation of instance.
     */
    private static final byte[] LOCK = new byte[0];
    private static DeviceUuid instance;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static DeviceUuid getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DeviceUuid(context);
            }
            return instance;
        }
    }


}
