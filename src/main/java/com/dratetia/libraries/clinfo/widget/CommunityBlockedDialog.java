/*
 * Shows a dialog when the stored user info marks the user as blocked, with one button that just
 * closes it and one that closes it and opens a feedback screen. showIfBlocked is the entry point:
 * it checks UserInfoPrefs.isBlocked and, if set, creates a dialog and attaches it through show.
 * Views are inflated in onCreateView, click handlers are attached in onActivityCreated and onStart
 * sizes the window, relying on the fragment lifecycle running them in that order.
 */
package com.dratetia.libraries.clinfo.widget;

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

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CommunityBlockedDialog extends DialogFragment {

    private View rootView;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Returns true only when a dialog was shown, letting the caller tell whether the user was
     * stopped here.
     */
    public static boolean showIfBlocked(Context context, FragmentManager fragmentManager){
        boolean isBlocked = UserInfoPrefs.isBlocked(context);
        if (isBlocked){
            CommunityBlockedDialog dialog = new CommunityBlockedDialog();
            dialog.show(fragmentManager);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps do not dismiss it; only the two buttons below do.
        this.setCancelable(false);
        cancelButton.setOnClickListener((v)->{
            dismissAllowingStateLoss();
        });
        confirmButton.setOnClickListener((v)->{
            dismissAllowingStateLoss();
            // The feedback client is looked up at click time and may be absent, in which case the
            // dialog simply closes.
            ClfeedbackCourierClient client = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
            if (client != null){
                client.enterFillFeedbackActivity(getContext(),"900006",null,null);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.ci_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance; a later onCreateView returns the same rootView, so the
        // button fields set here stay valid for onActivityCreated.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.ci_widget_community_blocked_dialog,container,false);
            cancelButton = (TextView) rootView.findViewById(R.id.community_blocked_dialog_cancel_btn);
            confirmButton = (TextView) rootView.findViewById(R.id.community_blocked_dialog_confirm_btn);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            // Leaves 60dp of horizontal margin in total: a 1080px-wide screen at density 3 gives
            // 1080 - 180 = 900px.
            attrs.width = (int) (metrics.widthPixels - 60*metrics.density);
            attrs.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(attrs);
        }
    }

    public void show(FragmentManager fragmentManager){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any earlier dialog under the same tag is removed in the same transaction, so repeated
        // calls do not stack copies.
        Fragment prev = fragmentManager.findFragmentByTag(CommunityBlockedDialog.class.getSimpleName());
        if (prev != null) {
            ft.remove(prev);
        }
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, CommunityBlockedDialog.class.getSimpleName());
        }
        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost of the transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

}
