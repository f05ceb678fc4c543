/*
 * Builds ItemGridDialog instances from fixed DialogItem lists. One is a single-entry reply
 * deletion menu; the other is a titled list of seven report reasons.
 */
package com.dratetia.libraries.clinfo.utils

import android.content.Context
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.dialog.item.DialogItem
import com.dratetia.support.clchelunhelper.R

class ReasonDialogs {

    companion object ReasonDialogFactory {

        fun createDeleteReplyDialog(context: Context, userId: Int): ItemGridDialog {

            return ArrayList<DialogItem>().apply {
                add(
                    DialogItem().apply {
                        text = "删除回复"
                        // Marks the only entry with itemId 1.
                        itemId = 1
                    }
                )
            }.let { ItemGridDialog(context, it) }

        }

        /**
         * Each reason uses the two-argument DialogItem constructor with the same colour resource.
         * The add order below is the order of the list handed to ItemGridDialog, and the nullable
         * context is passed straight through.
         */
        fun createReportDialog(context: Context?): ItemGridDialog {

            return ArrayList<DialogItem>().apply {
                val repeat = DialogItem("重复帖", R.color.clcom_forum_dan_blue)
                val violation = DialogItem("与本会主题不符", R.color.clcom_forum_dan_blue)
                val spammer = DialogItem("违规刷帖、刷回复", R.color.clcom_forum_dan_blue)
                val advertising = DialogItem("广告、骚扰信息", R.color.clcom_forum_dan_blue)
                val abuse = DialogItem("人身攻击、不文明用语", R.color.clcom_forum_dan_blue)
                val pornographic = DialogItem("色情、不雅内容", R.color.clcom_forum_dan_blue)
                val sensitive = DialogItem("政治、敏感内容", R.color.clcom_forum_dan_blue)
                add(repeat)
                add(violation)
                add(spammer)
                add(advertising)
                add(abuse)
                add(pornographic)
                add(sensitive)
            }.let { ItemGridDialog(context, it).apply { setTitle("请选择删除原因、请选择关小黑屋原因") } }

        }

    }

}
