/*
 * Reads and writes the per-user session table through the helper MessageDbHelper.getInstance
 * returns. Each public method fetches that helper anew, so it follows user switches. Each method
 * quietly does nothing, or returns null or 0, when no helper exists. Server unread counts flow in
 * through saveUnreadCounts; badge edits and reads go through the other methods.
 */
package cn.branonex.newenergycar.database.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.newenergycar.model.UnreadCounts;

import java.util.ArrayList;
import java.util.List;

public class SessionDao {

    private Context context;

    public SessionDao(Context context) {
        this.context = context;
    }

    /**
     * Column positions must match the SELECT order in querySessions: user_id, content, badge.
     */
    private SessionInfo readSession(Cursor c) {
        SessionInfo info = new SessionInfo();
        info.userId = c.getString(0);
        info.content = c.getString(1);
        info.badge = c.getInt(2);
        return info;
    }

    /**
     * Returns null when there is no helper or no ids. Otherwise it returns a list, empty if none
     * of the ids match.
     */
    public List<SessionInfo> querySessions(String[] userIds) {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        if (userIds == null || userIds.length == 0) {
            return null;
        }
        // Builds one placeholder per id so the ids are bound rather than spliced into the SQL. For
        // example, three ids give "?,?,?".
        String marks = "";
        for (int i = 0; i < userIds.length; i++) {
            if (i == userIds.length - 1) {
                marks += "?";
            } else {
                marks += "?,";
            }
        }
        Cursor cursor = db.rawQuery("SELECT user_id, content, badge from session where user_id in (" + marks + ")", userIds);
        List<SessionInfo> infos = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionInfo info = readSession(cursor);
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * The notify (-1) and remind (-2) sessions are always written. The push (-9) and vote (-13)
     * sessions are written only when they carry a positive count or non-empty content, so an
     * all-empty update leaves their rows untouched.
     */
    public void saveUnreadCounts(UnreadCounts counts) {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return;
        }
        if (counts == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int notifyCount = counts.unread_notifies;
        int remindCount = counts.unread_reminds;
        upsertSession(db, "-1", notifyCount, counts.unread_notifies_content);
        upsertSession(db, "-2", remindCount, counts.unread_reminds_content);
        if (counts.unread_push > 0 || !TextUtils.isEmpty(counts.unread_push_content)) {
            upsertSession(db, "-9", counts.unread_push, counts.unread_push_content);
        }
        if (counts.unread_vote > 0 || !TextUtils.isEmpty(counts.unread_vote_content)) {
            upsertSession(db, "-13", counts.unread_vote, counts.unread_vote_content);
        }
    }

    /**
     * Sets the content and zeroes the badge. Being an update, it changes nothing if no row has
     * that id.
     */
    public void updateContent(String sessionId, String content) {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", sessionId);
        values.put("content", content);
        values.put("badge", 0);
        db.update("session", values, "user_id = ?", new String[]{sessionId});
    }

    /**
     * update_time moves to now only when the badge grows. For example, a stored badge of 2 and a
     * new badge of 5 stamps the current time, while a new badge of 2 or 0 keeps the old time.
     * replace deletes and reinserts the row, but all four columns are supplied, so nothing is
     * lost.
     */
    private void upsertSession(SQLiteDatabase db, String sessionId, int badge, String content) {
        // 首先判断未读数是否增长
        Cursor c = db.rawQuery("SELECT badge,update_time from session where user_id = ? ", new String[]{sessionId});
        long lastUpdateTime = 0;
        int lastBadge = 0;
        // With no existing row, lastBadge and lastUpdateTime stay 0, so any positive badge stamps
        // the current time.
        if (c.getCount() > 0) {
            c.moveToFirst();
            lastBadge = c.getInt(0);
            lastUpdateTime = c.getLong(1);
        }
        c.close();
        ContentValues values = new ContentValues();
        values.put("user_id", sessionId);
        values.put("content", content);
        if (badge > lastBadge) {
            values.put("update_time", System.currentTimeMillis());
        } else {
            values.put("update_time", lastUpdateTime);
        }
        values.put("badge", badge);
        db.replace("session", null, values);
    }

    public void clearBadge(String sessionId) {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("badge", 0);
        db.update("session", values, "user_id = ?", new String[]{sessionId});
    }

    public void setBadge(String sessionId, int badge) {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Negative badges are clamped to 0.
        values.put("badge", badge < 0 ? 0 : badge);
        db.update("session", values, "user_id = ?", new String[]{sessionId});
    }

    /**
     * Sums the badge of every session row, seeded rows included. Returns 0 when there is no
     * helper.
     */
    public int getTotalBadge() {
        MessageDbHelper helper = MessageDbHelper.getInstance(context);
        if (helper == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT badge from session", null);
        int totalBadge = 0;
        while (cursor.moveToNext()) {
            totalBadge += cursor.getInt(0);
        }
        cursor.close();
        return totalBadge;
    }
}
