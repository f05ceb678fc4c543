/*
 * Base activity that fixes a startup order for subclasses. onCreate calls beforeCreate before the
 * platform onCreate, sets the layout when getLayoutId is non-zero, looks up the toolbar and wires
 * its navigation to finish, optionally registers a local broadcast receiver, and then calls
 * initViews and initData. The shared receiver finishes the activity on the
 * "receiver_finish_activity" action and passes every other action to onReceiveIntent. Pausing
 * hides the keyboard, reports the pause to analytics and pauses the voice manager. Finishing
 * releases the voice manager, and onDestroy cancels the tips dialog and unregisters the receiver.
 */
package com.dratetia.libraries.clinfo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.CLSMAppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.voice.VoiceManager;
import com.dratetia.support.clutils.util.Logger;

import analytics.Analytics;

/**
 * Activity基类
 */
public abstract class BaseActivity2 extends StatusBarActivity implements View.OnClickListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity.
     */
    protected final Handler handler = new Handler();
    protected LocalBroadcastManager localBroadcastManager;
    protected ClToolbar toolbar;
    protected TipsDialog tipsController;
    /**
     * Starts empty and is passed to shouldRegisterReceiver so subclasses can add the actions they
     * want.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action only arrives if a subclass adds it to the filter and
            // shouldRegisterReceiver returns true.
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            } else {
                onReceiveIntent(intent);
            }
        }
    };
    /**
     * Created lazily by getDelegate and reused by every later call.
     */
    private CLSMAppCompatDelegate delegate;

    static {
        // Runs once when the class loads and turns on vector drawables from resources for
        // AppCompat in the whole process.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 接收到广播event, 只有在{@link #shouldRegisterReceiver(IntentFilter)}返回true的时候才会接收到消息.
     */
    protected void onReceiveIntent(Intent intent) {
    }

    /**
     * 初始化数据.
     * 这个函数在{@link #initViews()}后被调用
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 判断是否在{@link android.app.Activity}中注册广播, 默认是不注册的, 需要注册的子类需要Override此方法
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        // By default the receiver is not registered, so onReceiveIntent is never called.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish path, including toolbar navigation and the
        // finish broadcast, so the voice manager is released each time.
        VoiceManager.getInstance(getBaseContext()).release();
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Only wrap it once
        if (delegate == null) {
            // Wraps the platform delegate once; later calls return the same wrapper, so all
            // AppCompat calls go through one instance.
            delegate = new CLSMAppCompatDelegate(super.getDelegate(), this);
        }
        return delegate;
    }

    /**
     * {@link #onCreate}第一个调用的的方法, 然后才是调用super.onCreate(Bundle)
     *
     * @param bundle activity中数据
     */
    protected void beforeCreate(Bundle bundle) {

    }

    /**
     * Activity的工作流程由三部分组成
     * 1.{@link #beforeCreate(Bundle)} 在super.onCreate之前调用
     * 2.初始化Activity
     * 1.2.1. set contentView 通过{@link #getLayoutId()} 获取要加载的布局文件
     * 1.2.2. 装在toolbar {@link ClToolbar} findView
     * 1.2.3. 装在LocalBroadcastManager , IntentFilter 可有子类控制
     * 1.2.4 {@link #initViews()} 初始化UI组件
     * 3.装在数据 {@link #initData(Bundle savedInstanceState)}
     *
     * @param savedInstanceState 当Activity被回收，数据将被回传在这里
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything a subclass does here happens before the platform
        // onCreate.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        Logger.log(getClass().getSimpleName());

        // step 1.2
        int layoutId = getLayoutId();
        // With a layout id of 0 no content is set here; the toolbar lookup then finds nothing
        // unless content already exists, and initToolbar allows a null toolbar.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Created for every activity; onDestroy cancels it.
        tipsController = new TipsDialog(this);

        toolbar = findViewById(R.id.clinfo_navigationBar);
        initToolbar();

        // step 1.3
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Subclasses add actions to the filter inside shouldRegisterReceiver; the receiver is
        // registered only when it returns true.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }

        // step 1.4
        initViews();

        // Runs last, after the views exist, and receives the same saved state that onCreate got.
        initData(savedInstanceState);

    }

    protected void initToolbar() {
        if (null != toolbar) {
            // Goes through the overridden finish, so navigating back also releases the voice
            // manager.
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden first, using whichever view currently holds focus.
        hideKeyboard();
        super.onPause();
        Analytics.trackPause(this);

        VoiceManager.getInstance(getBaseContext()).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);
    }

    /**
     * Subclasses can override this to choose which view's window token hideKeyboard uses.
     */
    protected View getFocusedView() {
        return getCurrentFocus();
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        View f = getFocusedView();
        // Does nothing when no view has focus or the input method service is unavailable.
        if (f == null || getSystemService(Context.INPUT_METHOD_SERVICE) == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(f.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped so that an exception from the dialog cannot stop the receiver from being
            // unregistered or super.onDestroy from running.
            if (tipsController != null) {
                tipsController.cancel();
            }
        } catch (Exception ignore) {
        }
        // Set in onCreate, so it is null only if onCreate never reached that step.
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

}
