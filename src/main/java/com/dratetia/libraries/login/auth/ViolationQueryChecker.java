/*
 * Returns true only when the host app name in CourierManager's app info equals "QueryViolations"
 * exactly; a null or different name gives false.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.courier.CourierManager;

public class ViolationQueryChecker {

    /**
     * 是否是违章查询跳过来的
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isViolationQuery(Context context) {
        return TextUtils.equals("QueryViolations", CourierManager.getInstance().getAppInfo().getAppName());
    }
}
