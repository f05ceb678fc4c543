/*
 * Keeps one process-wide SQLite open-helper for the request statistics database, created lazily
 * with double-checked locking on a private lock object. When the database file is first created,
 * onCreate builds the requetStat table inside a transaction. Upgrades run nothing, and the schema
 * version stays at 1.
 */
package analytics.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RequestStatDbHelper extends SQLiteOpenHelper {

    /**
     * Volatile so that double-checked locking hands other threads a fully constructed helper
     * rather than a partly built one.
     */
    private static volatile RequestStatDbHelper instance;
    private static final Object lock = new Object();

    public RequestStatDbHelper(Context context) {
        // A null cursor factory means queries return the default SQLite cursors; version 1 is the
        // schema this helper creates.
        super(context, "Dratetia_Analytics_Request_Stat.db", null, 1);
    }

    public static RequestStatDbHelper getInstance(Context context){
        if(instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Uses the application context so the long-lived singleton keeps no reference
                    // to a shorter-lived context the caller passed in.
                    instance = new RequestStatDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    private void createTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            // The table name requetStat must match the reader's query exactly. Rows with
            // upload_status 0 are the ones the reader loads as pending.
            db.execSQL("CREATE TABLE requetStat ( "
												+ "id"
												+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
												+ "network_type"
												+ " TEXT,"
												+ "network_sub_type"
												+ " TEXT,"
												+ "network_city_code"
												+ " TEXT,"
												+ "network_dns_ip"
												+ " TEXT,"
												+ "network_name"
												+ " TEXT,"
												+ "request_time"
												+ " TIMESTAMP,"
												+ "method"
	                      + " TEXT,"
                        + "post_length"
                        + " INTEGER,"
                        + "time"
                        + " INTEGER,"
                        + "url"
                        + " TEXT,"
                        + "code"
                        + " INTEGER,"
                        + "body_length"
                        + " INTEGER,"
                        + "json_parse"
                        + " INTEGER,"
                        + "data_code"
                        + " INTEGER,"
												+ "insert_time"
												+ " TIMESTAMP,"
												+ "upload_status"
												+ " INTEGER"
	                      + ")");
            // Marking the transaction successful before endTransaction makes the CREATE TABLE
            // commit instead of rolling back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing runs on upgrade, because the constructor always requests version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
