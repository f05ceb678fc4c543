/*
 * Base fragment that lets subclasses receive local broadcasts. In onCreate it asks shouldRegister
 * to fill the shared IntentFilter, and when that returns true it registers an inner receiver with
 * LocalBroadcastManager. Each intent received is passed to handleBroadcast, and onDestroy
 * unregisters the receiver. The default hooks register nothing and ignore intents, so a subclass
 * opts in by overriding both.
 */
package com.dratetia.libraries.clcommunity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class ReceiverFragment extends Fragment {

    private IntentFilter filter = new IntentFilter();//广播接收filter
    private Gson gson = new Gson();
    private Handler handler = new Handler();
    private WeakReference<Activity> refActivity;

    protected LocalBroadcastManager localBroadcastManager;

    protected void handleBroadcast(Intent intent) {
    }

    /**
     * If return false , we will not register
     * the receiver to the action.
     */
    protected boolean shouldRegister(IntentFilter filter) {
        // An overriding subclass adds its actions to the passed filter before returning true. The
        // filter is registered exactly as it stands after this call.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        refActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onCreate runs after onAttach, and registration
        // happens once for each creation of the fragment.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (shouldRegister(filter)) {
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy with no onCreate before it. LocalBroadcastManager
        // ignores unregistering a receiver it never registered, which happens whenever
        // shouldRegister returned false.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Created together with the fragment, so it exists before onCreate registers it. It forwards
     * each intent unchanged on the main thread, where LocalBroadcastManager delivers.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            handleBroadcast(intent);
        }
    };
}
