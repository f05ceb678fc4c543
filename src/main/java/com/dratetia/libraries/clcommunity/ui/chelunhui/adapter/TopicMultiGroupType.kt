package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

/**
 * 用于标记 2个以上 一组的图片列表
 *
 */
sealed class TopicMultiGroupType
