/*
 * Turns a reply's floor number (oid) into display text for one of three label types.
 */
package com.dratetia.libraries.clinfo.utils;

import android.app.Activity;

import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

/**
 * 格式化楼层的工具类
 */

public class FloorUtils {
    private final Activity activity;

    public FloorUtils(Activity activity) {
        new TipsDialog(activity);
        this.activity = activity;
    }

    /**
     * 格式化楼层
     *
     * @param model 数据模型
     * @param type  名称类型
     * @return 楼层文字
     */
    public static String formatFloor(ReplyToMeModel model, int type) {
        // Types other than 1, 2 and 3 match no case and return this empty string.
        String authFloor = "";
        switch (type) {
            case 1: {
                // Under type 1, floor "1" reads 沙发; for example oid "5" gives "5楼" under any of
                // the three types.
                if ("1".equals(model.oid)) {
                    authFloor = "沙发";
                } else {
                    authFloor = model.oid + "楼";
                }
                break;
            }
            case 2: {
                authFloor = model.oid + "楼";
                break;
            }
            case 3: {
                authFloor = model.oid + "楼";
                break;
            }
        }
        return authFloor;
    }
}
