/*
 * Process-wide singleton that gates actions behind sign-in, judged by whether a token is stored
 * for the account. When no token is stored, requireLogin or requireBindPhone keeps one listener,
 * registers a local broadcast receiver for the bind-phone success action, and opens a bind-phone
 * screen. On that broadcast the receiver calls onSuccess, clears the listener and unregisters
 * itself. cancelCallback delivers onCancel instead, and release drops both the listener and the
 * receiver.
 */
package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.newenergycar.courier.login.LoginCourier;
import cn.branonex.newenergycar.ui.user.PassiveBindPhoneActivity;

import com.dratetia.support.clutils.util.Logger;

import account.AccountHelper;

public class LoginHelper {
    private static LoginHelper instance;

    /**
     * Creates the instance lazily, checking for null both before and after taking the class lock.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    private LoginHelper() {

    }

    private LoginListener loginListener;
    /**
     * Records whether bindPhoneReceiver is registered, so repeated requests don't register it
     * twice; the require methods set it and unregisterBindReceiver clears it.
     */
    private boolean receiverRegistered;

    private BroadcastReceiver bindPhoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("LoginUtils BroadcastReceiver onReceive" + loginListener);

            if ("receiver_bind_phone_success".equals(intent.getAction())) {
                if (loginListener != null) {
                    loginListener.onSuccess();
                    // Clearing the listener means onSuccess fires at most once per stored
                    // listener.
                    loginListener = null;
                } else {
                    Logger.log("LoginUtils OnLoginListener is null");
                }
                unregisterBindReceiver(context);
            }
        }
    };

    private void registerBindReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("receiver_bind_phone_success");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(bindPhoneReceiver, intentFilter);
    }

    private void unregisterBindReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bindPhoneReceiver);
        receiverRegistered = false;
    }

    /**
     * 需要登录
     * @param context context
     * @param loginListener 登录状态回调监听
     * @return 如果已经登录，返回true，否则false
     */
    public boolean requireLogin(Context context, @Nullable LoginListener loginListener) {
        if (!isLoggedIn(context)) {
            // A later call replaces any earlier listener. A null listener clears it and registers
            // no receiver.
            this.loginListener = loginListener;
            if (loginListener != null) {
                if (!receiverRegistered) {
                    registerBindReceiver(context);
                    receiverRegistered = true;
                }
            }
            // Opens the bind-phone flow with an empty argument and returns false, so the caller
            // waits until the broadcast or cancelCallback reports back.
            LoginCourier.openBindPhone(context, "");
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(2130771982, 2130771981);
            }
            return false;
        }
        return true;
    }

    /**
     * 需要登录
     * @param context       context
     * @param loginListener 登录状态回调监听
     * @return 如果已经登录，返回true，否则false
     */
    public boolean requireBindPhone(Context context, @Nullable LoginListener loginListener) {
        if (!isLoggedIn(context)) {
            this.loginListener = loginListener;
            if (loginListener != null) {
                if (!receiverRegistered) {
                    registerBindReceiver(context);
                    receiverRegistered = true;
                }
            }
            // Same gating as requireLogin, except it opens PassiveBindPhoneActivity and applies no
            // transition.
            PassiveBindPhoneActivity.start(context);
            return false;
        }
        return true;
    }

    /**
     * 登录状态回调
     */
    public static abstract class LoginListener {
        public abstract void onCancel();

        public abstract void onSuccess();
    }

    /**
     * 取消状态回调
     */
    public void cancelCallback() {
        if (loginListener != null) {
            loginListener.onCancel();
        }
        loginListener = null;
    }

    private boolean isLoggedIn(Context context) {
        String uid = AccountHelper.getToken(context);
        // Any non-empty token counts as logged in; a null or empty token does not.
        return !TextUtils.isEmpty(uid);
    }

    /**
     * 释放资源
     * @param context context
     */
    public void release(Context context) {
        loginListener = null;
        unregisterBindReceiver(context);
    }

}
