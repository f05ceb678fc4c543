package com.dratetia.clshare.share;

/**
 * Where a share goes: the outside platforms (WeChat friend and moments, QQ, Weibo, SMS, copying
 * the link) and the in-app actions that the share panel also offers.
 */
public enum SharePlatform {
    TYPE_WEIXIN("weixin"),
    TYPE_WEIXIN_CIRCLE("weixin_circle"),
    TYPE_QQ("qq"),
    TYPE_SINA("sina"),
    TYPE_SMS("sms"),
    TYPE_COPY_LINK("copy_link"),
    TYPE_CHEYOU("cheyou"),
    TYPE_FAVORITE("favorite"),
    TYPE_DOWNLOAD("download"),
    TYPE_EDIT("edit"),
    TYPE_DELETE("delete"),
    TYPE_REPORT("report");

    /**
     * The platform's name in statistics.
     */
    public final String key;

    SharePlatform(String key) {
        this.key = key;
    }
}
