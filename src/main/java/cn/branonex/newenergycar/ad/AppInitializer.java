package cn.branonex.newenergycar.ad;

import android.app.Application;
import android.content.Context;

import cn.branonex.newenergycar.database.message.SessionDao;

/**
 * Holds what the whole app reads at any time: the application, set once when it starts, and the
 * build channel that picks the server environment (0 release, 1 pre-release, 2 test).
 */
public class AppInitializer {

    public static Application application;

    public static int channel;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The message sessions' unread counts, read and written on the application's database.
     */
    public static SessionDao getMessageDbAccessor() {
        return new SessionDao(application);
    }

    /**
     * The remark that the signed-in user gave another user, or null when there is none.
     */
    public static String getExtra(String uid) {
        if (application == null || uid == null) {
            return null;
        }
        return application.getSharedPreferences("prefs_user_remarks", Context.MODE_PRIVATE).getString(uid, null);
    }
}
