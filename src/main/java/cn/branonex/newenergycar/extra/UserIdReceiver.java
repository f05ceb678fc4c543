/*
 * Keeps the crash reporter's user id in step with login state. An eagerly created singleton
 * registers, in its constructor, a local-broadcast receiver for the login and logout actions. On
 * login it sets the id read from UserPrefs, and on logout it sets "unknown".
 */
package cn.branonex.newenergycar.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.tencent.bugly.crashreport.CrashReport;

public class UserIdReceiver {

    /**
     * Built when the class is first loaded, so the receiver is registered exactly once per
     * process.
     */
    private static UserIdReceiver instance = new UserIdReceiver();

    private UserIdReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_login_success");
        filter.addAction("receiver_loginout_success");
        // Needs AppInitializer.getApplication() to return the application already, so the class
        // must not load before it is set.
        LocalBroadcastManager.getInstance(AppInitializer.getApplication())
                .registerReceiver(receiver, filter);
    }

    /**
     * Instance field initializers run before the constructor body, so this receiver is already set
     * when the constructor registers it, although it is declared further down.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receiver_login_success".equals(intent.getAction())) {
                CrashReport.setUserId(UserPrefs.getUserId(AppInitializer.getApplication()));
            } else if ("receiver_loginout_success".equals(intent.getAction())) {
                CrashReport.setUserId("unknown");
            }
        }
    };

    /**
     * The first call loads the class and so performs the registration; later calls return the same
     * object.
     */
    public static UserIdReceiver getInstance(){
        return instance;
    }

}
