/*
 * Base activity for the module's screens. onCreate stores the context, logs the class name and
 * creates a TipDialog. It also lets a subclass opt into local broadcasts by filling a shared
 * IntentFilter, and on API 23+ tries the MIUI dark status bar. onStart binds the toolbar and its
 * back navigation, because that only works once a subclass has set its layout. Loading-dialog,
 * keyboard and analytics pause/resume helpers are shared by subclasses.
 */
package cn.branonex.baojia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.Analytics;
import cn.branonex.baojia.widget.LoadingDialog;
import cn.branonex.baojia.widget.TipDialog;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity2 extends AppCompatActivity {

    protected Context context;

    protected LocalBroadcastManager broadcastManager;

    protected TipDialog statusBarHelper;

    protected ClToolbar toolbar;

    /**
     * Starts empty; a subclass adds its actions in shouldRegisterReceiver before onCreate
     * registers the receiver with it.
     */
    private IntentFilter intentFilter = new IntentFilter();

    // MIUI 状态栏深色字体模式
    public boolean setStatusBarDarkMode(Window window, boolean dark) {
        // Reads the MIUI-only flag constant and setExtraFlags method by reflection. On any ROM
        // without them the lookup throws, the exception is swallowed and false is returned.
        // Passing (flag, flag) sets the bit, while (0, flag) clears it under the same mask.
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard on every finish, including the one triggered by the finish
        // broadcast below.
        hideKeyboard();
    }

    protected void dismissLoading() {
        // loadingDialog is created lazily in showLoading, so this may run before any dialog
        // exists.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        Logger.log(this.getClass().getSimpleName());

        statusBarHelper = new TipDialog(this);

        broadcastManager =  LocalBroadcastManager.getInstance(this);
        // Hook: the default returns false and nothing is registered. A subclass adds actions to
        // the filter and returns true to receive them.
        if (shouldRegisterReceiver(intentFilter)){
            broadcastManager.registerReceiver(receiver, intentFilter);
        }

        // The dark status-bar text is only attempted on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarDarkMode(getWindow(), true);
        }
    }

    public LoadingDialog loadingDialog;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null){
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sends the action-bar home/up button to the same back handling as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.trackResume(this);
    }

    /**
     * Keeps onStart from re-attaching the navigation listener each time the activity restarts. A
     * subclass that sets it to true first keeps its own listener.
     */
    protected boolean navListenerSet = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up here rather than in onCreate because subclasses call setContentView after
        // super.onCreate. The instanceof check also handles layouts that lack this id.
        View v = findViewById(R.id.bj_abs_toolbar);
        if (v != null && v instanceof ClToolbar) {
            toolbar = (ClToolbar) v;
            if (!navListenerSet) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                navListenerSet = true;
            }
        }
    }

    /**
     * Default opt-out; see onCreate for how the filter is used.
     */
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    protected void onReceiveBroadcast(Intent intent) {}

    protected BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The finish action only arrives if the subclass put it in the filter. Every other
            // action is handed to onReceiveBroadcast.
            if ("receiver_finish_activity".equals(intent.getAction())) {
                finish();
            } else {
                onReceiveBroadcast(intent);
            }
        }

    };

    public final boolean isFinishingOrDestroyed(){
        boolean finishing = isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17){
            finishing = finishing || isDestroyed();
        }
        return finishing;
    }

    protected void showLoading() {
        // Showing a dialog on a finishing or destroyed activity fails for lack of a valid window.
        // A single dialog instance is created once and reused for later calls.
        if (!isFinishingOrDestroyed()){
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // setTitle can run before onStart has bound the toolbar, so the view is looked up here.
        // The toolbar is also made visible.
        if (toolbar == null){
            toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        }
        if (toolbar != null){
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(title);
        }
    }

    protected void showKeyBoard(View focusedView){
        // showSoftInput only takes effect when the given view can receive focus and currently has
        // it.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(focusedView, 0);
    }
}
