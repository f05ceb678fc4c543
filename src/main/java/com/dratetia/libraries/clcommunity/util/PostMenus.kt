/*
 * Builds the bottom-sheet ItemGridDialog menus for replies, floors and topics. Each builder fills
 * a list of DialogItem entries in display order, tags each one with an itemId, and wraps the list
 * in a new dialog that the caller shows and handles. The same itemId means different actions
 * across menus: 1 is delete in the reply menus but pin in the topic menu, so a click handler has
 * to know which builder made the dialog. Moderator status is read through ForumPermission on every
 * call and is not kept here.
 */
package com.dratetia.libraries.clcommunity.util

import android.content.Context
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.dialog.item.DialogItem

/**
 * 帖子与回复的底部弹出菜单(Dialog)
 */
class PostMenus {

    companion object Builder {
        /**
         * 回复菜单
         */
        fun createMenu(context: Context, destUserId: Int): ItemGridDialog {
            val list = ArrayList<DialogItem>()
            val delete = DialogItem()
            delete.text = "删除回复"
            delete.itemId = 1
            list.add(delete)
            return ItemGridDialog(context, list)
        }

        /**
         * 楼层菜单
         */
        fun createPostMenu(context: Context, isExcellent: Boolean, canSetExcellent: Boolean): ItemGridDialog {
            val list = ArrayList<DialogItem>()
            val delete = DialogItem()
            delete.text = "删除回复"
            delete.itemId = 1
            list.add(delete)
            // The excellent toggle appears for moderators or when the caller passes
            // canSetExcellent. Both of its labels use itemId 4, so the id alone does not say
            // whether the click sets or clears the state.
            if (ForumPermission.isCurrentUserModerator(context) || canSetExcellent) {
                val excellent = DialogItem()
                excellent.text = if (isExcellent) {
                    "取消精彩评论"
                } else {
                    "设为精彩评论"
                }
                excellent.itemId = 4
                list.add(excellent)
            }
            val zan = DialogItem()
            zan.text = "加赞"
            zan.itemId = 5
            list.add(zan)
            return ItemGridDialog(context, list)
        }

        /**
         * 回复编辑菜单：删除回复、精彩评论、加赞
         */
        fun createEditMenu(context: Context, canDelete: Boolean, isExcellent: Boolean, canSetExcellent: Boolean): ItemGridDialog {
            val list = ArrayList<DialogItem>()
            if (canDelete) {
                val delete = DialogItem()
                delete.text = "删除回复"
                delete.itemId = 1
                list.add(delete)
            }
            if (ForumPermission.isCurrentUserModerator(context) || canSetExcellent) {
                val excellent = DialogItem()
                excellent.text = if (isExcellent) {
                    "取消精彩评论"
                } else {
                    "设为精彩评论"
                }
                excellent.itemId = 4
                list.add(excellent)
            }
            val zan = DialogItem()
            zan.text = "加赞"
            zan.itemId = 5
            list.add(zan)
            return ItemGridDialog(context, list)
        }

        /**
         * 话题管理菜单，fid 的各位标记置顶、加精、删除、锁定状态
         */
        fun createTopicMenu(context: Context, destUserId: String?, fid: Int, authorId: Int, isCurrentUser: Boolean, permission: Int): ItemGridDialog {
            val list = ArrayList<DialogItem>()
            val itemTop = DialogItem()
            itemTop.itemId = 1
            if (fid and 1 > 0) {
                itemTop.text = "取消置顶"
            } else {
                itemTop.text = "置顶"
            }
            val itemExcellent = DialogItem()
            itemExcellent.itemId = 2
            if (fid and 8 > 0) {
                itemExcellent.text = "取消加精"
            } else {
                itemExcellent.text = "加精"
            }
            val itemRecommend = DialogItem()
            itemRecommend.itemId = 3
            itemRecommend.text = "推荐为车轮精选"
            val itemEdit = DialogItem()
            itemEdit.itemId = 9
            itemEdit.text = String.format("编辑%s", "话题")
            val itemMove = DialogItem()
            itemMove.text = String.format("移动%s", "话题")
            itemMove.itemId = 6
            val itemLock = DialogItem()
            itemLock.itemId = 7
            if (fid and 32 > 0) {
                itemLock.text = String.format("取消锁定%s", "话题")
            } else {
                itemLock.text = String.format("锁定%s", "话题")
            }
            val itemDelete = DialogItem()
            itemDelete.itemId = 4
            // When the deleted bit is set, the entry keeps itemId 4 and only its label changes to
            // "已删除".
            if (fid and 4 == 4) {
                itemDelete.text = "已删除"
            } else {
                itemDelete.text = String.format("删除%s", "话题")
            }
            val itemLike = DialogItem()
            itemLike.itemId = 11
            itemLike.text = "加赞"

            list.add(itemTop)
            list.add(itemExcellent)
            list.add(itemRecommend)
            when {
                isCurrentUser -> list.add(itemEdit)
                // The safe call makes a null destUserId fall through without an edit entry.
                // Otherwise this is a string equality check against UserInfoPrefs.getUid, tried
                // only when isCurrentUser is false.
                destUserId?.equals(UserInfoPrefs.getUid(context)) == true -> list.add(itemEdit)
            }
            list.add(itemMove)
            list.add(itemLock)
            list.add(itemDelete)
            list.add(itemLike)
            return ItemGridDialog(context, list)
        }

        /**
         * 删除原因、关小黑屋原因菜单
         */
        fun createReportReasonMenu(context: Context?): ItemGridDialog {
            val list = ArrayList<DialogItem>()
            val postRepeat = DialogItem("重复帖", R.color.clcom_forum_dan_blue)
            val aboutIrrelevant = DialogItem("与本会主题不符", R.color.clcom_forum_dan_blue)
            val illegalBrush = DialogItem("违规刷帖、刷回复", R.color.clcom_forum_dan_blue)
            val disturb = DialogItem("广告、骚扰信息", R.color.clcom_forum_dan_blue)
            val rude = DialogItem("人身攻击、不文明用语", R.color.clcom_forum_dan_blue)
            val pornographic = DialogItem("色情、不雅内容", R.color.clcom_forum_dan_blue)
            val sensitive = DialogItem("政治、敏感内容", R.color.clcom_forum_dan_blue)
            list.add(postRepeat)
            list.add(aboutIrrelevant)
            list.add(illegalBrush)
            list.add(disturb)
            list.add(rude)
            list.add(pornographic)
            list.add(sensitive)
            val dialog = ItemGridDialog(context, list)
            dialog.setTitle("请选择删除原因、请选择关小黑屋原因")
            return dialog
        }

    }

}
