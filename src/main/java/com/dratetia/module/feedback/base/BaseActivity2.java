/*
 * Base for feedback activities, built on the photo library's activity. onCreate reads arguments
 * before the superclass runs, inflates the subclass's layout, wires the title bar's back button
 * and may register a local broadcast receiver. That receiver finishes the activity on the finish
 * action and passes any other matching action to handleBroadcast. Pausing hides the keyboard, and
 * both pause and resume report to analytics.
 */
package com.dratetia.module.feedback.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.feedback.R;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.PhotoMasterActivity;

public abstract class BaseActivity2 extends PhotoMasterActivity {

    protected ClToolbar toolbar;

    /**
     * Stays empty unless a subclass adds actions to it in shouldRegisterReceiver.
     */
    private IntentFilter receiverFilter = new IntentFilter();

    protected LocalBroadcastManager localBroadcastManager;
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            } else {
                handleBroadcast(intent);
            }
        }
    };
    protected TipsDialog tipsDialog;

    /**
     * Subclasses add actions to the given filter and return true to register finishReceiver; the
     * default false leaves it unregistered.
     */
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    protected void handleBroadcast(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout exists, so overrides can only read
        // state, not views.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, for subclasses that set content another way.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipsDialog = new TipsDialog(this);
        // Null when the layout has no clfb_title_bar; setTitle then drops titles.
        toolbar = (ClToolbar) findViewById(R.id.clfb_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcastManager.registerReceiver(finishReceiver, receiverFilter);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarLightMode(getWindow(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while cancelling the dialog during teardown are swallowed, so the receiver
        // below is still unregistered.
        try {
            if (tipsDialog != null) {
                tipsDialog.cancel();
            }
        } catch (Exception ignored) {
        }
        // Unregisters even when shouldRegisterReceiver returned false.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before super.onPause, while the focused view can still be read.
        hideKeyboard();
        super.onPause();
        analytics.Analytics.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.Analytics.trackResume(this);
    }

    /**
     * Delegates to the photo library's createTakePhotoOptions; PhotoAdapter2 calls camera() or
     * pickPhoto() on the result.
     */
    public CLPMTakePhotoOptions.Builder getTakePhotoOptions() {
        return createTakePhotoOptions();
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle savedInstanceState) {
    }

    /**
     * 当前Activity是否正在结束或已销毁
     *
     * @return true   正在结束或已销毁
     */
    protected final boolean isActivityFinishing() {
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
        boolean finishing = isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = finishing || isDestroyed();
        }
        return finishing;
    }


    @Override
    public void setTitle(CharSequence title) {
        // Writes only to the toolbar and never calls super, so without a toolbar the title is
        // dropped.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
