/*
 * Owns the SQLite database, at schema version 2, that CollectionDao reads and writes. onCreate
 * builds every table of a new database in one transaction. For a database at version 1, onUpgrade
 * first runs the statements registered in upgradeStatements for versions above the old one, then
 * adds the two compare tables. getInstance builds the helper once, on first use, from the
 * application context and returns that same instance to every later caller.
 */
package cn.branonex.baojia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaojiaDbHelper extends SQLiteOpenHelper {

    /**
     * Keyed by schema version; onUpgrade runs each list whose key is greater than the old version.
     * Statements inside one list run in list order, but the HashMap gives no order between
     * versions.
     */
    private Map<Integer, List<String>> upgradeStatements = new HashMap<Integer, List<String>>();

    private static final Object lock = new Object();
    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed helper.
     */
    private static volatile BaojiaDbHelper instance;
    private BaojiaDbHelper(Context context) {
        super(context, "baojia_collection.sqlite", null, 2);
    }

    public static BaojiaDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The singleton lives as long as the process, so it holds the application
                    // context rather than a shorter-lived context such as an Activity passed in by
                    // a caller.
                    instance = new BaojiaDbHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Iterator iter = upgradeStatements.keySet().iterator();
        while (iter.hasNext()) {
            Integer upgradeBeginVersion = (Integer) iter.next();
            if (upgradeBeginVersion > oldVersion) {
                List<String> allStatements = upgradeStatements.get(upgradeBeginVersion);
                Iterator stmtIter = allStatements.iterator();
                while (stmtIter.hasNext()) {
                    db.execSQL((String) stmtIter.next());
                }
            }
        }
        // Only databases created at version 1 take this branch. New databases get the same two
        // tables from createTables, so the two CREATE statements must stay identical in both
        // places.
        if (oldVersion < 2) {
            /**
             *   版本2对比车DB
             */
            try {
                db.beginTransaction();
                db.execSQL("CREATE TABLE 'comparecar' ('car_id' TEXT PRIMARY KEY," +
                        "'car_series_name' TEXT, 'car_type_name' TEXT,'car_series_logo' TEXT, 'time' INTEGER )");
                db.execSQL("CREATE TABLE 'comparetopic' ('car_id' TEXT PRIMARY KEY," +
                        "'car_series_name' TEXT, 'car_type_name' TEXT,'car_series_logo' TEXT, 'time' INTEGER )");
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Called by onCreate on a brand-new file and builds the whole version 2 schema at once, so a
     * fresh install does not run onUpgrade.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // One favourite per car-and-city pair. matchStat starts at 1 and matchTime at 0, which
            // is the value an insert from saveCollection keeps when the record has no match time.
            db.execSQL("CREATE TABLE 'collection' (" +
                    "'serialId' TEXT," +
                    "'serialName' TEXT, " +
                    "'carId' TEXT NOT NULL, " +
                    "'carname' TEXT," +
                    "'carImage' TEXT, " +
                    "'cityId' TEXT NOT NULL, " +
                    "'cityName' TEXT, " +
                    "'carYearType' TEXT, " +
                    "'matchStat' INTEGER DEFAULT(1), " +
                    "'matchTime' INTEGER DEFAULT(0), " +
                    "primary key(carId, cityId))");
            // Only the generated id is unique here, so the same car and city can be stored several
            // times.
            db.execSQL("CREATE TABLE 'del_collection' (" +
                    "'id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "'carId' TEXT NOT NULL, " +
                    "'cityId' TEXT NOT NULL)");
            db.execSQL("CREATE TABLE 'dealer' (" +
                    "'dealerId' TEXT NOT NULL," +
                    "'carId' TEXT NOT NULL, " +
                    "'cityId' TEXT NOT NULL, " +
                    "'currentPrice' TEXT, " +
                    "'lastMatchPrice' TEXT, " +
                    "primary key(dealerId, carId, cityId))");
            // SQLite fills lastMatchTime with the UTC time of each insert. CollectionDao reads it
            // back as epoch seconds through strftime('%s').
            db.execSQL("CREATE TABLE 'changed_dealer' (" +
                    "'dealerId' TEXT NOT NULL," +
                    "'carId' TEXT NOT NULL, " +
                    "'cityId' TEXT NOT NULL, " +
                    "'lastMatchPrice' TEXT, " +
                    "'lastMatchTime' TIMESTAMP default CURRENT_TIMESTAMP, " +
                    "primary key(dealerId, carId, cityId))");
            db.execSQL("CREATE TABLE 'asked_dealer' (" +
                    "'dealerId' TEXT NOT NULL," +
                    "'carId' TEXT NOT NULL, " +
                    "'cityId' TEXT NOT NULL, " +
                    "'lastAskPrice' TEXT, " +
                    "'lastAskTime' TIMESTAMP default CURRENT_TIMESTAMP, " +
                    "primary key(dealerId, carId, cityId))");
            /**
             *   补:版本2对比车DB
             */
            db.execSQL("CREATE TABLE 'comparecar' ('car_id' TEXT PRIMARY KEY," +
                    "'car_series_name' TEXT, 'car_type_name' TEXT,'car_series_logo' TEXT, 'time' INTEGER )");
            // The same two compare tables that onUpgrade adds to version 1 databases.
            db.execSQL("CREATE TABLE 'comparetopic' ('car_id' TEXT PRIMARY KEY," +
                    "'car_series_name' TEXT, 'car_type_name' TEXT,'car_series_logo' TEXT, 'time' INTEGER )");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }

    }


}
