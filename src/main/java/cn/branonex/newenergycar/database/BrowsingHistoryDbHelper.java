/*
 * Lazily builds one process-wide SQLiteOpenHelper for a version-1 database whose only table,
 * info_history, holds integer id and text fid rows. getInstance hands out the shared helper, and
 * the framework calls onCreate to build the table the first time the database is opened.
 */
package cn.branonex.newenergycar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrowsingHistoryDbHelper extends SQLiteOpenHelper {

    private static volatile BrowsingHistoryDbHelper instance;
    private static final Object LOCK = new Object();

    private BrowsingHistoryDbHelper(Context context) {
        super(context, "nec_browsing_history.db", null, 1);
    }

    /**
     * Double-checked locking on LOCK, together with the volatile field, keeps two threads making
     * their first call at once from building two helpers. The application context is stored so the
     * helper outlives any Activity passed in.
     */
    public static BrowsingHistoryDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BrowsingHistoryDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // The CREATE runs inside a transaction, and any Throwable is caught, so onCreate
            // returns normally whether or not the table was made.
            db.beginTransaction();
            db.execSQL("CREATE TABLE 'info_history' ('id' INTEGER PRIMARY KEY NOT NULL, 'fid' TEXT NOT NULL)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Throwable ignored) {

        }
    }
}
