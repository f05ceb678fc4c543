/*
 * Static checks of what the signed-in user may do, based on the stored user info, the stored
 * manager list and integer flags passed in by the caller.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.info.ManagerList;
import com.dratetia.libraries.clinfo.utils.prefs.AdminInfoPrefs;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.support.clutils.util.ClutilsCheck;

/**
 * 判断当前登录用户的权限
 */

public class AdminPermissions {
    /**
     * Returns true when operationFlags is 1 or the user counts as an admin. isTypeOne and the
     * final test are the same comparison, so flags of 1 return true before any prefs are read.
     */
    public static boolean canOperate(Context context, int operationFlags) {
        return isTypeOne(context, operationFlags) || isAdmin(context) || operationFlags == 1;
    }

    /**
     * Requires stored user info. An admin_type of "1" or "2" always qualifies, and when a
     * ManagerList is stored, a type listed in either manager or operator also qualifies. For
     * example, type "5" passes only if one of those lists contains "5".
     */
    public static boolean isAdmin(Context context) {
        ClInfoUserInfo userInfo = UserInfoPrefs.getUserInfo(context);

        boolean result = false;

        if (userInfo != null) {
            ManagerList managerList = AdminInfoPrefs.getAdminInfo(context);
            if (managerList != null) {
                if (ClutilsCheck.isNotEmpty(managerList.manager) && managerList.manager.contains(userInfo.admin_type)) {
                    result = true;
                }
                if (ClutilsCheck.isNotEmpty(managerList.operator) && managerList.operator.contains(userInfo.admin_type)) {
                    result = true;
                }
                if ("1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type)) {
                    result = true;
                }
            } else {
                if ("1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The context is not read; only the flag is compared.
     */
    public static boolean isTypeOne(Context context, int operationFlags) {
        return operationFlags == 1;
    }

    /**
     * Requires a flag of 1 plus at least one of the 0x10 or 8 bits in claims. For example, claims
     * of 24 or 8 pass, while claims of 4 fail.
     */
    public static boolean hasOperationFlag(int operationFlag, int claims) {
        return operationFlag == 1 && ((claims & 0x10) == 16 || (claims & 8) == 8);
    }
}
