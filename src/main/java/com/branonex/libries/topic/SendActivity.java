/*
 * Generic host that builds a fragment from the class name in the "class" extra and hands it the
 * remaining extras as arguments. The fragment reports itself back through onResult. After that it
 * receives every activity result and gets the first chance to handle back. The activity is set in
 * CurrentActivityHolder during initViews and cleared from it on destroy.
 */
package com.branonex.libries.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CourierActivity;
import com.branonex.libries.topic.draft.BaseTopicSendFragment;
import com.branonex.libries.topic.compose.CurrentActivityHolder;
import com.branonex.libries.topic.compose.EventTracker;
import com.branonex.libries.topic.listener.ResultListener;

public class SendActivity extends CourierActivity implements ResultListener {

    private BaseTopicSendFragment childHandler;
    private long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.cs_forum_send_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (childHandler != null) {
            childHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (childHandler != null) {
            // A true return means the fragment consumed back, so no navigation or tracking
            // happens.
            if (childHandler.onBackPressed()) {
                return;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            if (startTime > 0) {
                // Dwell time in whole seconds; for example, a screen opened 75,500 ms ago logs 75.
                long monitorTime = (System.currentTimeMillis() - startTime) / 1000L;
                EventTracker.trackIfNotNull(this, "send_topic", "发帖停留时长:" + String.valueOf(monitorTime));
            }
            EventTracker.trackIfNotNull(this, "send_topic", "返回按钮");
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CurrentActivityHolder.clearIfCurrent(this);
    }

    @Override
    protected void initViews() {
        VoiceRecorder.getInstance().init(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            TipsUtils.show(this, "非法参数");
            finish();
            return;
        } else {
            String className = bundle.getString("class");
            // Removed so the fragment's arguments hold only the caller's extras.
            bundle.remove("class");
            try {
                FragmentManager manager = getSupportFragmentManager();
                Fragment in = manager.findFragmentById(R.id.cs_container);
                // Creation is skipped when the container already holds a fragment, as after
                // recreation when the manager restores it. startTime then stays 0, and no dwell
                // time is tracked.
                if (in == null) {
                    // A missing, null or non-fragment class name throws here and ends in the error
                    // tip and finish.
                    Fragment fragment = (Fragment) Class.forName(className).newInstance();
                    fragment.setArguments(bundle);
                    manager.beginTransaction().replace(R.id.cs_container, fragment).commitNowAllowingStateLoss();
                    startTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
                TipsUtils.show(this, "非法参数");
                finish();
            }
        }

        CurrentActivityHolder.setActivity(this);

    }


    /**
     * Called by the hosted fragment; until then, results and back presses go straight to the
     * activity.
     */
    @Override
    public void onResult(BaseTopicSendFragment handler) {
        this.childHandler = handler;
    }

    public static void start(Context context, Class<?> clazz, Bundle arg) {
        Intent intent = new Intent(context, SendActivity.class);
        // Put before putExtras, so a "class" key inside arg would overwrite the fragment name.
        intent.putExtra("class", clazz.getName());
        intent.putExtras(arg);
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, Class<?> clazz, Bundle arg) {
        Intent intent = new Intent(fragment.getActivity(), SendActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.putExtras(arg);
        fragment.startActivity(intent);
    }

}
