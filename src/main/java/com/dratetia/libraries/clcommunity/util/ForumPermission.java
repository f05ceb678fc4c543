/*
 * Maps the current user to the permission codes in the class comment, reading stored user info and
 * admin role lists from the prefs classes on each call. isAdminUser is the base check; the two
 * permission methods combine it with topic type bits and authorship. Nothing is kept in fields, so
 * a change in stored preferences shows up at the next call.
 */
package com.dratetia.libraries.clcommunity.util;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.model.AdminRoles;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.prefs.AdminPrefs;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;
import com.dratetia.libraries.clcommunity.model.BaseTopicModel;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.clutils.util.StringUtils;

/**
 * 话题和帖子的权限的判断处理类
 * 权限值：1 管理员，2 帖子作者，3 访客
 */
public class ForumPermission {

    /**
     * 判断某人是否为某个版块的管理员。
     */
    public static boolean isModeratorOf(Context context, String forumFid) {
        // True only when the stored identity has type 1 and level 2 or 3, and forumFid equals the
        // user's uid by TextUtils.equals.
        UserInfo user = UserInfoPrefs.getUserInfo(context);
        return user.userIdentity != null
                && user.userIdentity.type == 1
                && (user.userIdentity.level == 2 || user.userIdentity.level == 3)
                && TextUtils.equals(forumFid, user.uid);
    }

    /**
     * 判断当前用户是否为通用管理员。
     */
    public static boolean isCurrentUserModerator(Context context) {
        return isAdminUser(context, UserInfoPrefs.getUserInfo(context));
    }

    public static boolean isAdminUser(Context context, UserInfo userInfo) {
        AdminRoles adminRoles;
        // With role lists loaded, admin_type passes if listed under manager or operator;
        // otherwise, and when no lists are stored, only the literal codes 1 or 2 pass. A null user
        // gets false.
        if (userInfo != null && (adminRoles = AdminPrefs.loadAdminInfo(context)) != null) {
            if (ClutilsCheck.isNotEmpty(adminRoles.manager)
                    && adminRoles.manager.contains(userInfo.admin_type)) {
                // 管理员
                return true;
            } else if (ClutilsCheck.isNotEmpty(adminRoles.operator)
                    && adminRoles.operator.contains(userInfo.admin_type)) {
                // 运营
                return true;
            } else {
                // 自己就是管理员
                return "1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type);
            }
        } else if (userInfo != null) {
            // loadAdminInfo 为空
            return "1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type);
        }
        return false;
    }

    /**
     * 获取话题的权限
     */
    public static int getTopicPermission(Context context, BaseTopicModel topicModel) {
        if (topicModel == null) {
            return 3;
        }
        boolean isModerator = isModeratorCached(context);
        // 这些类型的帖子只有管理员拥有权限
        int type = topicModel.getType();
        // Bit 2, the PK types and bit 0x100 mark moderator-only topics where authorship grants
        // nothing; e.g. type 0x102 hits two of these, so its author still gets 3 unless a
        // moderator.
        if ((type & 2) == 2
                || ForumTopicModel.isPkType(type)
                || (type & 0x100) == 0x100) {
            if (isCurrentUserModerator(context)) {
                return 1;
            } else {
                return 3;
            }
        }
        if (isModerator) {
            return 1;
        } else if (StringUtils.equalsSafely(topicModel.getUid(), UserInfoPrefs.getUid(context))) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 获取某个类型话题的权限
     */
    public static int getPermissionByType(Context context, int type) {
        boolean isModerator = isModeratorCached(context);
        // Only bit 2 is tested here, not the PK or 0x100 checks, and with no author to compare the
        // result is only ever 1 or 3.
        if ((type & 2) == 2) {
            if (isCurrentUserModerator(context)) {
                return 1;
            } else {
                return 3;
            }
        }
        if (isModerator) {
            return 1;
        } else {
            return 3;
        }
    }


    private static boolean isModeratorCached(Context context) {
        // 判断是否为管理员
        return isCurrentUserModerator(context);
    }
}
