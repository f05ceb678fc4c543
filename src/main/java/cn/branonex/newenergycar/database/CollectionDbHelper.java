/*
 * Lazily builds one process-wide SQLiteOpenHelper for a version-1 database of compared cars. Its
 * car_compare table holds a name, a series logo and an integer time per car. getInstance hands out
 * the shared helper, and the framework calls onCreate to create the table on first open.
 */
package cn.branonex.newenergycar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectionDbHelper extends SQLiteOpenHelper {

    private static volatile CollectionDbHelper instance;
    private static final Object LOCK = new Object();

    private CollectionDbHelper(Context context) {
        super(context, "nec_collection.sqlite", null, 1);
    }

    /**
     * Same double-checked locking as the other helpers: a volatile field checked outside and
     * inside LOCK, holding the application context.
     */
    public static CollectionDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CollectionDbHelper(context.getApplicationContext());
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
            // car_id is a TEXT primary key, so the table holds at most one row per car id.
            db.execSQL("CREATE TABLE 'car_compare' ('car_id' TEXT PRIMARY KEY,'full_name' TEXT, 'car_series_logo' TEXT, 'time' INTEGER )");

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }
}
