package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

/**
 * 用于标记一组主题列表
 *
 */
sealed class TopicGroupType
