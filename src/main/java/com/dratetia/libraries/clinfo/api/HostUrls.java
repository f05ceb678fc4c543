/*
 * Picks the community base URL once, from the environment value: 0 is production, 1 is
 * pre-release, and anything else is test.
 */
package com.dratetia.libraries.clinfo.api;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.ClInfoConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HostUrls {

    /**
     * Set in the static block when the class first loads, so a later change to
     * ClInfoConfig.environment does not update it.
     */
    public static String baseUrl;

    static {
        // 社区url
        switch (ClInfoConfig.environment) {
            case 0:
                // 线上环境
                baseUrl = "http://forum.example/";
                break;
            case 1:
                // 预发布环境
                baseUrl = "http://forum-pre.example/";
                break;
            default:
                // 测试环境
                baseUrl = "http://forum-test.example/";
                break;
        }
    }
}
