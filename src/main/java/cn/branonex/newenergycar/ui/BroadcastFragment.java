/*
 * Abstract fragment base that routes local broadcasts to subclasses. At construction it builds one
 * receiver that passes every intent to handleBroadcast. In onCreate, subclasses fill the shared
 * intent filter in shouldRegisterReceiver; the receiver is registered with the activity's
 * LocalBroadcastManager only when that method returns true. A protected Handler, tied to the
 * looper of the thread that constructs the fragment, is also available to subclasses.
 */
package cn.branonex.newenergycar.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.TakePhotoFragment;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class BroadcastFragment extends TakePhotoFragment {

    protected LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter = new IntentFilter();

    protected Handler handler = new Handler();

    /**
     * Makes the inherited createTakePhotoOptions builder reachable from outside the fragment.
     */
    public CLPMTakePhotoOptions.Builder getPhotoOptions() {
        return createTakePhotoOptions();
    }

    /**
     * Whether the host activity is missing, finishing or destroyed.
     */
    protected final boolean isActivityGone() {
        Activity activity = getActivity();
        // When activity is null, gone is already true, so the short-circuit below never calls
        // isDestroyed on null.
        boolean gone = activity == null || activity.isFinishing();
        // isDestroyed exists only from API 17, so older devices count only a missing or finishing
        // activity.
        if (Build.VERSION.SDK_INT >= 17) {
            gone = gone || activity.isDestroyed();
        }
        return gone;
    }


    public BroadcastFragment() {
        new Gson();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
    }

    protected void handleBroadcast(Intent intent) {

    }

    /**
     * Subclasses add actions to the given filter and return true to receive handleBroadcast calls;
     * the default registers nothing.
     */
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        WeakReference<Activity> wrActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        // The filter must be filled before this registration, because later changes to it are not
        // seen by the manager.
        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not registration happened in onCreate.
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
