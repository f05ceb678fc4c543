package com.dratetia.libraries.clcommunity.event

import com.dratetia.libraries.clcommunity.model.ForumTopicModel

/**
 * 主题数据
 * */
class TopicModelHolder(val model: ForumTopicModel?)
