/*
 * Base fragment that ties one local broadcast receiver to the fragment's lifetime. The constructor
 * builds a receiver that forwards every intent to handleBroadcast. onCreate fetches the activity's
 * LocalBroadcastManager and asks shouldRegister to fill the filter and say whether to listen, and
 * onDestroy unregisters. Subclasses must override both hooks to receive anything, since the
 * defaults ignore intents and decline registration.
 */
package com.dratetia.module.feedback.issue.fragment;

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

@SuppressWarnings("ALL")
public abstract class BroadcastReceiverFragment extends Fragment {

    /**
     * Assigned in onCreate, so it is null for subclasses before that call.
     */
    protected LocalBroadcastManager localBroadcastManager;

    private IntentFilter intentFilter = new IntentFilter();

    private BroadcastReceiver receiver;

    public BroadcastReceiverFragment() {
        new Gson();
        new Handler();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // subclasses fill the filter and decide whether to listen at all
        if (shouldRegister(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    protected void handleBroadcast(Intent intent) {

    }

    /**
     * Called once from onCreate with the still empty filter; a subclass adds its actions and
     * returns true to have the receiver registered with that filter.
     */
    protected boolean shouldRegister(IntentFilter intentFilter) {
        return false;
    }
}
