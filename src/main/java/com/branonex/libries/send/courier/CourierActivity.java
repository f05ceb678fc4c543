/*
 * Base activity for the send screens on a status-bar activity, with the same creation order as
 * BaseSendActivity: readArguments, framework onCreate, layout, tips dialog, toolbar back wiring,
 * then initViews and afterCreate. Between the toolbar setup and initViews it can register a local
 * broadcast receiver. The receiver is registered only if the subclass adds actions to the shared
 * filter in shouldRegisterReceiver and returns true. The finish action closes the screen and other
 * actions go to onBroadcastReceived. The class also provides keyboard helpers, hides the keyboard
 * on pause, and on destroy unregisters the receiver and releases input method references to this
 * activity.
 */
package com.branonex.libries.send.courier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.Logger;
import com.branonex.libries.send.R;
import common.base.page.PageTracker;

import java.lang.reflect.Field;

/**
 * Base of UI for sending forum info.
 */
public abstract class CourierActivity extends StatusBarActivity implements View.OnClickListener {

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    protected TipsDialog tipHelper;
    /**
     * Null when the layout lacks cs_navigationBar; getToolbar then returns null and setTitle does
     * nothing.
     */
    protected ClToolbar toolbar;
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Built empty in the instance initializer, so the receiver matches only the actions a subclass
     * adds in shouldRegisterReceiver.
     */
    private IntentFilter receiverFilter;
    private BroadcastReceiver finishReceiver;

    {
        new Handler();
        receiverFilter = new IntentFilter();
        // Closes the activity for the finish action and forwards every other matched intent to
        // onBroadcastReceived.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Arrives only if the subclass added this action to the filter; it is not added by
                // default.
                if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                    finish();
                } else {
                    onBroadcastReceived(intent);
                }
            }
        };
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so overrides may read extras but not views.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        Logger.log(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // With a layout id of 0 no content is set, so the toolbar lookup finds nothing unless
        // content is set elsewhere.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipHelper = new TipsDialog(this);
        toolbar = findViewById(R.id.cs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The default returns false, so nothing is registered unless a subclass fills the filter
        // and opts in.
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcastManager.registerReceiver(finishReceiver, receiverFilter);
        }
        initViews();
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            if (tipHelper != null) {
                tipHelper.cancel();
            }
        } catch (Exception ignored) {
        }
        if (localBroadcastManager != null) {
            // Called whether or not the receiver was registered in onCreate.
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
        clearInputMethodReferences(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard on every pause, but only if some view has focus, since its window
        // token is needed.
        hideKeyboard();
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    protected abstract void initViews();

    /**
     * 获取当前聚焦的View。
     */
    protected View getFocusedView() {
        // Override point for choosing which view's window is used to hide the keyboard.
        return getCurrentFocus();
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    /**
     * 隐藏输入键盘。
     */
    protected void hideKeyboard() {
        // With no focused view nothing is hidden.
        View view = getFocusedView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle savedInstanceState) {
    }


    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Subclasses add actions to the filter they are passed and return true to have the receiver
     * registered.
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    protected void onBroadcastReceived(Intent intent) {
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View editText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * The flags make this a toggle, so it shows the keyboard when hidden and hides it when shown.
     */
    protected void toggleKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 清除InputMethodManager里的目标引用，释放Google输入法所持有的当前Host Activity。
     */
    private void clearInputMethodReferences(Context context) {
        // Sets to null each of the three reflected InputMethodManager fields that holds a View of
        // this activity; lookup or access errors are printed and skipped.
        if (context == null) return;
        // 获取InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : names) {
            try {
                Field field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj == null) continue;
                if (obj instanceof View) {
                    View view = (View) obj;
                    Context viewContext = view.getContext();
                    //被InputMethodManager持有引用的context可能被销毁了，需要被clear掉
                    if (viewContext == context) {
                        field.set(imm, null);
                    } else {
                        //不是目标所持有的context direct return
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
