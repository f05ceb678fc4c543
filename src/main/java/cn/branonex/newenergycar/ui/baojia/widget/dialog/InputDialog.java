/*
 * A modal text-entry dialog, 80% of the hosting Activity's display width, that asks for the soft
 * keyboard 300 ms after it is built and reports the result through an InputListener. The cancel
 * button hides the keyboard, dismisses and then calls onCancel. The clear icon hides the keyboard
 * and dismisses without calling the listener. The confirm button hides the keyboard and passes the
 * trimmed text to onConfirm but leaves the dialog open, so the listener decides whether to close
 * it.
 */
package cn.branonex.newenergycar.ui.baojia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.newenergycar.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    Context context;
    EditText inputView;
    TextView cancelView;
    TextView confirmView;
    ImageView clearView;

    private InputListener listener;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.BJAlertDialog);
        this.context = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.baojia_dialog_input, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // The context must be an Activity, because the width is read from its WindowManager; any
        // other context throws ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams attributes = window.getAttributes();
        // For example, a display 1080 px wide gives a dialog width of 864 px; the cast truncates
        // any fraction.
        attributes.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(attributes);

        bindViews(view);
    }

    private void bindViews(View view) {
        inputView = view.findViewById(R.id.input);
        cancelView = view.findViewById(R.id.cancel);
        confirmView = view.findViewById(R.id.confirm);
        clearView = view.findViewById(R.id.clear);

        // Closing through this icon never reaches the listener, so callers see neither onCancel
        // nor onConfirm.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(inputView);
                dismissIfShowing();
            }
        });

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // The 300 ms delay counts from construction, not from show(). The Handler is bound to the
        // looper of the thread that builds the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(inputView);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before onCancel runs, so the listener sees it already closed.
        if (v == cancelView) {
            hideKeyboard(inputView);
            dismissIfShowing();
            if (listener != null) {
                listener.onCancel(v);
            }
        } else if (v == confirmView) {
            hideKeyboard(inputView);
            String text = inputView.getText().toString().trim();
            if (listener != null) {
                listener.onConfirm(v, text);
            }
        }
    }

    /**
     * Making the view focusable first lets showSoftInput attach the keyboard to it; SHOW_FORCED
     * keeps the keyboard up until it is hidden explicitly.
     */
    public static void showKeyboard(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding only when the input method is active skips the call when no keyboard is
        // connected.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public interface InputListener {

        void onCancel(View view);

        void onConfirm(View view, String input);
    }
}
