package com.dratetia.libraries.clcommunity.ui.reply

/**
 * 帖子列表的几种状态
 */
sealed class ListState {

    /**
     * 加载中
     */
    internal object Loading : ListState()

    /**
     * 空列表
     */
    internal object Empty : ListState()
}
