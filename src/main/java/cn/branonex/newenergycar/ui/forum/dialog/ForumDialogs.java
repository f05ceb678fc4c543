/*
 * Builds two forum dialogs: an item grid with edit and delete entries, whose labels switch between
 * activity and topic wording by the flag, and a two-button confirm dialog whose message is shown
 * as its title.
 */
package cn.branonex.newenergycar.ui.forum.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.dialog.ItemGridDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class ForumDialogs {

    /**
     * Edit is added before delete, so the grid shows them in that order, and both entries share
     * one text color resource.
     */
    public static ItemGridDialog createActionSheet(Context context, boolean isActivity) {
        List<DialogItem> itemList = new ArrayList<>();
        DialogItem editItem = new DialogItem(isActivity ? "编辑活动" : "编辑话题", R.color.forum_dialog_item_text);
        DialogItem deleteItem = new DialogItem(isActivity ? "删除活动" : "删除话题", R.color.forum_dialog_item_text);
        itemList.add(editItem);
        itemList.add(deleteItem);
        return new ItemGridDialog(context, itemList);
    }

    /**
     * Only the confirm button gets the listener; the cancel button is given null, so it only
     * dismisses the dialog.
     */
    public static AlertDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return DialogFactory.createBuilder(context)
                .setTitle(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", listener)
                .create();
    }
}
