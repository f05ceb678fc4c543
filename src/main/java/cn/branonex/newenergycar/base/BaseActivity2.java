/*
 * Gives the app's activities a fixed setup order in onCreate and the matching teardown in
 * onDestroy. Subclasses supply the layout through getLayoutId and the view setup through
 * initViews. They may also hook beforeCreate, initData, handleBroadcast and
 * shouldRegisterReceiver. One local broadcast receiver is registered only when the subclass asks
 * for it; it finishes the activity on the finish action and hands any other intent to
 * handleBroadcast. Pausing hides the soft keyboard, and pause and resume are reported to
 * Analytics.
 */
package cn.branonex.newenergycar.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.Analytics;

import cn.branonex.newenergycar.R;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.clutils.util.Logger;

/**
 * 应用内 Activity 的基类
 */
public abstract class BaseActivity2 extends StatusBarActivity implements View.OnClickListener {
    protected TipsDialog tipsHelper;
    /**
     * Created together with the activity, so it posts to the looper of the thread that constructs
     * the activity.
     */
    protected final Handler handler = new Handler();

    protected ClToolbar toolbar;

    /**
     * 这个对象用于在子类中注册广播并使用广播工作，onDestroy 时会反注册
     */
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Subclasses fill this inside shouldRegisterReceiver, and the receiver only hears the actions
     * they add here.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播 finish activity 时，关闭自己
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
                return;
            }

            // 传递给子类
            handleBroadcast(intent);
        }
    };

    /**
     * 在子类中处理广播，没有特殊要求的话重写这个方法即可
     *
     * @param intent 收到的intent
     */
    @Deprecated
    protected void handleBroadcast(Intent intent) {
    }

    /**
     * 如果子类需要注册一个广播，这个方法必须重写并返回 true
     *
     * @return 默认返回false
     */
    @Deprecated
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    /**
     * 若override该类必须调用super.onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can act before the window and the layout
        // exist.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        Logger.log(getClass().getSimpleName());

        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, which leaves the subclass to set its own content.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // 提供一个等待框
        tipsHelper = new TipsDialog(this);

        // Looked up after the content view is set, so it is null when the layout has no view with
        // this id; later uses of toolbar check for null.
        toolbar = findViewById(R.id.default_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });
        }

        // 配置 localBroadcastManager
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 注册本地广播
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }

        // 初始化 View
        initViews();
        // 初始化 Data
        initData(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 所有初始化之前
     */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    /**
     * onCreate中会自动调用 setContentView 进行设置
     *
     * @return LayoutXML 资源的id，R.layout.main_content
     */
    protected abstract int getLayoutId();

    /**
     * onCreate中会调用并进行 view 的 findViewById
     */
    protected abstract void initViews();

    /**
     * onCreate中会调用
     * 进行数据的赋值
     *
     * @param savedInstanceState onCreate 的传递参数
     */
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // The guard means an exception while cancelling the dialog still lets the receiver be
        // unregistered and super.onDestroy run.
        try {
            if (tipsHelper != null) {
                tipsHelper.cancel();
            }
        } catch (Exception ignored) {
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        // 添加干掉键盘的代码
        hideSoftKeyboard();

        super.onPause();
        Analytics.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);
    }

    /**
     * 子类可以重写这个方法
     *
     * @return 当前焦点的View
     */
    protected View getCurrentFocusView() {
        return getCurrentFocus();
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        final View v = getCurrentFocusView();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes only to the toolbar; without a toolbar the call does nothing.
        if (toolbar != null){
            toolbar.setTitle(title);
        }
    }

    public void showKeyBoard(View view) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Activity是否已经被关闭或销毁了
     *
     * @return Finishing状态的判断
     */
    public final boolean isFinishingOrDestroyed() {
        boolean res = isFinishing();
        // isDestroyed exists only from API 17, so older devices report only the finishing state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            res = res || isDestroyed();
        }
        return res;
    }
}
