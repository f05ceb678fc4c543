/*
 * Sends the user to pages of the "login" module through the CourierManager singleton. Each method
 * builds a CourierRequest from the module "login", a path ("main", "passive" or "bindPhone") and,
 * for all but openLogin, a Bundle of extras, then navigates with the caller's context. Both
 * passive-login entry points reach the same "passive" path: openPassiveLogin builds its own bundle
 * holding only "come_from", while openPassiveLoginWithBundle forwards a caller-built bundle
 * through startPassiveLogin unchanged.
 */
package cn.branonex.newenergycar.courier.login;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * 登录配置
 */
public class LoginCourier {

    /**
     * 跳转到用户主动登录页
     *
     * @param context 上下文
     */
    public static void openLogin(Context context) {
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        // The module and path pair picks the target page; openLogin attaches no extras.
        builder.withModule("login");
        builder.withPath("main");
        courier.navigate(context, builder.build());
    }

    /**
     * 跳转被动登录页
     * comeFrom: 来源
     */
    public static void openPassiveLogin(Context context, String comeFrom){
        Bundle bundle = new Bundle();
        bundle.putString("come_from", comeFrom);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("login");
        builder.withPath("passive");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }

    /**
     * 跳转被动登录页
     */
    public static void openPassiveLoginWithBundle(Context context, Bundle bundle){
        // The bundle goes through as given, so it must carry every key the passive page reads,
        // such as the "come_from" key that openPassiveLogin sets.
        startPassiveLogin(context, bundle);
    }

    private static void startPassiveLogin(Context context, Bundle bundle){
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("login");
        builder.withPath("passive");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }

    /**
     * 绑定手机号
     * @param phone 初始化手机号
     */
    public static void openBindPhone(Context context, String phone){
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        // The integer 2 is sent under "type" on every call; callers can set only the phone number.
        bundle.putInt("type", 2);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("login");
        builder.withPath("bindPhone");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }
}
