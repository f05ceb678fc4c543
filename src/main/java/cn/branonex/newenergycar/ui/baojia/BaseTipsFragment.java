/*
 * Fragment base that gives subclasses a TipsDialog, built in onCreate for the host activity and
 * cancelled in onDestroy. Subclasses use tipsHelper only between those two callbacks.
 */
package cn.branonex.newenergycar.ui.baojia;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public abstract class BaseTipsFragment extends Fragment {

    protected TipsDialog tipsHelper;

    public BaseTipsFragment() {
        new IntentFilter();
        new Gson();
        new Handler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        WeakReference<Activity> wrActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsHelper = new TipsDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        // Any exception from cancelling the dialog is swallowed, so super.onDestroy always runs.
        try {
            if (tipsHelper != null) {
                tipsHelper.cancel();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
