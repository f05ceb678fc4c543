package analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import analytics.Analytics;
import analytics.SessionInfo;

import cn.branonex.analytics.model.LogModel;

import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogStore {

    private Context context;


    private int coldFlag = 1;

    private int eventCount;

    private void fillCommonValues(SessionInfo sessionInfo, ContentValues values) {
        fillValuesWithUid(sessionInfo, values, null);
    }

    public LogStore(Context context) {
        this.context = context;
    }

    /**
     * 已上传，通知本地数据库
     */
    public void markUploaded(List<LogModel> models) {
        if (this.context == null || models == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(this.context).getWritableDatabase();
            database.beginTransaction();

            for (LogModel model : models) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("upload_status", "1");
                database.update("log", updateValues, "id = ?", new String[]{String.valueOf(model.id)});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
    }

    public List<LogModel> loadEventLogs() {
        if (this.context == null) {
            return null;
        }
        List<LogModel> logModels = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(this.context).getWritableDatabase();

            database.beginTransaction();

            //无用数据
            database.delete("log",
                    "upload_status = ? or upload_count >= ? ",
                    new String[]{"1", String.valueOf(10)});

            Cursor cursor = database.rawQuery("select id, " +
                    "create_time, " +
                    "os_version, " +
                    "app_version, " +
                    "app_channel, " +
                    "net_work, " +
                    "guid, " +
                    "uid, " +
                    "type, " +
                    "pjson, " +
                    "upload_status, " +
                    "upload_count, " +
                    "create_uptime, " +
                    "new, " +
                    "new_version, " +
                    "cold, " +
                    "login, " +
                    "sdk_version, " +
                    "event_name, " +
                    "net_system " +
                    " from log " +
                    "where upload_status = 0 " +
                    " and upload_count <  " + 10 +
                    " and type == 3 " +
                    " order by id " +
                    "limit " + 100, null);
            while (cursor.moveToNext()) {
                cursorToLogModel(cursor, logModels);
            }
            cursor.close();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
        return logModels;
    }

    /**
     * 记录持续时长：用当前uptime减去最近一条sys_duration日志的create_uptime
     */
    public void updateDuration() {
        if (this.context == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(this.context).getWritableDatabase();
            database.beginTransaction();
            Cursor cursor = database.rawQuery("select id, create_uptime from log where type = ? order by id desc limit 1",
                    new String[]{String.valueOf(4)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                long createUptime = cursor.getLong(1);
                cursor.close();
                ContentValues values = new ContentValues();
                long duration = SystemClock.uptimeMillis() / 1000L - createUptime;
                if (duration > 0L) {
                    values.put("pjson", "{ \"dur\" : " + duration + "}");
                    database.update("log", values, "id = ?", new String[]{String.valueOf(id)});
                }
            } else {
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
    }

    private void fillValuesWithUid(SessionInfo sessionInfo, ContentValues values, String uid) {
        if (sessionInfo == null || values == null) {
            return;
        }
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("app_version", ScreenUtils.getVersionName(context));
        values.put("net_work", NetworkUtils.getNetworkType(context));
        values.put("app_channel", ScreenUtils.getAppChannel(context));
        values.put("guid", sessionInfo.generateId(context));
        values.put("sdk_version", "2.0.0");
        values.put("net_system", NetworkUtils.getNetworkSystem(context));
        if (!TextUtils.isEmpty(uid)) {
            values.put("uid", uid);
            values.put("login", 1);
        } else {
            Analytics.ConfigProvider provider = sessionInfo.configProvider;
            if (provider != null) {
                String savedUid = provider.getUserId(context);
                if (!TextUtils.isEmpty(savedUid)) {
                    values.put("uid", savedUid);
                    values.put("login", 1);
                } else {
                    values.put("uid", "0");
                    values.put("login", 0);
                }
            }
        }
    }

    /**
     * @return 上次保存的version code
     */
    private int getSavedVersionCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("analytics_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("version_code", 0);
    }

    private void saveVersionCode(Context context, int version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("analytics_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("version_code", version);
        editor.apply();
    }

    public void recordStartup(SessionInfo sessionInfo) {
        if (this.context == null){
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(context).getWritableDatabase();

            String ssid = null, bssid = null;
            try {
                WifiManager wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        ssid = wifiInfo.getSSID();
                        bssid = wifiInfo.getBSSID();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("type", 2);
            values.put("create_time", System.currentTimeMillis() / 1000);
            values.put("create_uptime", SystemClock.uptimeMillis() / 1000);

            if (sessionInfo.configProvider != null) {
                String gdCityCode = LocationCache.getCityCode(context);
                String lat = LocationCache.getLatitude(context);
                String lng = LocationCache.getLongitude(context);


                JsonObject p = new JsonObject();
                if (!TextUtils.isEmpty(gdCityCode)) {
                    p.addProperty("gdCityCode", gdCityCode);
                }

                if (!TextUtils.isEmpty(lat)) {
                    p.addProperty("lat", lat);
                }

                if (!TextUtils.isEmpty(lng)) {
                    p.addProperty("lng", lng);
                }

                if (!TextUtils.isEmpty(ssid)) {
                    p.addProperty("SSID", ssid);
                }
                if (!TextUtils.isEmpty(bssid)) {
                    p.addProperty("BSSID", bssid);
                }
                values.put("pjson", p.toString());
            }


            int appVersion = ScreenUtils.getVersionCode(context);
            int savedVersion = getSavedVersionCode(context);

            //如果了savedVersion之前就安装了，只会回调一次，要么是new_version，要么是new
            if (appVersion > savedVersion) {
                if (savedVersion == 0) {
                    values.put("new", 1);
                } else {
                    values.put("new_version", 1);
                }
            }

            values.put("cold", coldFlag);
            coldFlag = 0;
            saveVersionCode(context, ScreenUtils.getVersionCode(context));


            fillCommonValues(sessionInfo, values);

            database.insert("log", null, values);

            ContentValues duration = new ContentValues();
            duration.put("type", 4);
            duration.put("create_time", System.currentTimeMillis() / 1000);
            duration.put("create_uptime", SystemClock.uptimeMillis() / 1000);
            fillCommonValues(sessionInfo, duration);
            database.insert("log", null, duration);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
    }

    public void recordEvent(SessionInfo sessionInfo, String eventName) {
        if (this.context == null) {
            return;
        }
        SQLiteDatabase database = LogDbHelper.getInstance(this.context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("create_time", System.currentTimeMillis() / 1000);
        values.put("create_uptime", SystemClock.uptimeMillis() / 1000);
        values.put("event_name", eventName);
        fillCommonValues(sessionInfo, values);
        values.put("pjson", "{}");

        database.insert("log", null, values);
        eventCount++;
    }

    public void recordEventWithParams(SessionInfo sessionInfo, String eventName, HashMap<String, ?> params) {
        if (this.context == null) {
            return;
        }
        SQLiteDatabase database = LogDbHelper.getInstance(this.context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("create_time", System.currentTimeMillis() / 1000);
        values.put("create_uptime", SystemClock.uptimeMillis() / 1000);
        values.put("event_name", eventName);
        fillCommonValues(sessionInfo, values);

        StringBuilder p = new StringBuilder("{");
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Double || value instanceof Long || value instanceof Integer) {
                p.append(new JsonPrimitive(String.valueOf(key)).toString()).append(':').append(value).append(',');
            } else {
                p.append(new JsonPrimitive(String.valueOf(key)).toString()).append(':')
                        .append(new JsonPrimitive(String.valueOf(value)).toString()).append(',');
            }
        }

        String pjson = p.length() > 1 ? p.substring(0, p.length() - 1) + '}' : "{}";
        values.put("pjson", pjson);

        database.insert("log", null, values);
        eventCount++;
    }


    public void resetColdFlag() {
        coldFlag = 1;
    }

    public void resetEventCount() {
        eventCount = 0;
    }

    public int getEventCount() {
        return eventCount;
    }

    /**
     * 获取所有待上传日志，包括event和其他日志。
     */
    public List<LogModel> loadAllPendingLogs() {
        if (this.context == null) {
            return null;
        }
        List<LogModel> logModels = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(this.context).getWritableDatabase();

            database.beginTransaction();

            //无用数据
            database.delete("log",
                    "upload_status = ? or upload_count >= ? ",
                    new String[]{"1", String.valueOf(10)});

            //加载除sys_duration外的待上传数据
            Cursor cursor = database.rawQuery("select id, " +
                    "create_time, " +
                    "os_version, " +
                    "app_version, " +
                    "app_channel, " +
                    "net_work, " +
                    "guid, " +
                    "uid, " +
                    "type, " +
                    "pjson, " +
                    "upload_status, " +
                    "upload_count, " +
                    "create_uptime, " +
                    "new, " +
                    "new_version, " +
                    "cold, " +
                    "login, " +
                    "sdk_version, " +
                    "event_name, " +
                    "net_system " +
                    " from log " +
                    "where upload_status = 0 " +
                    " and upload_count <  " + 10 +
                    " and type != 4 " +
                    " order by id " +
                    "limit " + 100, null);
            while (cursor.moveToNext()) {
                cursorToLogModel(cursor, logModels);
            }
            cursor.close();

            //对于sys_duration，取上次的数据即可
            cursor = database.rawQuery("select id, " +
                    "create_time, " +
                    "os_version, " +
                    "app_version, " +
                    "app_channel, " +
                    "net_work, " +
                    "guid, " +
                    "uid, " +
                    "type, " +
                    "pjson, " +
                    "upload_status, " +
                    "upload_count, " +
                    "create_uptime, " +
                    "new, " +
                    "new_version, " +
                    "cold, " +
                    "login, " +
                    "sdk_version, " +
                    "event_name, " +
                    "net_system " +
                    " from log " +
                    "where upload_status = 0 " +
                    " and upload_count <  " + 10 +
                    " and type == 4 " +
                    " order by id " +
                    "limit " + 100, null);
            int count = cursor.getCount();
            //取上次的数据，最后一条也不取
            if (count > 1) {
                for (int i = 0; i < count - 1; i++) {
                    cursor.moveToPosition(i);
                    cursorToLogModel(cursor, logModels);
                }
            }
            cursor.close();


            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
        return logModels;
    }

    /**
     * 每条日志的上传次数加一
     */
    public void incrementUploadCount(List<LogModel> models) {
        if (this.context == null || models == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = LogDbHelper.getInstance(this.context).getWritableDatabase();
            database.beginTransaction();

            for (LogModel model : models) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("upload_count", model.uploadCount + 1);
                database.update("log", updateValues, "id = ?", new String[]{String.valueOf(model.id)});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            LogDbHelper.closeTransaction(database);
        }
    }

    private void cursorToLogModel(Cursor cursor, List<LogModel> list) {
        ContentValues values = new ContentValues(cursor.getColumnCount());
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        LogModel model = new LogModel();
        model.id = values.getAsLong("id");
        model.createTime = values.getAsLong("create_time");
        model.osVersion = values.getAsString("os_version");
        model.appVersion = values.getAsString("app_version");
        model.appChannel = values.getAsString("app_channel");
        model.netWork = values.getAsString("net_work");
        model.guid = values.getAsString("guid");
        Long uid = values.getAsLong("uid");
        model.uid = uid == null ? 0 : uid;
        int type = values.getAsInteger("type");
        String pjson = values.getAsString("pjson");
        model.uploadStatus = values.getAsInteger("upload_status");
        model.uploadCount = values.getAsInteger("upload_count");
        model.newInstall = values.getAsInteger("new");
        model.newv = values.getAsInteger("new_version");
        model.cold = values.getAsInteger("cold");
        model.login = values.getAsInteger("login");
        model.sdkVersion = values.getAsString("sdk_version");
        String eventName = values.getAsString("event_name");
        model.netd = values.getAsString("net_system");

        model.pjson = pjson;

        if (TextUtils.isEmpty(pjson)) {
            model.p = new JsonObject();
        } else {
            try {
                JsonParser jsonParser = new JsonParser();
                model.p = jsonParser.parse(pjson);
            } catch (Exception e) {
                model.p = new JsonObject();
            }
        }

        switch (type) {
            case 1:
                model.eventName = "sys_newreg";
                break;
            case 2:
                model.eventName = "sys_startup";
                break;
            case 3:
                if (TextUtils.isEmpty(eventName)) {
                    model.eventName = "analytics_sdk_default";
                } else {
                    model.eventName = eventName;
                }
                break;
            case 4:
                model.eventName = "sys_duration";
                break;
        }

        list.add(model);
    }

}
