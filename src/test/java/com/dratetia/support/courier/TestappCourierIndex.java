package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.handler.CourierCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app's module ("app") for tests of the parts that call it through AppCourierClient:
 * no city picked, and it keeps what the login screens tell it. install() puts it in place of the
 * app's own AppCourierServer, which the application registered at its start.
 */
public final class TestappCourierIndex {
    public static final List<String> calls = new ArrayList<>();

    public static void install() throws ReflectiveOperationException {
        calls.clear();
        CourierManager.getInstance().registerModule("app", new TestAppCourierServer());
        // the proxy made for the app's own module would still call it
        java.lang.reflect.Field proxies = CourierManager.class.getDeclaredField("proxies");
        proxies.setAccessible(true);
        ((java.util.Map<?, ?>) proxies.get(CourierManager.getInstance())).remove(AppCourierClient.class);
    }

    /** puts the app's own module (AppCourierServer) back, for tests that run after one that installed this */
    public static void restoreAppModule() throws ReflectiveOperationException {
        CourierManager.getInstance().registerModule("app", new cn.branonex.newenergycar.courier.AppCourierServer());
        java.lang.reflect.Field proxies = CourierManager.class.getDeclaredField("proxies");
        proxies.setAccessible(true);
        ((java.util.Map<?, ?>) proxies.get(CourierManager.getInstance())).remove(AppCourierClient.class);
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
