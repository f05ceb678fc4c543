package analytics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {

    private static volatile LogDbHelper instance = null;

    private static final Object lock = new Object();

    private LogDbHelper(Context context) {
        super(context, "Dratetia_Analytics_Log_2.db", null, 2);
    }

    public static LogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LogDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void closeTransaction(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createLogTable(sqLiteDatabase);
        createIndexes(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            sqLiteDatabase.beginTransaction();
            //删除所有旧数据
            sqLiteDatabase.delete("log", null, null);
            sqLiteDatabase.execSQL("ALTER TABLE log ADD COLUMN create_uptime TIMESTAMP;");

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    private void createLogTable(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            database.execSQL("CREATE TABLE log ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    " create_time TIMESTAMP NOT NULL, " +
                    " os_version VARCHAR NOT NULL, " +
                    " app_version VARCHAR NOT NULL, " +
                    " app_channel VARCHAR NOT NULL, " +
                    " net_work VARCHAR, " +
                    " guid VARCHAR NOT NULL, " +
                    " uid VARCHAR, " +
                    " type INTEGER NOT NULL, " +
                    " pjson VARCHAR, " +
                    " update_time TIMESTAMP, " +
                    " upload_status INTEGER NOT NULL DEFAULT (0), " +
                    " upload_count INTEGER NOT NULL DEFAULT (0), " +
                    " create_uptime TIMESTAMP NOT NULL, " +
                    " new INTEGER NOT NULL DEFAULT (0), " +
                    " new_version INTEGER NOT NULL DEFAULT (0), " +
                    " cold INTEGER NOT NULL DEFAULT (0), " +
                    " login INTEGER NOT NULL DEFAULT (0), " +
                    " sdk_version VARCHAR, " +
                    " event_name VARCHAR, " +
                    " net_system VARCHAR )");


            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception ignored) {

        }

    }

    private void createIndexes(SQLiteDatabase database) {
    }
}
