package cn.branonex.newenergycar.mine;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;
import stubserver.StubServer;

/** Signs a data-set user in on the server replacement and keeps the account as the login screen does. */
final class SignedIn {
    private SignedIn() {
    }

    /** user 101 (GreenDriver, phone 13800000001) */
    static String user101(StubServer server) {
        Context context = RuntimeEnvironment.getApplication();
        String token = server.store().signIn("13800000001");
        AccountHelper.saveLoginInfo(context, token, null, null);
        AccountHelper.saveUserInfo(context, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
        return token;
    }

    /** user 102 (VoltFan, phone 13800000002), who has no energy or mileage records */
    static String user102(StubServer server) {
        Context context = RuntimeEnvironment.getApplication();
        String token = server.store().signIn("13800000002");
        AccountHelper.saveLoginInfo(context, token, null, null);
        AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
        return token;
    }
}
