/*
 * Completes a login by fetching the current user's login info from the community API; a reply with
 * code 1 goes to handleLoginResult. login shows a loading dialog and reports failures inside it,
 * and loginWithSavedInfo uses toasts and finishes the activity on any failure. handleLoginResult
 * sends the user to phone binding when the reply has no phone. Otherwise it sets RESULT_OK,
 * finishes the activity and passes the data to CourierBridge.
 */
package com.dratetia.libraries.login.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.login.PhoneNumberActivity;
import com.dratetia.libraries.login.analytics.EventLogger;
import com.dratetia.libraries.login.api.CommunityLoginApi;
import com.dratetia.libraries.login.courier.CourierBridge;
import com.dratetia.libraries.login.model.RawResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录帮助
 */
public class LoginHelper {

    /**
     * 判断是否登录进行登录
     *
     * @param type 登录类型
     * @param act  activity
     */
    public static void login(final int type, final Activity act) {
        final TipsDialog tipsDialog = new TipsDialog(act);
        tipsDialog.showLoading("正在登录..");

        ApiFactory.create(CommunityLoginApi.class).getLoginInfo().enqueue(new Callback<RawResponse>() {
            @Override
            public void onResponse(Call<RawResponse> call, Response<RawResponse> r) {
                if (r.isSuccessful()) {
                    RawResponse res = r.body();
                    // Only code 1 counts as logged in, and any other code shows the server's
                    // message. A type other than 0 or 1 logs no event but still completes the
                    // login.
                    if (res.getCode() == 1) {
                        if (type == 0) {
                            EventLogger.trackEvent(act, "602_logreg", "验证码登录成功");
                        } else if (type == 1) {
                            EventLogger.trackEvent(act, "602_logreg", "密码登录成功");
                        }
                        tipsDialog.showSuccess("登录成功");
                        handleLoginResult(res, act);
                    } else {
                        tipsDialog.showFailure(res.getMsg());
                    }
                } else {
                    tipsDialog.showNetworkErrorQuick();
                }
            }

            @Override
            public void onFailure(Call<RawResponse> call, Throwable t) {
                tipsDialog.showNetworkErrorQuick();
            }
        });
    }

    public static void loginWithSavedInfo(final Activity context) {
        ApiFactory.create(CommunityLoginApi.class).getLoginInfo().enqueue(new Callback<RawResponse>() {
            @Override
            public void onResponse(Call<RawResponse> call, Response<RawResponse> r) {
                if (r.isSuccessful()) {
                    RawResponse res = r.body();
                    if (res.getCode() == 1) {
                        TipsUtils.show(context, "登录成功");
                        handleLoginResult(res, context);
                    } else {
                        // Unlike login, every failure here closes the activity instead of leaving
                        // it open behind a dialog.
                        TipsUtils.show(context.getApplicationContext(), res.getMsg());
                        context.finish();
                    }
                } else {
                    TipsUtils.show(context.getApplicationContext(), "网络出错，请重试");
                    context.finish();
                }
            }

            @Override
            public void onFailure(Call<RawResponse> call, Throwable t) {
                TipsUtils.show(context.getApplicationContext(), "网络出错，请重试");
                context.finish();
            }
        });
    }

    private static void handleLoginResult(RawResponse res, Activity act) {
        //处理登录成功后的操作
        String jsondata = res.getJsonData();

        String phoneNum = null;
        try {
            // A missing phone key, or a value that cannot be read as a string, throws and is
            // caught, which leaves phoneNum null and takes the binding branch.
            phoneNum = res.getData().get("phone").getAsString();
        } catch (Throwable ignored) {
        }

        //未绑定手机的话，要跳转到绑定手机的页面
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(act, "请先绑定手机");
            // Opens phone binding with an empty number and 1; the current activity is neither
            // finished nor given a result, and CourierBridge is not called.
            PhoneNumberActivity.Companion.launchWithPhone(act, "", 1);
            return;
        }
        // The result is set before finish so the launching screen receives RESULT_OK;
        // CourierBridge is notified only after that.
        act.setResult(Activity.RESULT_OK);
        act.finish();
        //通知主工程
        CourierBridge.handleLoginSuccess(act, res.getData(), jsondata);
    }
}
