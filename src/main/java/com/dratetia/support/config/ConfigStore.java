/*
 * Reads and writes the group, key and value rows in the table opened through ConfigDbHelper.
 * saveGroup replaces a whole group in one transaction, and saveValue replaces a single key by
 * deleting before inserting. Reads return either one value or a group's full map. Errors raised
 * inside the queries and transactions are printed and swallowed. Reads then return null or an
 * empty map, and failed writes roll back, leaving earlier rows in place.
 */
package com.dratetia.support.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class ConfigStore {

    private ConfigDbHelper helper;

    public ConfigStore(Context context) {
        this.helper = ConfigDbHelper.getInstance(context);
    }

    /**
     * Takes the first matching row only; returns null when there is no row, when the stored value
     * is NULL, or on error.
     */
    public String getValue(String group, String key) {
        String value = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from config where group_key = ? and key = ? ", new String[]{group, key});
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues(cursor.getColumnCount());
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                value = values.getAsString("value");
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Never returns null. If duplicate keys exist, the row read last wins.
     */
    public Map<String, String> getGroup(String group) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> value = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from config where group_key = ?", new String[]{group});
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues(cursor.getColumnCount());
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                value.put(values.getAsString("key"), values.getAsString("value"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Example: saving {"a":"1","b":2} to "common" deletes the old rows of "common" and inserts two
     * rows; the number 2 is stored as the text "2". If any step throws, the transaction is not
     * marked successful, so the deletion is rolled back too.
     */
    public void saveGroup(JSONObject object, String group) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Iterator<String> iterator = object.keys();
        db.beginTransaction();
        try {
            db.delete("config", "group_key = ?", new String[]{group});
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = object.getString(key);
                ContentValues values = new ContentValues();
                values.put("group_key", group);
                values.put("key", key);
                values.put("value", value);
                db.insert("config", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deleting first keeps at most one row per group and key.
     */
    public void saveValue(String group, String key, String value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("config", "group_key = ? and key = ?", new String[]{group, key});
            ContentValues values = new ContentValues();
            values.put("group_key", group);
            values.put("key", key);
            values.put("value", value);
            db.insert("config", null, values);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A single statement with no transaction; on error the rows stay as they were.
     */
    public void deleteGroup(String group) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("config", " group_key = ?", new String[]{group});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
