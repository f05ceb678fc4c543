/*
 * Keeps one message database per signed-in user, named "messages_v1_" plus the user id at schema
 * version 6. getInstance reads the current user id on each call and swaps in a fresh helper when
 * it changes, closing the old one first. On first open of a user's database, onCreate builds the
 * session table and seeds four fixed session rows, which SessionDao later reads and updates.
 */
package cn.branonex.newenergycar.database.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.dratetia.support.clutils.util.Logger;

/**
 * 消息Dao助手，DBHelper
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    private static volatile MessageDbHelper instance;
    private static final Object LOCK = new Object();
    /**
     * Static because the constructor reads it to form the database name; it must be assigned
     * before a helper is constructed.
     */
    private static String currentUserId;

    private MessageDbHelper(Context context) {
        super(context, "messages_v1_" + currentUserId, null, 6);
    }

    public static MessageDbHelper getInstance(Context context) {
        String userId = UserPrefs.getUserId(context);
        // When the user id is empty or "-1", no helper is built and whatever instance already
        // exists is returned. That is null if none was made yet, which is why every SessionDao
        // method checks for null.
        if (instance == null || !TextUtils.equals(userId, currentUserId)) {
            synchronized (LOCK) {
                if (!TextUtils.isEmpty(userId) && !"-1".equals(userId)) {
                    if (instance == null || !TextUtils.equals(userId, currentUserId)) {
                        if (instance != null) {
                            // The previous user's helper is closed before the field is pointed at
                            // the new user's database.
                            instance.close();
                        }
                        currentUserId = userId;
                        instance = new MessageDbHelper(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Seeds badge-0 rows for the fixed session ids -1, -2, -9 and -13. These are the same keys
     * SessionDao writes to, so the update-only methods have a row to hit.
     */
    private void insertDefaultSessions(SQLiteDatabase db) {
        ContentValues cv1 = new ContentValues();
        cv1.put("user_id", "-1");
        cv1.put("badge", 0);
        ContentValues cv2 = new ContentValues();
        cv2.put("user_id", "-2");
        cv2.put("badge", 0);
        ContentValues cv3 = new ContentValues();
        cv3.put("user_id", "-9");
        cv3.put("badge", 0);
        ContentValues cv4 = new ContentValues();
        cv4.put("user_id", "-13");
        cv4.put("badge", 0);
        db.insert("session", null, cv1);
        db.insert("session", null, cv2);
        db.insert("session", null, cv3);
        db.insert("session", null, cv4);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
        insertDefaultSessions(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // user_id is INTEGER PRIMARY KEY, so it is the rowid, and string ids such as "-1" are
            // stored as integers. update_time defaults to 0 until a badge increase stamps it.
            db.execSQL("CREATE TABLE session (" +
                    "user_id INTEGER PRIMARY KEY NOT NULL, " +
                    "update_time TIMESTAMP NOT NULL DEFAULT (0), " +
                    "content VARCHAR, " +
                    "badge INTEGER NOT NULL DEFAULT (0)" +
                    ")");

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            Logger.error("消息模块数据库初始化失败！");
        }
    }
}
