/*
 * Dialog for entering a verification code sent to a phone number. onCreate finds the views and
 * starts a 30-second countdown, during which the refresh link is replaced by the remaining
 * seconds, and a voice-code link appears 20 seconds after setup. When the code input reports
 * completion, the input gives way to a progress bar and the code goes to DialogListener.onLink,
 * while resetInput undoes that for another try. Detaching pauses the countdown, and reattaching
 * starts a fresh 30 seconds.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.DialogListener;

import java.util.concurrent.TimeUnit;

public class VerificationCodeDialog extends Dialog {

    private ImageView cancelButton;
    private TextView phoneText;
    private TextView refreshText;
    private TextView countdownText;
    private TextView voiceText;
    private ClPayVerificationCodeInput codeInput;
    private ProgressBar progressBar;
    private ViewFlipper viewFlipper;

    private String phone;
    private Context appContext;

    /**
     * Each listener call checks for null, so without a callback the dialog still works but reports
     * nothing.
     */
    private DialogListener callback;

    private CountDownTimer timer;
    /**
     * Keeps startCountdown from stacking timers. It is true from start until finish, detach or a
     * refresh click.
     */
    private boolean countingDown = false;
    /**
     * Set only when detach cancelled a running timer, so that the next attach restarts the
     * countdown.
     */
    private boolean countdownStopped = false;

    public VerificationCodeDialog(Context context, int theme) {
        super(context, theme);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clpay_view_verification_code);
        cancelButton = (ImageView) findViewById(R.id.textview_captcha_cancel);
        phoneText = (TextView) findViewById(R.id.textview_phone);
        refreshText = (TextView) findViewById(R.id.textview_refresh_captcha);
        countdownText = (TextView) findViewById(R.id.textview_countdown);
        voiceText = (TextView) findViewById(R.id.textview_voice_captcha);
        codeInput = (ClPayVerificationCodeInput) findViewById(R.id.edittext_captcha);
        progressBar = findViewById(R.id.captcha_progress);
        viewFlipper = findViewById(R.id.viewflipper);

        // setPhone may be called before onCreate, when phoneText does not exist yet, so the stored
        // value is applied here.
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        bindListeners();
    }


    private void submitCode(String code) {
        if (callback != null) {
            callback.onLink(code);
        }
    }

    private void bindListeners() {
        // The countdown starts as soon as views are bound, so the refresh link is hidden on first
        // display.
        startCountdown();

        voiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpen();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAttach(v);
                }
                // Clears the guard so the next startCountdown call builds a new timer instead of
                // returning early.
                countingDown = false;
            }
        });

        codeInput.setOnCompleteListener(new ClPayVerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                // The input is swapped for the progress bar before submitting, and resetInput
                // brings it back.
                codeInput.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                submitCode(content);
            }
        });

        // Bound to the looper of the thread running onCreate, so the delayed reveal runs on that
        // same thread.
        Handler handler = new Handler();
        // Reveal the voice captcha option after 20 seconds
        if (voiceText.getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    voiceText.setVisibility(View.VISIBLE);
                }
            }, 20000);
        }

        // Focuses the first child of the code input when it is an EditText, so typing can start at
        // once.
        View input = codeInput.getChildAt(0);
        if (input instanceof EditText) {
            input.requestFocus();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownStopped) {
            countdownStopped = false;
            startCountdown();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only a running countdown is paused; cancelling before detach stops ticks from updating
        // the removed views.
        if (countingDown && timer != null) {
            timer.cancel();
            countingDown = false;
            countdownStopped = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Must run after onCreate, since it uses views found there.
     */
    public void resetInput() {
        codeInput.setVisibility(View.VISIBLE);
        codeInput.clearCode();
        progressBar.setVisibility(View.GONE);
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        if (phoneText != null) {
            phoneText.setText(phone);
        }
    }

    public void startCountdown() {
        if (countingDown) {
            return;
        }
        // Counts 30 seconds with a tick each second; onFinish brings the refresh link back and
        // clears the guard.
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 29,400 ms left shows as "29s".
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                refreshText.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                String formated = String.format("%1$ss", String.valueOf(second));
                countdownText.setText(formated);
            }

            @Override
            public void onFinish() {
                countingDown = false;
                refreshText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        };

        refreshText.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        // Fills the label with "30s" before the timer starts, so it is never blank.
        String formated = String.format("%1$ss", String.valueOf(30));
        countdownText.setText(formated);

        timer.start();
        countingDown = true;
    }
}
