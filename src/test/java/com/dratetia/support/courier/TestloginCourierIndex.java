package com.dratetia.support.courier;

/**
 * A module index as the build makes them (see ClLoginCourierIndex), for the test module
 * "testlogin": the login part's routes. CourierManager.init loads it by name.
 */
public final class TestloginCourierIndex {
    static {
        CourierManager.getInstance().registerRoute(new CourierEntry("forgetPwd", "com.dratetia.libraries.login.ResetPasswordActivity", "login"));
        CourierManager.getInstance().registerRoute(new CourierEntry("main", "com.dratetia.libraries.login.LoginEmptyActivity", "login"));
    }
}
