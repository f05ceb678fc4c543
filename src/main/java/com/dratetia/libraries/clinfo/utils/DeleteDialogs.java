/*
 * Builds ItemGridDialog instances for moderation: one lists fixed delete reasons, and the other
 * offers delete and ban actions filtered by permission bits.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clui.dialog.ItemGridDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class DeleteDialogs {
    /**
     * The seven reason items share one colour and get no item id here, so they differ only by text
     * and list position. The order they are added is the display order.
     */
    public static ItemGridDialog createDeleteReasonDialog(Context context) {
        List<DialogItem> items = new ArrayList<>();
        final DialogItem item1 = new DialogItem("重复帖", R.color.clinfo_dan_blue);
        final DialogItem item2 = new DialogItem("与本会主题不符", R.color.clinfo_dan_blue);
        final DialogItem item3 = new DialogItem("违规刷帖、刷回复", R.color.clinfo_dan_blue);
        final DialogItem item4 = new DialogItem("广告、骚扰信息", R.color.clinfo_dan_blue);
        final DialogItem item6 = new DialogItem("人身攻击、不文明用语", R.color.clinfo_dan_blue);
        final DialogItem item7 = new DialogItem("色情、不雅内容", R.color.clinfo_dan_blue);
        final DialogItem item8 = new DialogItem("政治、敏感内容", R.color.clinfo_dan_blue);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item6);
        items.add(item7);
        items.add(item8);
        ItemGridDialog dialog = new ItemGridDialog(context, items);
        dialog.setTitle("请选择删除原因、请选择关小黑屋原因");
        return dialog;
    }

    public static ItemGridDialog createBanDialog(Context context, int banStatus, int permission) {
        List<DialogItem> items = new ArrayList<>();
        // Item ids 1 and 2 distinguish the delete action from the ban action. Only the ban item's
        // text depends on banStatus, with 0 selecting the first text.
        final DialogItem deleteItem = new DialogItem();
        deleteItem.setText("删除回复");
        deleteItem.setItemId(1);
        final DialogItem banItem = new DialogItem();
        banItem.setItemId(2);
        if (banStatus == 0) {
            banItem.setText("删除并关小黑屋");
        } else {
            banItem.setText("取消关闭小黑屋");
        }

        // A positive permission is read as bits: 8 adds the delete item and 0x10 adds the ban
        // item. For example, 8 shows delete only, 24 shows both, and 4 shows neither, leaving an
        // empty dialog. A zero or negative permission shows both items.
        if (permission > 0) {
            if ((permission & 8) == 8) {
                items.add(deleteItem);
            }
            if ((permission & 0x10) == 16) {
                items.add(banItem);
            }
        } else {
            items.add(deleteItem);
            items.add(banItem);
        }

        return new ItemGridDialog(context, items);
    }
}
