package com.dratetia.clpay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The captcha input of the cashier: one field for a 6-digit code; typing the last digit hands the
 * code to the listener.
 */
public class ClPayVerificationCodeInput extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    private final EditText editText;
    private OnCompleteListener onCompleteListener;

    public ClPayVerificationCodeInput(Context context) {
        this(context, null);
    }

    public ClPayVerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.5f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && onCompleteListener != null) {
                    onCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void clearCode() {
        editText.setText("");
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
