/*
 * Keeps one process-wide pending login callback and a local broadcast receiver. Each login entry
 * point returns true at once when the user is already logged in. Otherwise it stores the listener,
 * registers the receiver if needed, opens a login screen and returns false. A later success or
 * cancel broadcast then fires the matching callback once, clears it and unregisters. cancelLogin
 * and resetLogin clear the pending callback from outside.
 */
package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.newenergycar.courier.login.LoginCourier;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.dratetia.support.clutils.util.Logger;
import com.kwad.sdk.R;

public class LoginUtils {


    /**
     * Only one pending callback exists. A new login call replaces it, and the replaced listener is
     * never notified.
     */
    private LoginListener listener;
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			Logger.log("LoginUtils BroadcastReceiver onReceive" + listener);
            if ("receiver_login_success".equals(intent.getAction())) {
                if (listener != null) {
                    listener.onSuccess();
                    // Cleared after firing, so one login attempt notifies its listener at most
                    // once.
                    listener = null;
                } else {
					Logger.log("LoginUtils OnLoginListener is null");
                }

                // Unregistering on either action resets receiverRegistered, so the next login call
                // with a listener registers again.
                unregisterLoginReceiver(context);
            } else if ("action_login_cancel".equals(intent.getAction())) {
                if (listener != null) {
                    listener.onCancel();
                    listener = null;
                }

                unregisterLoginReceiver(context);
            }
        }
    };
    /**
     * Guards against registering the same receiver twice; set by the login methods and cleared in
     * unregisterLoginReceiver.
     */
    private boolean receiverRegistered;

    private static LoginUtils instance = null;

    private LoginUtils() {
    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    private void unregisterLoginReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        receiverRegistered = false;
    }

    public boolean login(Context context, LoginListener listener) {
        // Type 100 selects the default entry transition.
        return loginWithAnim(context,listener, 100);
    }

    /**
     * 跳转登录，区分动画
     *
     * @param context
     * @param listener
     * @param type  100:默认进入动画
     *              101:渐变进入动画
     * @return
     */
    public boolean loginWithAnim(Context context,LoginListener listener,int type) {
        // Already logged in: returns true, and the listener is neither stored nor called.
        // Otherwise it returns false, and the outcome arrives only through the listener.
        if (!UserPrefs.isLoggedIn(context)) {
            this.listener = listener;
            // A null listener registers nothing, yet it still overwrites a pending listener, and a
            // receiver registered earlier stays registered.
            if (this.listener != null) {
                if (!receiverRegistered) {
                    registerLoginReceiver(context);
                    receiverRegistered = true;
                }
            }
            LoginCourier.openLogin(context);
            // Transitions apply only to Activity contexts. Types other than 100 and 101 keep the
            // default transition.
            if(context instanceof Activity){
                if(type == 100){
                    ((Activity)context).overridePendingTransition(2130771982, 2130771981);
                }else if(type == 101){
                    ((Activity)context).overridePendingTransition(R.anim.abc_fade_in, 2130771981);
                }
            }
            return false;
        }
        return true;
    }

    private void registerLoginReceiver(Context context) {
        IntentFilter filter = new IntentFilter("receiver_login_success");
        filter.addAction("action_login_cancel");
        // Registered on the application context's manager, so the receiver does not depend on the
        // lifetime of the calling component.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(loginReceiver,
                filter);
    }

    /**
     * Same contract as loginWithAnim, but opens the passive login with the given URL and sets no
     * transition.
     */
    public boolean loginWithUrl(Context context, String url, LoginListener listener) {
        if (!UserPrefs.isLoggedIn(context)) {
            this.listener = listener;
            if (this.listener != null) {
                if (!receiverRegistered) {
                    registerLoginReceiver(context);
                    receiverRegistered = true;
                }
            }
            LoginCourier.openPassiveLogin(context, url);
            return false;
        }
        return true;
    }

    public boolean loginWithBundle(Context context, Bundle bundle, LoginListener listener) {
        if (!UserPrefs.isLoggedIn(context)) {
            this.listener = listener;
            if (this.listener != null) {
                if (!receiverRegistered) {
                    registerLoginReceiver(context);
                    receiverRegistered = true;
                }
            }
            LoginCourier.openPassiveLoginWithBundle(context, bundle);
            return false;
        }
        return true;
    }

    /**
     * Notifies and clears the listener but leaves the receiver registered. A later success
     * broadcast then finds no listener, logs that, and unregisters.
     */
    public void cancelLogin() {
        if (listener != null) {
            listener.onCancel();
        }
        this.listener = null;
    }

    /**
     * Drops the listener without any callback and unregisters the receiver, whether or not it was
     * registered.
     */
    public void resetLogin(Context context) {
        listener = null;
        unregisterLoginReceiver(context);
    }

    /**
     * Both callbacks default to no-ops, so subclasses override only the outcomes they handle.
     */
    public static abstract class LoginListener {
        public void onSuccess() {
        }

        public void onCancel() {
        }
    }
}
