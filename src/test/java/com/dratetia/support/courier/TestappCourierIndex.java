package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.handler.CourierCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app's module ("app") for tests of the parts that call it through AppCourierClient,
 * while the app's own AppCourierServer is out of the build: no city picked, and it keeps what
 * the login screens tell it. CourierManager.init(app, {"testapp", ...}) loads it by name.
 */
public final class TestappCourierIndex {
    public static final List<String> calls = new ArrayList<>();

    static {
        CourierManager.getInstance().registerModule("app", new TestAppCourierServer());
    }

    public static class TestAppCourierServer implements CourierCallback {
        @Override
        public boolean handleScheme(Context context, Uri uri) {
            return false;
        }

        @Override
        public void onApplication(String position) {
        }

        public String getCityCode() {
            return "";
        }

        public void loginSuccess(String data) {
            calls.add("loginSuccess " + data);
        }

        public void loginCancel() {
            calls.add("loginCancel");
        }

        public void loginDestroy() {
            calls.add("loginDestroy");
        }

        public void resetPwdSuccess(String data) {
            calls.add("resetPwdSuccess " + data);
        }

        public void bindSuccess(java.util.Map<String, Object> info, String data) {
            calls.add("bindSuccess " + data);
        }
    }
}
