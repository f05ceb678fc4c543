/*
 * Drives a SendMsgView. It binds an editor to the emoji panel, hides the flipper and applies a
 * send permission to the view's visibility. It also updates the @ count badge and can read that
 * permission from the app's manifest metadata.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clui.text.RichEditText;
import com.branonex.libries.topic.widget.SendMsgView;

public class SendMsgController {

    private SendMsgView sendMsgView;

    public SendMsgController(SendMsgView sendMsgView) {
        this.sendMsgView = sendMsgView;
    }

    /**
     * 关联编辑控件
     */
    public void setupEditor(RichEditText editView, int permission) {
        sendMsgView.setEditTextForEmotion(editView);
        sendMsgView.hideFlipper();
        sendMsgView.updateVisibility(permission);
    }

    /**
     * 更新@N标志
     */
    public void updateAtNum(int atNum) {
        // Badge states: INVISIBLE, keeping its space, while the @ tab is selected; VISIBLE with
        // the count when the count is positive; GONE for zero or negative counts.
        if (sendMsgView.getAt_layout().isSelected()) {// selected 说明当前分类就是@,则不显示@N
            sendMsgView.getAtNum().setVisibility(View.INVISIBLE);
        } else {
            if (atNum > 0) {
                sendMsgView.getAtNum().setVisibility(View.VISIBLE);
                sendMsgView.getAtNum().setText(String.valueOf(atNum));
            } else {
                sendMsgView.getAtNum().setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns -1 when package metadata is missing, when the com.send.permission key is absent, or
     * when the package lookup fails. Otherwise it returns the integer stored under that key.
     */
    public static int getSendPermission(Context context) {
        int result = -1;
        try {
            ApplicationInfo applicationinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationinfo.metaData;
            if (metaData != null && metaData.containsKey("com.send.permission")) {
                // getInt falls back to -1 if the stored value is not an integer.
                result = metaData.getInt("com.send.permission", -1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

}
