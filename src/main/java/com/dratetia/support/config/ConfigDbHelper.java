/*
 * Opens the SQLite database behind ConfigStore, at schema version 1, holding a single "config"
 * table of group, key and value rows. One helper per process is built lazily from the application
 * context, so every caller shares it whatever context it passes. The table is created when the
 * database file is first created. The schema does not make keys unique, so ConfigStore deletes
 * before it inserts to keep one row per group and key.
 */
package com.dratetia.support.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ConfigDbHelper extends SQLiteOpenHelper {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built helper to
     * other threads.
     */
    private volatile static ConfigDbHelper instance = null;
    private final static Object LOCK = new Object();

    private ConfigDbHelper(Context context) {
        super(context, "clconfig_db_config_v1.sqlite", null, 1);
    }

    public static ConfigDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ConfigDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // group_key and key must be present; value may be NULL, and id is assigned
            // automatically.
            db.execSQL("CREATE TABLE 'config' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " 'group_key' TEXT NOT NULL, 'key' TEXT NOT NULL , 'value' TEXT)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }
}
