/*
 * Shows a fixed-width dialog when the saved user info marks the user as blocked, and lets the user
 * open a feedback screen from it. showIfAllowed checks the preference and then calls
 * addOrShowFragment, which commits the fragment under its class-name tag. onCreateView inflates
 * the layout and finds both buttons, which onActivityCreated then wires up. onStart sizes and
 * centres the window each time the dialog becomes visible.
 */
package com.dratetia.libraries.clcommunity.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 封禁弹窗
 */

public class BlockedDialogFragment extends DialogFragment {

    private View contentView;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Returns true only when a dialog was queued, so callers can skip their own action for blocked
     * users.
     */
    public static boolean showIfAllowed(Context context, FragmentManager manager) {
        if (UserInfoPrefs.isBlocked(context)) {
            new BlockedDialogFragment().addOrShowFragment(manager);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back key and taps outside the dialog don't close it, so only the two buttons can.
        setCancelable(false);
        cancelButton.setOnClickListener(v -> dismissAllowingStateLoss());
        confirmButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // The feedback module is looked up when the button is tapped. When none is found, the
            // dialog just closes.
            ClfeedbackCourierClient feedbackCourierClient = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
            if (feedbackCourierClient != null) {
                feedbackCourierClient.enterFillFeedbackActivity(getContext(), "900006", null, null);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        setStyle(style, R.style.clcom_dialogTipsTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once per instance and returns the same cached view on later calls.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clcom_widget_community_blocked_dialog, container, false);
            cancelButton = contentView.findViewById(R.id.community_blocked_dialog_cancel_btn);
            confirmButton = contentView.findViewById(R.id.community_blocked_dialog_confirm_btn);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        //设置宽度
        params.width = (int) (dm.widthPixels - dm.density * 60);
        //设置居中
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    public void addOrShowFragment(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        // Removing any earlier dialog under the same tag in this transaction keeps at most one on
        // screen.
        Fragment prev = fm.findFragmentByTag(BlockedDialogFragment.class.getSimpleName());
        if (prev != null) {
            ft.remove(prev);
        }
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, BlockedDialogFragment.class.getSimpleName());
        }
        // Allows committing after the host has saved its state, at the cost of the change being
        // lost if the state is restored.
        ft.commitAllowingStateLoss();
    }
}
