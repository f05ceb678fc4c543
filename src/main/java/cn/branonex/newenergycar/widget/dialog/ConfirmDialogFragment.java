/*
 * Shows a modal confirm/cancel dialog whose title, body, detail text, their colors, sizes and
 * gravity, and button labels all come from the fragment's arguments Bundle. onCreate sets the
 * no-title style, onCreateView inflates the layout and wires both buttons to this fragment's
 * onClick, onActivityCreated reads the Bundle and fills the views found earlier, and onStart
 * resizes the window to the screen width minus a fixed margin. hideCancelButton only sets a flag
 * that onActivityCreated reads, so it has to be called before that callback runs. A button press
 * dismisses the dialog first and then forwards to the matching stored listener when it is
 * non-null.
 */
package cn.branonex.newenergycar.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

import cn.branonex.newenergycar.R;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Horizontal margin in dp that onStart subtracts from the screen width; it is scaled by
     * density there, not used as pixels.
     */
    private int marginDp = 60;
    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected Button confirmButton;
    protected Button cancelButton;
    protected TextView detailView;

    /**
     * Called after dismissal with getDialog() and BUTTON_POSITIVE or BUTTON_NEGATIVE as the
     * which-value; a null listener means the button only closes the dialog.
     */
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;

    /**
     * Read only in onActivityCreated; once true it hides the cancel button, and nothing here sets
     * it back to false.
     */
    private boolean cancelHidden = false;

    /**
     * Takes effect only if called before onActivityCreated, since the flag is checked only there;
     * a later call leaves the button visible.
     */
    public void hideCancelButton() {
        cancelHidden = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Back presses and outside touches no longer close the dialog, so the user closes it with
        // the buttons.
        setCancelable(false);

        Bundle args = getArguments();
        // Without arguments every view keeps its layout defaults, including the button labels, and
        // the cancel-hidden flag is not applied either, because its check comes after this return.
        if (args == null) return;

        // An empty or missing title hides the title view; otherwise color and size are applied
        // before the text. Each style step sits in its own try, so an unparseable color string
        // skips only that step.
        if (!TextUtils.isEmpty(args.getString("title"))) {
            try {
                String titleColor = args.getString("titleColor");
                if (!TextUtils.isEmpty(titleColor)) {
                    titleView.setTextColor(Color.parseColor(titleColor));
                }
            } catch (Exception ignored) {
            }
            try {
                // getFloat returns 0 for a missing key, so 0 keeps the layout's size and any other
                // value is taken as sp.
                float titleFontSize = args.getFloat("titleFontSize");
                if (titleFontSize != 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                }
            } catch (Exception ignored) {
            }
            titleView.setText(args.getString("title"));
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Unlike the title, empty content leaves the content view visible with whatever text the
        // layout gives it.
        if (!TextUtils.isEmpty(args.getString("content"))) {
            try {
                String contentColor = args.getString("contentColor");
                if (!TextUtils.isEmpty(contentColor)) {
                    contentView.setTextColor(Color.parseColor(contentColor));
                }
            } catch (Exception ignored) {
            }

            try {
                float contentFontSize = args.getFloat("contentFontSize");
                if (contentFontSize != 0) {
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                }
            } catch (Exception ignored) {
            }

            String content = args.getString("content");
            try {
                // Gravity 0 means automatic: a 20-character string gets CENTER_VERTICAL and keeps
                // the default horizontal alignment, while 16 characters or fewer are fully
                // centered. Length is measured on the raw string, so HTML tags count toward the
                // 16.
                int contentGravity = args.getInt("contentGravity", 0);
                if (contentGravity == 0) {
                    if (content.length() > 16) {
                        contentView.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        contentView.setGravity(Gravity.CENTER);
                    }
                } else {
                    contentView.setGravity(contentGravity);
                }
            } catch (Exception ignored) {
            }
            // Content is parsed as HTML, so tags render as styling instead of showing as text.
            contentView.setText(Html.fromHtml(content));
        }

        // The detail view is made visible only when detail text exists; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(args.getString("detail"))) {
            detailView.setVisibility(View.VISIBLE);
            try {
                String detailColor = args.getString("detailColor");
                if (!TextUtils.isEmpty(detailColor)) {
                    detailView.setTextColor(Color.parseColor(detailColor));
                }
            } catch (Exception ignored) {
            }
            try {
                float detailFontSize = args.getFloat("detailFontSize");
                if (detailFontSize != 0) {
                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, detailFontSize);
                }
            } catch (Exception ignored) {
            }
            try {
                // No automatic choice here, unlike the content: 0 or a missing key keeps the
                // layout's gravity.
                int detailGravity = args.getInt("detailGravity");
                if (detailGravity != 0) {
                    detailView.setGravity(detailGravity);
                }
            } catch (Exception ignored) {
            }

            String detail = args.getString("detail");
            detailView.setText(Html.fromHtml(detail));

        }

        // Empty or missing labels keep the layout's button text.
        if (!TextUtils.isEmpty(args.getString("buttonConfirmText"))) {
            confirmButton.setText(args.getString("buttonConfirmText"));
        }
        if (!TextUtils.isEmpty(args.getString("buttonCancelText"))) {
            cancelButton.setText(args.getString("buttonCancelText"));
        }
        // The value is used as a drawable resource id; 0, also returned for a missing key, leaves
        // the background unchanged.
        if (args.getInt("buttonCancelTextBG") != 0) {
            cancelButton.setBackgroundResource(args.getInt("buttonCancelTextBG"));
        }

        if (cancelHidden) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        WeakReference weakReference = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and the state-loss variant lets the
        // dismissal go through even after the host has saved its state.
        dismissAllowingStateLoss();
        // Both buttons share this handler, so the view id selects which listener runs and which
        // button constant it receives.
        switch (v.getId()) {
            case R.id.buttonCancel:
                if (cancelListener != null) {
                    cancelListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            case R.id.buttonConfirm:
                if (confirmListener != null) {
                    confirmListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar, so the only title shown is the layout's
        // own TextView.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view fields are set here; onActivityCreated depends on them, which works because the
        // fragment creates its view before that callback.
        rootView = inflater.inflate(R.layout.dialog_confirm, container, false);
        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        detailView = rootView.findViewById(R.id.detail);
        confirmButton = rootView.findViewById(R.id.buttonConfirm);
        confirmButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and the sizing is
        // skipped then.
        if (getDialog() != null) {
            final DisplayMetrics display = getResources().getDisplayMetrics();
            WindowManager.LayoutParams interval = getDialog().getWindow().getAttributes();
            // Example: a 1080 px wide screen at density 3.0 gives 1080 - 60 * 3.0 = 900 px for the
            // dialog width.
            interval.width = (int) (display.widthPixels - marginDp * display.density);
            interval.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(interval);
        }
    }
}
