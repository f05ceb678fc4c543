/*
 * Serves as the feedback module's entry point for the host app, exported under the name
 * clfeedback. handleScheme passes links to FeedbackSchemeHandler, and the two enter methods open
 * the feedback screens. onApplication fills the static FeedbackConfig fields that the module
 * reads: the scheme, an environment code and an app category code. The environment comes from the
 * host's AppCourierClient, and the category comes from the app name, or from the package name when
 * the name is empty.
 */
package com.dratetia.module.feedback.courier;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackConfig;
import com.dratetia.module.feedback.FeedbackSchemeHandler;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.handler.CourierCallback;

import java.util.HashMap;

@CourierExported("clfeedback")
public class FeedbackCourierServer implements CourierCallback {

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return FeedbackSchemeHandler.handleScheme(context, uri);
    }

    @Override
    public void onApplication(String scheme) {
        // Stored before the host client check, so the scheme is set even when initialisation stops
        // below.
        FeedbackConfig.scheme = scheme;

        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        // Without the host client, neither environment nor category is set, and both keep their
        // previous values.
        if (client == null) {
            Logger.log("cannot get proxy of main project, init module Feedback failed!");
            return;
        } else {
            // Test is checked first, so a host reporting both test and pre-release gets 2, and
            // neither flag gives 0.
            if (client.isTestEvn()) {
                // 测试环境
                FeedbackConfig.environment = 2;
            } else if (client.isPrePublishEvn()) {
                // 预上线环境
                FeedbackConfig.environment = 1;
            } else {
                // 线上环境
                FeedbackConfig.environment = 0;
            }
        }

        String appName = CourierManager.getInstance().getAppInfo().getAppName();
        if (!TextUtils.isEmpty(appName)) {
            // Known names map to codes 2 to 8; any other non-empty name, including the one listed
            // beside default, gets 1.
            switch (appName) {
                case "Dratetia":
                    FeedbackConfig.category = 2;
                    break;
                case "DrivingTest":
                    FeedbackConfig.category = 3;
                    break;
                case "drivingExam":
                    FeedbackConfig.category = 6;
                    break;
                case "SuperCoach":
                    FeedbackConfig.category = 4;
                    break;
                case "DrateTiaHeadLine":
                    FeedbackConfig.category = 5;
                    break;
                case "QingMango":
                    FeedbackConfig.category = 7;
                    break;
                case "NewEnergyCar":
                    FeedbackConfig.category = 8;
                    break;
                case "QueryViolations":
                default:
                    FeedbackConfig.category = 1;
            }
        } else {
            // Uses the same codes as the name switch, keyed by package name, and a package not
            // listed gets 1.
            String appPkg = CourierManager.getInstance().getAppInfo().getPackageName();
            switch (appPkg) {
                case "cn.branonex.dratetia":
                    FeedbackConfig.category = 2;
                    break;
                case "cn.branonex.drivingtest":
                    FeedbackConfig.category = 3;
                    break;
                case "cn.branonex.drivingexam":
                    FeedbackConfig.category = 6;
                    break;
                case "com.fzcx.supercoach.assistant":
                    FeedbackConfig.category = 4;
                    break;
                case "cn.branonex.news":
                    FeedbackConfig.category = 5;
                    break;
                case "cn.branonex.qingmang":
                    FeedbackConfig.category = 7;
                    break;
                case "cn.branonex.newenergycar":
                    FeedbackConfig.category = 8;
                    break;
                case "cn.branonex.wzsearch":
                default:
                    FeedbackConfig.category = 1;
            }
        }
    }

    /**
     * Both lifecycle hooks below are empty.
     */
    public void onAppStart() {

    }

    public void onAppExit() {

    }

    /**
     * Starts FillFeedbackActivity with the given category, subcategory and extra map, passing null
     * for its final argument.
     */
    public void enterFillFeedbackActivity(Context context, String category, String subCategory, HashMap<String, String> extra) {
        FillFeedbackActivity.start(context, category, subCategory, extra, null);
    }

    public void enterFeedbackActivity(Context context) {
        FeedbackActivity.start(context);
    }
}
