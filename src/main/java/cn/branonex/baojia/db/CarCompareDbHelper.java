/*
 * Opens a version 1 SQLite database that holds only the car_compare table used by CarCompareDao,
 * and creates that table on first open. One shared instance is built lazily from the application
 * context with double-checked locking. There are no upgrade steps.
 */
package cn.branonex.baojia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 对比车型DB
 */
@Deprecated
class CarCompareDbHelper extends SQLiteOpenHelper {

    /**
     * Volatile so a thread that skips the lock sees a fully built helper once it has been
     * published.
     */
    private static volatile CarCompareDbHelper instance;
    private static final Object lock = new Object();

    private CarCompareDbHelper(Context context) {
        super(context, "nec_collection.sqlite", null, 1);
    }

    protected static CarCompareDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CarCompareDbHelper(context.getApplicationContext());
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
            // car_id is the primary key, so there is at most one row per car.
            db.execSQL("CREATE TABLE 'car_compare' ('car_id' TEXT PRIMARY KEY," +
                    "'full_name' TEXT, 'car_series_logo' TEXT, 'time' INTEGER )");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }
}
