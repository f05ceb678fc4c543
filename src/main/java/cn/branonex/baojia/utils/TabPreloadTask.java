package cn.branonex.baojia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextSwitcher;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.model.AskResponse;

/**
 * Rotates the latest floor-price requests through the tips switcher, one every few seconds, for
 * as long as the fragment stays added. Runs on its own thread; the switcher is set on the main
 * thread.
 */
public class TabPreloadTask implements Runnable {
    static final long INTERVAL_MILLIS = 3000;
    private final Fragment fragment;
    private final TextSwitcher switcher;
    private final List<String> tips = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TabPreloadTask(Context context, Fragment fragment, TextSwitcher switcher, AskResponse response) {
        this.fragment = fragment;
        this.switcher = switcher;
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            for (AskResponse.AskItem item : response.getData().getList()) {
                tips.add(tipOf(item));
            }
        }
    }

    /** "<name> <ask time> 询问了底价", with a missing name left out. */
    static String tipOf(AskResponse.AskItem item) {
        String name = TextUtils.isEmpty(item.getUname()) ? "" : item.getUname() + " ";
        String time = TextUtils.isEmpty(item.getAsk_time()) ? "" : item.getAsk_time() + " ";
        return name + time + "询问了底价";
    }

    @Override
    public void run() {
        int i = 0;
        while (!tips.isEmpty() && fragment.isAdded()) {
            final String tip = tips.get(i % tips.size());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        switcher.setText(tip);
                    }
                }
            });
            i++;
            try {
                Thread.sleep(INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
