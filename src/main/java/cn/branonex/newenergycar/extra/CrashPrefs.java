/*
 * Reads the "init_in_other_process" flag from the app-private "crash_handle" preferences file,
 * which is false when the key was never written.
 */
package cn.branonex.newenergycar.extra;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashPrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
    }

    public static boolean isInitInOtherProcess(Context context) {
        return getPrefs(context).getBoolean("init_in_other_process", false);
    }

}
