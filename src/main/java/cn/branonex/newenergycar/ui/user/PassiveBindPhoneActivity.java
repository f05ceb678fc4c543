/*
 * Runs a phone-binding flow as a three-step ViewFlipper: child 0 for phone entry, child 1 for an
 * image captcha and child 2 for the SMS code. A send request goes through setTranslucentStatus to
 * PassportApi.getSmsCaptcha. A code 1 reply moves to child 2 and starts the resend countdown. A
 * 15001 reply moves to child 1, stores the api ticket and loads the captcha image, whose
 * Set-Cookie value becomes captchaCookie. Confirming the typed image code sends the request again
 * with imageCode, captchaCookie and apiTicket. Completing the SMS digits clears those three fields
 * and calls DratetiaApi.bindPhone, which finishes the activity on success.
 */
package cn.branonex.newenergycar.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.api.PassportApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.extra.glide.ResponseStreamLoader;
import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.CaptchaResponse;
import cn.branonex.newenergycar.utils.LoginHelper;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.login.auth.CaptchaDialog;
import com.dratetia.libraries.login.widget.VerificationCodeInput;
import com.dratetia.support.cldata.ApiFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.TimeUnit;


public class PassiveBindPhoneActivity extends BaseActivity2 {
    private ImageView closeButton;
    private EditText phoneInput;
    private TextView sendCodeButton;
    private ImageView backButton;
    private ImageView captchaImage;
    private EditText captchaInput;
    private TextView refreshCaptchaButton;
    private ImageView dismissButton;
    private TextView sentToText;
    private TextView resendButton;
    private TextView countdownText;
    private TextView voiceCallButton;
    private VerificationCodeInput codeInput;
    private ProgressBar progressBar;
    private ViewFlipper stepFlipper;

    /**
     * Guards startCountdown so that a second successful send while the timer is live neither
     * replaces nor restarts it; onFinish sets it back to false.
     */
    private boolean timerRunning = false;
    private CountDownTimer countDownTimer;
    /**
     * Set from a 15001 reply and read by loadCaptcha; it must be assigned before showImageCaptcha
     * runs.
     */
    private String captchaUrl;
    /**
     * imageCode, captchaCookie and apiTicket are sent together with every SMS request; they are
     * cleared before a fresh resend, a voice request or a bind so that later requests go out
     * without them.
     */
    private String imageCode;
    private String captchaCookie;
    private String apiTicket;
    /**
     * Static, so the value is shared by all instances for the life of the process; a successful
     * non-voice reply with a positive interval replaces the default of 60 seconds.
     */
    private static int captchaIntervalSeconds = 60;

    /**
     * Undoes what the code-complete listener did (input hidden, progress shown), so the user can
     * type the digits again after a failed bind.
     */
    private void showCodeInput() {
        codeInput.clear();
        codeInput.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sends the typed phone and the entered SMS code; a body code of 1 means the bind succeeded,
     * any other code shows the server message if there is one.
     */
    private void bindPhone() {
        String authCode = codeInput.getCaptchaCode();
        String phoneNumber = phoneInput.getText().toString();
        ApiFactory.create(DratetiaApi.class)
                .bindPhone(phoneNumber, authCode)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Drops the callback if isFinishingOrDestroyed() reports true, so the
                        // views are not touched after the screen goes away.
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        // An HTTP error status takes the same path as a network failure: digits
                        // reset plus a retry toast.
                        if (!response.isSuccessful()) {
                            showCodeInput();
                            TipsUtils.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                            return;
                        }
                        BaseResponse res = response.body();
                        if (res.getCode() != 1) {
                            //验证失败
                            showCodeInput();
                            if (!TextUtils.isEmpty(res.getMsg())) {
                                TipsUtils.show(PassiveBindPhoneActivity.this, res.getMsg());
                            }
                            return;
                        }
                        //验证成功
                        TipsUtils.show(PassiveBindPhoneActivity.this, "绑定成功");
                        finish();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable e) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        showCodeInput();
                        TipsUtils.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                    }
                });
    }

    /**
     * Counts down in 1000 ms ticks from captchaIntervalSeconds, hiding the resend button while it
     * runs and showing it again in onFinish.
     */
    private void startCountdown() {
        if (timerRunning) {
            return;
        }

        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(captchaIntervalSeconds), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // toSeconds truncates, so 59999 ms left shows as 59.
                long remainSecond = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                resendButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(getString(R.string.x_seconds_remaining, String.valueOf(remainSecond)));
            }

            @Override
            public void onFinish() {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                timerRunning = false;
                resendButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        };
        // Sets the starting text right away, before the timer's first tick, so the full interval
        // (for example 60) is shown at once.
        resendButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(getString(R.string.x_seconds_remaining, String.valueOf(captchaIntervalSeconds)));
        countDownTimer.start();
        timerRunning = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chelunlibs_activity_passport_bind_phone;
    }

    @Override
    protected void initViews() {
        initViews19();
        initExtra();
    }

    /**
     * The pattern needs exactly 11 digits: the first is 1 or 9 and the second one of 3,4,5,7,8,9.
     * For example 13800138000 passes and 12800138000 fails. A match sends a text (not voice) SMS
     * request.
     */
    private void checkPhoneAndSend() {
        if (phoneInput.getText().toString().matches("[19][345789]\\d{9}")) {
            setTranslucentStatus(false);
        } else {
            TipsUtils.show(PassiveBindPhoneActivity.this, "请输入正确的手机号码");
        }
    }

    private void initViews19() {
        stepFlipper = (ViewFlipper) this.findViewById(R.id.stepFlipper);                    // step view
        closeButton = (ImageView) this.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        phoneInput = (EditText) this.findViewById(R.id.phoneInput);
        // Outside focus, a non-empty invalid number gets a warning background and a red marker
        // appended through Html. Focusing strips the marker again, so "123 (marker)" is put back
        // to "123" with the cursor at the end.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phone = phoneInput.getText().toString();
                if (hasFocus) {
                    if (phone.contains("(手机号码有误)")) {
                        phone = phone.replace("(手机号码有误)", "").trim();
                        phoneInput.setText(phone);
                        phoneInput.setSelection(phone.length());
                    }
                    phoneInput.setBackgroundResource(R.drawable.base_input_bg);
                } else {
                    // The same pattern as checkPhoneAndSend; a valid or empty number keeps the
                    // normal background.
                    if (phone.matches("[19][345789]\\d{9}")) {
                        phoneInput.setBackgroundResource(R.drawable.base_input_bg);
                    } else {
                        if (!TextUtils.isEmpty(phone)) {
                            phoneInput.setBackgroundResource(R.drawable.base_input_warn_bg);
                            phoneInput.setText(Html.fromHtml(phone + "  <font color='#ff6966' size='1px'>(手机号码有误)</font>"));
                        } else {
                            phoneInput.setBackgroundResource(R.drawable.base_input_bg);
                        }
                    }
                }
            }
        });
        sendCodeButton = (TextView) this.findViewById(R.id.sendCodeButton);
        sendCodeButton.setOnClickListener(this);
        // Gaining focus also triggers validation and sending, in addition to the click handled in
        // onClick.
        sendCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkPhoneAndSend();
                }
            }
        });

        backButton = (ImageView) this.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        captchaImage = (ImageView) this.findViewById(R.id.captchaImage);
        captchaInput = (EditText) this.findViewById(R.id.captchaInput);
        refreshCaptchaButton = (TextView) this.findViewById(R.id.refreshCaptchaButton);

        dismissButton = (ImageView) this.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(this);
        sentToText = (TextView) this.findViewById(R.id.sentToText);
        resendButton = (TextView) this.findViewById(R.id.resendButton);
        resendButton.setOnClickListener(this);
        countdownText = (TextView) this.findViewById(R.id.countdownText);
        voiceCallButton = (TextView) this.findViewById(R.id.voiceCallButton);
        voiceCallButton.setOnClickListener(this);
        codeInput = (VerificationCodeInput) this.findViewById(R.id.codeInput);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // When every digit is filled, the captcha fields are reset and the input is swapped for
        // the progress bar until bindPhone calls back.
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                imageCode = null;
                captchaCookie = null;
                apiTicket = null;
                codeInput.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                bindPhone();
            }
        });
    }

    /**
     * Requests an SMS code for the current phone text; voice is passed as 1 or 0 and changes only
     * the toast, whether the interval is updated, and nothing else in the reply handling.
     */
    private void setTranslucentStatus(final boolean voice) {
        ApiFactory.create(PassportApi.class)
                .getSmsCaptcha(phoneInput.getText().toString(), imageCode, captchaCookie, apiTicket, voice ? 1 : 0)
                .enqueue(new Callback<CaptchaResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            // Reuses the failure path with a null throwable, so an HTTP error
                            // shows the same retry toast.
                            onFailure(call, (Throwable) null);
                            return;
                        }

                        CaptchaResponse captchaResponse = response.body();
                        if (captchaResponse.getCode() == 1) {
                            if (voice) {
                                TipsUtils.show(PassiveBindPhoneActivity.this, "发送成功,请注意接听来电");
                            }
                            String sourcePhoneStr = phoneInput.getText().toString();
                            // Splits the number as 3-4-rest, so 13800138000 becomes 138-0013-8000
                            // after the prefix text.
                            String formatPhoneContent = "已发送至" + sourcePhoneStr.substring(0, 3) + "-"
                                    + sourcePhoneStr.substring(3, 7) + "-"
                                    + sourcePhoneStr.substring(7);
                            sentToText.setText(formatPhoneContent);
                            int index = stepFlipper.getDisplayedChild();
                            // Moves to the code step only if it is not already shown; coming from
                            // a lower child slides left, coming from a higher one slides right,
                            // and the old digits are cleared.
                            if (index != 2) {
                                codeInput.clear();
                                if (index < 2) {
                                    stepFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.caption_draw_out_left));
                                    stepFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.caption_draw_in_right));
                                } else {
                                    stepFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.caption_draw_out_right));
                                    stepFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.caption_draw_in_left));
                                }
                                stepFlipper.setDisplayedChild(2);
                            }
                            if (!voice && captchaResponse.getData() != null && captchaResponse.getData().getGet_captcha_interval() > 0) {
                                captchaIntervalSeconds = captchaResponse.getData().getGet_captcha_interval();
                            }
                            startCountdown();
                            // The voice option appears 20000 ms (20 s) after the first successful
                            // send that finds it hidden.
                            if (voiceCallButton.getVisibility() != View.VISIBLE) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        voiceCallButton.setVisibility(View.VISIBLE);
                                    }
                                }, 20000);
                            }
                        } else if (captchaResponse.getCode() == 15001) {
                            // 15001 means an image captcha is required; the ticket is stored here
                            // and sent with the next request along with the typed code and the
                            // cookie.
                            captchaUrl = captchaResponse.getData().getCaptcha_url();
                            apiTicket = captchaResponse.getData().getApi_ticket();
                            String msg = captchaResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                TipsUtils.show(PassiveBindPhoneActivity.this, msg);
                            }

                            showImageCaptcha(new CaptchaDialog.SubmitCallback() {
                                @Override
                                public void onConfirm() {
                                    // Resends with the imageCode just read from captchaInput
                                    // together with the stored cookie and ticket.
                                    setTranslucentStatus(false);
                                    refreshCaptchaButton.setTag(null);
                                }
                            });
                        } else if (captchaResponse.getCode() == 18005) {
                            String msg = captchaResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                tipsHelper.showFailureAndDismiss(msg, true);
                                tipsHelper.setDismissCallback(() -> finish());
                            }
                        } else {
                            String msg = captchaResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                tipsHelper.showFailure(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CaptchaResponse> call, Throwable throwable) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        TipsUtils.show(PassiveBindPhoneActivity.this, "请重试");
                    }
                });
    }

    /**
     * Fetches the captcha image with caching turned off (no disk cache, memory cache skipped), so
     * each call downloads a new image, scaled to 200 by 100.
     */
    private void loadCaptcha() {
        RequestManager glide = Glide.with(this);
        ResponseStreamLoader factory = new ResponseStreamLoader();
        factory.setResponseListener(new ResponseStreamLoader.ResponseListener() {
            @Override
            public void onResponse(okhttp3.Response response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                String cookie = null;
                try {
                    // For a header like "ImageCode=abc; Path=/", the first segment is
                    // "ImageCode=abc" and the result is "abc". A missing header throws inside the
                    // try, cookie stays null and the previous captchaCookie is kept.
                    String item = response.header("Set-Cookie");
                    cookie = item.split(";")[0].replace("ImageCode=", "");
                } catch (Throwable e) {
                    // ignore
                }

                if (!TextUtils.isEmpty(cookie)) {
                    captchaCookie = cookie;
                }
            }
        });
        RequestBuilder<Bitmap> bitmap = glide.asBitmap().load(factory.model(this, captchaUrl));
        bitmap.diskCacheStrategy(DiskCacheStrategy.NONE);
        bitmap.skipMemoryCache(true);
        bitmap.override(200, 100);
        bitmap.dontAnimate();
        bitmap.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Ignores a load that arrives with no bitmap, no view, or after the screen is
                // closing.
                if (resource == null || captchaImage == null || isFinishingOrDestroyed()) {
                    return;
                }
                captchaImage.setImageBitmap(resource);
            }
        });
    }

    /**
     * Shows the captcha step with the same direction rule as the code step, then binds the confirm
     * button to this callback. Each call replaces the earlier click listener.
     */
    private void showImageCaptcha(final CaptchaDialog.SubmitCallback callback) {
        int index = stepFlipper.getDisplayedChild();
        if (index != 1) {
            if (index < 1) {
                stepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.caption_draw_out_left));
                stepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.caption_draw_in_right));
            } else {
                stepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.caption_draw_out_right));
                stepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.caption_draw_in_left));
            }
            stepFlipper.setDisplayedChild(1);
        }
        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry stops here with a toast; otherwise the callback runs first and
                // the input is cleared afterwards, so a new captcha starts empty.
                imageCode = captchaInput.getText().toString();
                if (TextUtils.isEmpty(imageCode)) {
                    TipsUtils.show(getApplicationContext(), "请输入输入图形码");
                    return;
                }
                callback.onConfirm();
                captchaInput.setText("");
            }
        });
        stepFlipper.setDisplayedChild(1);
        loadCaptcha();
    }

    /**
     * Launches this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PassiveBindPhoneActivity.class);
        context.startActivity(intent);
    }

    private void initExtra() {
    }

    @Override
    public void onBackPressed() {
        // Back navigation also cancels the pending login callback, the same as the close, back and
        // dismiss buttons.
        super.onBackPressed();
        LoginHelper.getInstance().cancelCallback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resendButton: {
                // Resend and voice first clear the captcha fields, so the request goes out without
                // an earlier image code or ticket.
                imageCode = null;
                captchaCookie = null;
                apiTicket = null;
                setTranslucentStatus(false);
            }
            break;
            case R.id.voiceCallButton: {
                imageCode = null;
                captchaCookie = null;
                apiTicket = null;
                setTranslucentStatus(true);
            }
            break;
            case R.id.sendCodeButton: {
                checkPhoneAndSend();
            }
            break;
            case R.id.backButton:
            case R.id.closeButton:
            case R.id.dismissButton: {
                LoginHelper.getInstance().cancelCallback();
                finish();
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the helper and cancelling the timer here stops onTick and onFinish from
        // running against a destroyed screen.
        LoginHelper.getInstance().release(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
